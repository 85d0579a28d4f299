package app.ui;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.app.App;

import java.io.File;

/**
 * One listener per capture control; action picks the behaviour in onClick.
 */
public final class CaptureClickListener implements View.OnClickListener {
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
            // Cases 0–2 set the recording cap to 15, 30 or 60 seconds (15000 ms is 15 s) and then
            // toggle the actions menu. Case 3 toggles the menu without changing the cap.
            case 0:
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
                if (captureActivity.menuOpen) {
                    captureActivity.closeActionsMenu();
                    return;
                } else {
                    CaptureActivity.openActionsMenu(captureActivity);
                    return;
                }
            case 4:
                captureActivity.cameraView.i();
                captureActivity.finish();
                return;
            // When i0.T() is true, this click takes the stop path and reports onRecordingStopped.
            // Otherwise it starts a new "take video" job.
            case 5:
                if (captureActivity.cameraView.i0.T()) {
                    captureActivity.cameraView.i();
                    captureActivity.onRecordingStopped();
                    return;
                }
                // Every take uses the same file name in the app's media directory.
                File file = new File(App.getInstance().mediaDir, "src_video.mp4");
                CameraView cameraView = captureActivity.cameraView;
                int maxDuration = captureActivity.maxDurationMs;
                // The listener is built with the duration in force before this click, read before
                // setVideoMaxDuration replaces it with the chosen cap.
                yb.h_2 durationListener = new yb.h_2(cameraView, cameraView.getVideoMaxDuration());
                cameraView.l0.add(durationListener);
                cameraView.setVideoMaxDuration(maxDuration);
                yb.p_2 result = new yb.p_2();
                ac.a0_2 engine = cameraView.i0;
                engine.d.e("take video", ic.d_2.BIND, new n.g_2(engine, file, result, null, 5));
                cameraView.d0.post(new yb.g_2(cameraView, 0));
                return;
            // The facing switch is ignored while i0.S() or i0.T() is true.
            case 6:
                if (captureActivity.cameraView.i0.S() || captureActivity.cameraView.i0.T()) {
                    return;
                }
                captureActivity.cameraView.getFacing();
                CameraView cameraView2 = captureActivity.cameraView;
                // Ordinal 0 switches to FRONT and ordinal 1 to BACK. Any other ordinal leaves the
                // facing as it is.
                int ordinal = cameraView2.i0.H.ordinal();
                if (ordinal != 0) {
                    zb.e_2 back = zb.e_2.BACK;
                    if (ordinal == 1) {
                        cameraView2.setFacing(back);
                    }
                } else {
                    zb.e_2 front = zb.e_2.FRONT;
                    if (ordinal == 0) {
                        cameraView2.setFacing(front);
                    }
                }
                zb.e_2 currentFacing = cameraView2.i0.H;
                return;
            // Audio toggles. ON becomes OFF, and any other state becomes ON; the recording UI is
            // then refreshed to match.
            default:
                zb.a_2 audio = captureActivity.cameraView.getAudio();
                zb.a_2 audioOn = zb.a_2.ON;
                if (audio == audioOn) {
                    captureActivity.cameraView.setAudio(zb.a_2.OFF);
                } else {
                    captureActivity.cameraView.setAudio(audioOn);
                }
                captureActivity.updateRecordingUi();
                return;
        }
    }
}
