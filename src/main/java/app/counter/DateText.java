/*
 * appendDate(builder, 5, "/", 3, "/") appends "5/3/"; the numbers are written as given, with no
 * zero padding.
 */
package app.counter;

/**
 * Appends the parts of a "d/m/" date prefix to a builder (the year is appended by the caller).
 */
public final class DateText {

    public static void appendDate(StringBuilder builder, int first, String separator, int second, String separator2) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(separator2);
    }
}
