package app.ui;

import android.media.Image;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

/**
 * Frame processor of CaptureActivity: reads each preview frame's fields and payload.
 */
public final class ImageFieldReader implements FrameProcessor {

    @Override
    public void process(Frame frame) {
        readTypedValue(frame);
    }

    /**
     * Five fields are always read. byte[] and Image payloads read one more, so the read position
     * depends on the type.
     */
    public static void readTypedValue(Frame payload) {

        payload.getTime();
        payload.getFormat();
        payload.getRotationToUser();
        payload.getRotationToView();
        payload.getDataClass();

        if (payload.getDataClass() == byte[].class) {

            byte[] data = payload.getData();
        }
        else if (payload.getDataClass() == Image.class) {

            Image data = payload.getData();
        }
    }
}
