/*
 * Wraps on int overflow like any Java hash; since 0f hashes to 0, combine(0f, 7, 31) returns 217.
 */
package app.counter;

/**
 * One step of a data class's hashCode, which the build tool outlined here: adds the float's hash
 * to the running hash, then multiplies by the factor.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    public static int combine(float value, int hash, int factor) {
        return (hash + Float.hashCode(value)) * factor;
    }
}
