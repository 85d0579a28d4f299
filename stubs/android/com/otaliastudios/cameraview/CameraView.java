// Stand-in for com.otaliastudios:cameraview CameraView (camera device not served / not rebuilt here):
// no preview and no frames; takeVideo(file, ms) writes the file the app asks for and reports the
// recording start, end and result to the listeners, as the real view does.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final List<FrameProcessor> frameProcessors = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRunnable = this::stopVideo;
    private Audio audio = Audio.ON;
    private Facing facing = Facing.BACK;
    private File videoFile;
    private boolean takingVideo;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the camera (stopping a recording) when the owner pauses. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Only ON_PAUSE is handled; the library's view also opens the camera when the owner
        // resumes and releases it when the owner is destroyed.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE) {
                stopVideo();
                for (CameraListener l : listeners) l.onCameraClosed();
            }
        });
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void addFrameProcessor(FrameProcessor processor) {
        frameProcessors.add(processor);
    }

    public boolean isTakingPicture() {
        return false;
    }

    public boolean isTakingVideo() {
        return takingVideo;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Facing toggleFacing() {
        setFacing(facing == Facing.BACK ? Facing.FRONT : Facing.BACK);
        return facing;
    }

    /** Starts a recording into file that ends by itself after durationMillis (0 = no limit). */
    public void takeVideo(File file, int durationMillis) {
        if (takingVideo) return;
        takingVideo = true;
        videoFile = file;
        // The file is written at once, on the calling thread, and a failed write throws; the
        // library records in the background and reports failures to onCameraError.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("stand-in video, audio " + audio + ", facing " + facing).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        handler.post(() -> {
            for (CameraListener l : listeners) l.onVideoRecordingStart();
        });
        if (durationMillis > 0) handler.postDelayed(stopRunnable, durationMillis);
    }

    public void stopVideo() {
        if (!takingVideo) return;
        takingVideo = false;
        handler.removeCallbacks(stopRunnable);
        VideoResult result = new VideoResult(videoFile);
        handler.post(() -> {
            for (CameraListener l : listeners) l.onVideoRecordingEnd();
            for (CameraListener l : listeners) l.onVideoTaken(result);
        });
    }
}
