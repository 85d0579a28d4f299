// Stand-in for com.otaliastudios:cameraview frame.FrameProcessor (camera device not served / not
// rebuilt here): the stand-in CameraView has no camera, so it never delivers a frame.
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {
    void process(Frame frame);
}
