/*
 * Applies a remote user's join or leave to the video call activity, picking the branch from the
 * action code given at construction. Action 0 attaches a renderer for that uid if none exists,
 * switches the waiting views to the in-call views, cancels the calling and ringing timers and
 * starts a call limit timer. Any other action detaches the canvas if it belongs to that uid,
 * cancels the limit timer, reports the call state when a call id is set, and ends the call.
 */
package app.ui;

import android.view.View;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import braterix.social.finixapp.AgoraVideoCallActivity;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

public final class UserJoinRunnable implements Runnable 
{
    /**
     * 0 selects the join path, and any other value selects the leave path.
     */
    public final int action;
    public final VideoCallEventHandler holder;
    public final int uid;

    public UserJoinRunnable(VideoCallEventHandler holder, int uid, int action) {
        this.action = action;
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public final void run() {
        int action = this.action;
        int uid = this.uid;
        VideoCallEventHandler holder = this.holder;
        AgoraVideoCallActivity activity;
        switch (action) {
            case 0:
                activity = holder.activity;
                activity.remoteUserJoined = true;
                ViewGroup container = activity.remoteContainer;
                // A renderer is created only when no canvas exists, so a repeated join keeps the
                // current view.
                if (activity.remoteVideoCanvas == null) {
                    SurfaceView surfaceView = RtcEngine.CreateRendererView(activity.getBaseContext());
                    // The surface is drawn above other media only when the remote container is the
                    // overlay container.
                    if (container == activity.overlayContainer) {
                        surfaceView.setZOrderMediaOverlay(true);
                    } else {
                        surfaceView.setZOrderMediaOverlay(false);
                    }

                    container.addView(surfaceView);
                    // Binds the surface to this uid with render mode 1 and registers it with the
                    // engine so remote frames are drawn into it.
                    activity.remoteVideoCanvas = new VideoCanvas(surfaceView, 1, uid);
                    activity.rtcEngine.setupRemoteVideo(activity.remoteVideoCanvas);
                }

                activity = holder.activity;
                // The waiting views are swapped for the
                // in-call views.
                activity.waitingView.setVisibility(View.GONE);
                activity.waitingAvatarView.setVisibility(View.GONE);
                activity.waitingStatusView.setVisibility(View.GONE);
                activity.overlayContainer.setVisibility(View.VISIBLE);
                activity.inCallView.setVisibility(View.VISIBLE);
                activity.inCallControlsView.setVisibility(View.VISIBLE);
                if (activity.callingTimer != null) {
                    activity.callingTimer.cancel();
                }

                if (activity.ringingTimer != null) {
                    activity.ringingTimer.cancel();
                }

                // The limit timer runs for 300000 ms, which is five minutes, and is given this
                // runnable.
                activity.callLimitTimer = new CaptureTimer(this, 300000L, 0);
                activity.callLimitTimer.start();
                Log.e("joinChannel", "onUserJoined");
                break;
            default:
                activity = holder.activity;
                activity.remoteUserJoined = false;
                VideoCanvas canvas = activity.remoteVideoCanvas;
                // The canvas is removed only when it belongs to the user who left, so another
                // user's uid leaves it in place.
                if (canvas != null && canvas.uid == uid) {
                    AgoraVideoCallActivity.removeVideo(canvas);
                    holder.activity.remoteVideoCanvas = null;
                }

                activity = holder.activity;
                if (activity.callLimitTimer != null) {
                    activity.callLimitTimer.cancel();
                }

                long callId = activity.callId;
                // A call id of 0 means there is no call to report, so the state update is skipped.
                // The call still ends below.
                if (callId != 0) {
                    activity.updateCallState(10001, callId);
                }

                activity.endCall();
                Log.e("joinChannel", "onUserOffline");
        }

    }
}
