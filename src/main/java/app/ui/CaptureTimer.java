/*
 * Counts down in one-second ticks for one of two owners, chosen by mode. With mode 0 the target is
 * a UserJoinRunnable: each tick increments its call activity's callDuration, and the finish ends
 * the call. Any other mode treats the target as a CaptureActivity: each tick advances its progress
 * bar by 1000, and the finish stops video recording and restores the controls.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import braterix.social.finixapp.AgoraVideoCallActivity;
import braterix.social.finixapp.CaptureActivity;

public final class CaptureTimer extends CountDownTimer {
    public final Object target;
    public final int mode;

    /**
     * s is the total time in milliseconds and the tick interval is fixed at 1000 ms; target must
     * be of the type that mode implies, or the casts in the callbacks fail.
     */
    public CaptureTimer(Object object, long s, int i) {
        super(s, 1000);
        this.mode = i;
        this.target = object;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                UserJoinRunnable userJoinRunnable = (UserJoinRunnable) target;
                userJoinRunnable.holder.activity.callDuration++;
                break;
            default:
                CaptureActivity activity = (CaptureActivity) target;
                // Progress is advanced from currentProgress and then read back, so a value capped
                // at the bar's maximum is what gets stored; e.g. 4000 becomes 5000.
                activity.progressBar.setProgress(activity.currentProgress + 1000);
                activity.currentProgress = activity.progressBar.getProgress();
        }
    }
    
    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                UserJoinRunnable userJoinRunnable = (UserJoinRunnable) target;
                AgoraVideoCallActivity activity = userJoinRunnable.holder.activity;
                // The accumulated duration is reported, with status 10003, before endCall is
                // invoked.
                activity.updateCallStatus(10003, activity.callDuration);
                userJoinRunnable.holder.activity.endCall();
                break;
            default:
                CaptureActivity captureActivity = (CaptureActivity) target;
                captureActivity.closeButton.setVisibility(View.VISIBLE);
                captureActivity.progressBar.setVisibility(View.GONE);
                captureActivity.recordTimer.cancel();
                captureActivity.cameraView.stopVideo();
                captureActivity.updateRecordingUi();
        }
    }
}
