// Stand-in for com.otaliastudios:cameraview CameraListener (camera device not served / not rebuilt
// here): the callbacks the stand-in CameraView reports, all empty by default.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onCameraClosed() {
    }

    public void onVideoTaken(VideoResult result) {
    }

    public void onVideoRecordingStart() {
    }

    public void onVideoRecordingEnd() {
    }
}
