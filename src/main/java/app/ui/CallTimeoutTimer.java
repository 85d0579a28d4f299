/*
 * Counts down 15 seconds once started and, if not cancelled first, sends the activity a signal
 * code that depends on mode and then ends the call.
 */
package app.ui;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import braterix.social.finixapp.AgoraVideoCallActivity;

public final class CallTimeoutTimer extends CountDownTimer
{
    public final AgoraVideoCallActivity activity;
    public final int mode;

    public CallTimeoutTimer(AgoraVideoCallActivity activity, int mode)
    {
        // Runs 15000 ms in total, ticking every 1000 ms. onTick does nothing, so only onFinish has
        // any effect.
        super(15 * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        // Mode 0 sends signal code 10001 and any other mode sends 10002. Both send 0 as the second
        // argument and then end the call.
        switch (mode)
        {
            case 0:
                activity.sendCallSignal(10001, 0);
                activity.endCall();
                break;
            default:
                activity.sendCallSignal(10002, 0);
                activity.endCall();
                break;
        }
    }

    @Override
    public void onTick(long l)
    {}
}
