/*
 * Reacts to camera recording events for the capture screen, driving the activity's close button,
 * progress bar, record timer and preview launch. The start callback resets the progress state and
 * starts a new timer sized to the maximum duration. The end and taken callbacks both hand control
 * back through onRecordingStopped. The taken callback only opens the preview once currentProgress
 * has come close enough to maxDurationMs.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.CapturePreviewActivity;

import java.io.File;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.VideoResult;

/**
 * Holds no state of its own beyond the activity, whose public fields it reads and writes directly.
 */
public final class CaptureListener extends CameraListener {
    public final CaptureActivity activity;

    public CaptureListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public final void onCameraClosed() {
    }

    @Override
    public final void onVideoRecordingEnd() {
        int zeroIndex = CaptureActivity.ZERO_INDEX;
        this.activity.onRecordingStopped();
    }

    @Override
    public final void onVideoRecordingStart() {
        CaptureActivity captureActivity = this.activity;

        // Hiding the close button during recording leaves the progress bar as the visible control
        // until recording stops.
        captureActivity.closeButton.setVisibility(View.GONE);
        captureActivity.progressBar.setVisibility(View.VISIBLE);
        captureActivity.currentProgress = 0;
        captureActivity.progressBar.setProgress(0);
        captureActivity.progressBar.setMax(captureActivity.maxDurationMs);
        // A new timer is built on each start, replacing any earlier one held in recordTimer.
        captureActivity.recordTimer = new CaptureTimer(captureActivity, captureActivity.maxDurationMs, 1);
        captureActivity.recordTimer.start();
        captureActivity.updateRecordingUi();
    }

    @Override
    public final void onVideoTaken(VideoResult result) {
        CaptureActivity captureActivity = this.activity;
        // Open the preview only when the recording came within a second of the maximum length
        if (captureActivity.currentProgress + 1000 >= captureActivity.maxDurationMs) {
            File videoFile = result.getFile();

            // A null file here throws, so the recording must have been started with a target file.
            if (videoFile == null) {
                throw new RuntimeException("File is only available when takeVideo(File) is used.");
            } else {
                if (videoFile.exists()) {
                    Intent intent = new Intent(captureActivity, CapturePreviewActivity.class);
                    captureActivity.permissionLauncher.launch(intent);
                }

            }
        }
        // Runs whether or not the preview was opened.
        captureActivity.onRecordingStopped();
    }
}
