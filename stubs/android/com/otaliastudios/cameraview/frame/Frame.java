// Stand-in for com.otaliastudios:cameraview frame.Frame (camera device not served / not rebuilt
// here): a preview frame; the stand-in CameraView never makes one.
package com.otaliastudios.cameraview.frame;

public final class Frame {

    private Object data;
    private Class<?> dataClass;
    private long time;
    private int format;
    private int rotationToUser;
    private int rotationToView;

    private Frame() {
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public long getTime() {
        return time;
    }

    public int getFormat() {
        return format;
    }

    public int getRotationToUser() {
        return rotationToUser;
    }

    public int getRotationToView() {
        return rotationToView;
    }
}
