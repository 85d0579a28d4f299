/*
 * Holds static helpers only; the private constructor keeps the class from being instantiated.
 */
package app.util;

import android.net.Uri;

import braterix.social.finixapp.app.App;

/**
 * String helpers shared by the screens that open the app's system settings page.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Appends the app's package name to the given prefix ("package:") and parses the result, e.g.
     * package:braterix.social.finixapp for ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    public static Uri buildUri(StringBuilder prefix) {
        // The builder passed in is changed in place, so any later use of it also sees the package
        // name appended.
        prefix.append(App.getInstance().getPackageName());
        return Uri.parse(prefix.toString());
    }
}
