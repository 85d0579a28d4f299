/*
 * Turns clicks on the capture screen into camera and menu actions, with the branch fixed by the
 * action code given at construction. Codes 0 to 2 store a recording cap in the activity and toggle
 * the actions menu. Code 5 later reads that cap when it starts a video, so the cap in effect is
 * the one chosen before recording starts. Code 3 only toggles the menu, 4 stops recording and
 * closes the screen, 6 flips the camera, and any other code toggles audio recording.
 */
package app.ui;

import android.view.View;

import com.otaliastudios.cameraview.controls.Audio;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.app.App;

import java.io.File;

public final class CaptureClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 6 each have their own case, and every other value falls to
     * the audio toggle.
     */
    public final int action;
    public final CaptureActivity activity;

    public CaptureClickListener(CaptureActivity captureActivity, int action) {
        this.action = action;
        this.activity = captureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        CaptureActivity captureActivity = this.activity;
        switch (action) {
            case 0:
                // Cases 0, 1 and 2 store 15000, 30000 or 60000 ms, which case 5 passes to
                // takeVideo. Each then closes the menu if it is open and opens it otherwise.
                captureActivity.maxDurationMs = 15000;
                if (captureActivity.menuOpen) {
                    captureActivity.closeActionsMenu();
                    return;
                } else {
                    CaptureActivity.openActionsMenu(captureActivity);
                    return;
                }
            case 1:
                captureActivity.maxDurationMs = 30000;
                if (captureActivity.menuOpen) {
                    captureActivity.closeActionsMenu();
                    return;
                } else {
                    CaptureActivity.openActionsMenu(captureActivity);
                    return;
                }
            case 2:
                captureActivity.maxDurationMs = 60000;
                if (captureActivity.menuOpen) {
                    captureActivity.closeActionsMenu();
                    return;
                } else {
                    CaptureActivity.openActionsMenu(captureActivity);
                    return;
                }
            case 3:
                // Toggles the menu without touching maxDurationMs, so the last chosen cap stays in
                // effect.
                if (captureActivity.menuOpen) {
                    captureActivity.closeActionsMenu();
                    return;
                } else {
                    CaptureActivity.openActionsMenu(captureActivity);
                    return;
                }
            case 4:
                // Any running video is stopped before the activity finishes.
                captureActivity.cameraView.stopVideo();
                captureActivity.finish();
                return;
            // While a video is being taken, this click takes the stop path and reports
            // onRecordingStopped. Otherwise it starts a new "take video" job.
            case 5:
                if (captureActivity.cameraView.isTakingVideo()) {
                    captureActivity.cameraView.stopVideo();
                    captureActivity.onRecordingStopped();
                    return;
                }
                // Every recording reuses the same file name in the app's media directory.
                File file = new File(App.getInstance().mediaDir, "src_video.mp4");
                // For example, after a case 1 click this is 30000, so the video is capped at 30
                // seconds.
                int maxDuration = captureActivity.maxDurationMs;
                // The recording stops by itself at the chosen cap; the camera's own duration
                // setting is restored once the video is taken.
                captureActivity.cameraView.takeVideo(file, maxDuration);
                return;
            // The facing switch is ignored while a picture or video is being taken.
            case 6:
                if (captureActivity.cameraView.isTakingPicture() || captureActivity.cameraView.isTakingVideo()) {
                    return;
                }
                // BACK switches to FRONT and FRONT to BACK.
                captureActivity.cameraView.toggleFacing();
                return;
            default:
                Audio audio = captureActivity.cameraView.getAudio();
                Audio audioOn = Audio.ON;
                // Only Audio.ON is tested, so any other state (OFF or another mode) becomes ON on
                // the next click.
                if (audio == audioOn) {
                    captureActivity.cameraView.setAudio(Audio.OFF);
                } else {
                    captureActivity.cameraView.setAudio(audioOn);
                }
                // Refreshes the recording UI to show the new audio setting.
                captureActivity.updateRecordingUi();
                return;
        }
    }
}
