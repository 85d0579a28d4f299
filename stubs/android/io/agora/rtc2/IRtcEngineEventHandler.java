/* Stand-in for the Agora video engine (io.agora.rtc:full-sdk 4.x; not served / not rebuilt here): no camera, microphone or network media; joinChannel reports onJoinChannelSuccess, the other callbacks come only from a test. */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
