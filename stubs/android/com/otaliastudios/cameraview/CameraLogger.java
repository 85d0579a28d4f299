// Stand-in for com.otaliastudios:cameraview CameraLogger (camera device not served / not rebuilt
// here): keeps the log level; the stand-in logs nothing.
package com.otaliastudios.cameraview;

public final class CameraLogger {

    public static final int LEVEL_VERBOSE = 0;

    static int level = 3;

    private CameraLogger() {
    }

    public static CameraLogger create(String tag) {
        return new CameraLogger();
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
