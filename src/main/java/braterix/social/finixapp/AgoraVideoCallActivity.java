/*
 * Callbacks from the network requests and the engine drive the call through shared public fields.
 * onCallDataLoaded runs once token, channel and callId are filled in, onChannelJoined follows the
 * join, and every exit ends in endCall. The ended flag stops a late reply from starting the engine
 * after the screen has closed, and it stops teardown from running twice. Every status report goes
 * through updateCallStatus, which records callStatus before it queues the request.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import app.ui.AgoraCallCallback;
import app.ui.CallTimeoutTimer;
import app.ui.CallUpdateRequest;
import app.ui.CaptureTimer;
import app.ui.ParamsRequest;
import app.ui.VideoCallEventHandler;
import base.BaseActivity;
import braterix.social.finixapp.app.App;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

/**
 * A video call with the profile in the to_user_* extras: call.new (ParamsRequest type 1) returns
 * the call's token, channel and id (AgoraCallCallback), then the engine joins the channel and
 * rings for 15 s (CallTimeoutTimer). When the peer joins (UserJoinRunnable) the call runs up to
 * 5 minutes (CaptureTimer); its status changes go out with call.update (CallUpdateRequest).
 */
public class AgoraVideoCallActivity extends BaseActivity {

    public String token = "", channel = "", peerPhotoUrl = "", peerFullname = "";
    public long callId = 0, fromUserId = 0, toUserId = 0;
    public int callStatus = 0, callDuration = 0;
    /**
     * remoteUserJoined picks the status sent on hang-up and keeps onChannelJoined from putting the
     * waiting view back; ended makes endCall a one-shot.
     */
    public boolean remoteUserJoined = false, muted = false, ended = false;

    public RtcEngine rtcEngine;
    public VideoCanvas remoteVideoCanvas;
    public ViewGroup remoteContainer, overlayContainer;
    public View waitingView, inCallView, inCallControlsView;
    public ImageView waitingAvatarView;
    public TextView waitingStatusView;
    /**
     * Only callingTimer is started in this class; endCall cancels each of the three timers that is
     * non-null.
     */
    public CallTimeoutTimer callingTimer, ringingTimer;
    public CaptureTimer callLimitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);

        remoteContainer = findViewById(R.id.remoteContainer);
        overlayContainer = findViewById(R.id.overlayContainer);
        waitingView = findViewById(R.id.waitingView);
        waitingAvatarView = findViewById(R.id.waitingAvatar);
        waitingStatusView = findViewById(R.id.waitingStatus);
        inCallView = findViewById(R.id.inCallView);
        inCallControlsView = findViewById(R.id.inCallControls);
        findViewById(R.id.endCallButton).setOnClickListener(v -> {
            if (callId != 0) {
                // With callId still 0, because call.new has not answered, nothing is reported and
                // the screen just closes. Otherwise it sends 10003 with callDuration if the peer
                // joined, and 10001 if not.
                sendCallSignal(remoteUserJoined ? 10003 : 10001, callDuration);
            }
            endCall();
        });
        findViewById(R.id.muteButton).setOnClickListener(v -> {
            muted = !muted;
            // rtcEngine is null until onCallDataLoaded creates it and again after endCall, so both
            // controls check it; muted still flips when there is no engine.
            if (rtcEngine != null) {
                rtcEngine.muteLocalAudioStream(muted);
            }
        });
        findViewById(R.id.switchCameraButton).setOnClickListener(v -> {
            if (rtcEngine != null) {
                rtcEngine.switchCamera();
            }
        });

        fromUserId = App.getInstance().accountId;
        // A missing extra leaves toUserId at 0.
        toUserId = getIntent().getLongExtra("to_user_id", 0);
        peerFullname = textExtra("to_user_fullname");
        peerPhotoUrl = textExtra("to_user_photo_url");
        showWaiting(getString(R.string.msg_calling));

        // The screen stays on the calling status until one of the two callbacks, types 0 and 1,
        // receives the outcome.
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/call.new",
                new AgoraCallCallback(this, 0), new AgoraCallCallback(this, 1), 1));
    }

    private String textExtra(String key) {
        String value = getIntent().getStringExtra(key);
        // Missing extras become "", so showWaiting can join the name and test the photo URL length
        // without null checks.
        return value == null ? "" : value;
    }

    public void showWaiting(String status) {
        // The name goes on the first line and the status on the second; an empty name leaves the
        // first line blank.
        waitingStatusView.setText(peerFullname + "\n" + status);
        // Without a photo URL the avatar keeps its layout drawable; with one,
        // profile_default_photo shows while loading and if the load fails.
        if (peerPhotoUrl.length() > 0) {
            App.getInstance().getImageLoader().get(peerPhotoUrl, ImageLoader.getImageListener(waitingAvatarView,
                    R.drawable.profile_default_photo, R.drawable.profile_default_photo));
        }
        waitingView.setVisibility(View.VISIBLE);
        waitingAvatarView.setVisibility(View.VISIBLE);
        waitingStatusView.setVisibility(View.VISIBLE);
        inCallView.setVisibility(View.GONE);
        inCallControlsView.setVisibility(View.GONE);
    }

    /** The call data came back: with a channel the engine joins it and rings, without it the call ends. */
    public static void onCallDataLoaded(AgoraVideoCallActivity activity) {
        // A reply that arrives after the user hung up must not create an engine for a finished
        // screen.
        if (activity.ended) {
            return;
        }
        // An empty channel means the reply gave no call to join, so the user is told and the call
        // ends.
        if (activity.channel.length() == 0) {
            Toast.makeText(activity, R.string.msg_call_unavailable, Toast.LENGTH_SHORT).show();
            activity.endCall();
            return;
        }
        try {
            // RtcEngine.create can throw, for example on an invalid app id; the call then ends
            // without a message.
            activity.rtcEngine = RtcEngine.create(activity.getApplicationContext(), activity.getString(R.string.agora_app_id),
                    new VideoCallEventHandler(activity));
        } catch (Exception e) {
            activity.endCall();
            return;
        }
        // Video is enabled before the local view is bound and the preview started, so the caller
        // sees their own video while waiting. In the canvas, uid 0 means the local user and
        // RENDER_MODE_HIDDEN crops the video to fill the view.
        activity.rtcEngine.enableVideo();
        FrameLayout localContainer = activity.findViewById(R.id.localContainer);
        SurfaceView localView = RtcEngine.CreateRendererView(activity.getBaseContext());
        localContainer.addView(localView);
        activity.rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        activity.rtcEngine.startPreview();
        // A uid of 0 lets the engine assign the user id for this channel.
        activity.rtcEngine.joinChannel(activity.token, activity.channel, "", 0);
        // The timer starts only after joinChannel is called; endCall cancels it.
        activity.callingTimer = new CallTimeoutTimer(activity, 0);
        activity.callingTimer.start();
    }

    /** The engine is in the channel: the peer is being rung. */
    public void onChannelJoined() {
        // A join callback that arrives after the peer is already in must not switch the view back
        // to ringing.
        if (!remoteUserJoined) {
            showWaiting(getString(R.string.msg_ringing));
        }
    }

    public void sendCallSignal(int status, int time) {
        updateCallStatus(status, time);
    }

    public void updateCallState(int status, long callId) {
        // It sends only when the passed callId is nonzero, and always with the stored
        // callDuration.
        if (callId != 0) {
            updateCallStatus(status, callDuration);
        }
    }

    /** 10001 = not answered / hung up, 10002 = rejected, 10003 = ended after time seconds. */
    public void updateCallStatus(int status, int time) {
        // callStatus holds the last status sent; it is set before the request, so it changes even
        // if the update fails.
        callStatus = status;
        App.getInstance().addToRequestQueue(new CallUpdateRequest(this, "https://backend.example/api/v2/method/call.update",
                new AgoraCallCallback(this, 2), new AgoraCallCallback(this, 3), status, time, 0));
    }

    public static void removeVideo(VideoCanvas canvas) {
        // A null view, or one whose parent is not a ViewGroup, is left alone.
        if (canvas.view != null && canvas.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) canvas.view.getParent()).removeView(canvas.view);
        }
    }

    public void endCall() {
        if (ended) {
            return;
        }
        // The flag is set before teardown because finish() later leads to onDestroy, which calls
        // endCall again and must return at once.
        ended = true;
        if (callingTimer != null) {
            callingTimer.cancel();
        }
        if (ringingTimer != null) {
            ringingTimer.cancel();
        }
        if (callLimitTimer != null) {
            callLimitTimer.cancel();
        }
        if (rtcEngine != null) {
            // leaveChannel comes before the static destroy. The field is then nulled so the mute
            // and camera buttons do nothing.
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // This covers the other ways the screen closes, such as Back or the system, so timers and
        // the engine are released there too.
        endCall();
        super.onDestroy();
    }
}
