/*
 * Receives Agora RTC engine callbacks for the video-call screen and posts each one to the
 * activity's UI thread through runOnUiThread. A channel join posts a FragmentRunnable with code 4.
 * A remote user joining or leaving posts a UserJoinRunnable that carries the uid, with code 0 for
 * joined and 1 for offline.
 */
package app.ui;

import braterix.social.finixapp.AgoraVideoCallActivity;

import io.agora.rtc2.IRtcEngineEventHandler;

import app.tasks.FragmentRunnable;

public final class VideoCallEventHandler extends IRtcEngineEventHandler {
    public final AgoraVideoCallActivity activity;

    public VideoCallEventHandler(AgoraVideoCallActivity agoraVideoCallActivity) {
        this.activity = agoraVideoCallActivity;
    }

    @Override // io.agora.rtc2.IRtcEngineEventHandler
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        this.activity.runOnUiThread(new FragmentRunnable(this, 4));
    }

    @Override // io.agora.rtc2.IRtcEngineEventHandler
    public final void onUserJoined(int uid, int elapsed) {
        this.activity.runOnUiThread(new UserJoinRunnable(this, uid, 0));
    }

    @Override // io.agora.rtc2.IRtcEngineEventHandler
    public final void onUserOffline(int uid, int reason) {
        // The reason argument is not forwarded, so every kind of departure is handled the same
        // way.
        this.activity.runOnUiThread(new UserJoinRunnable(this, uid, 1));
    }
}
