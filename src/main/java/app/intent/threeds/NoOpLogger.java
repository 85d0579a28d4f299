/*
 * Logger whose flush and logError do nothing, so any error passed to it is discarded.
 */
package app.intent.threeds;

import base.MapUtils;

public final class NoOpLogger extends MapUtils {
    public static final NoOpLogger INSTANCE = new NoOpLogger();

    @Override
    public void flush() {
    }

    @Override
    public void logError(String message, Throwable error) {
    }
}
