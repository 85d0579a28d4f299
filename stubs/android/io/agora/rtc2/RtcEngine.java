/* Stand-in for the Agora video engine (io.agora.rtc:full-sdk 4.x; not served / not rebuilt here): no camera, microphone or network media; joinChannel reports onJoinChannelSuccess, the other callbacks come only from a test. */
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;

public abstract class RtcEngine {
    private static RtcEngine instance;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        instance = new Engine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int enableVideo();

    public abstract int setupLocalVideo(VideoCanvas canvas);

    public abstract int setupRemoteVideo(VideoCanvas canvas);

    public abstract int startPreview();

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int switchCamera();

    /** The engine of the stand-in: calls return 0 (success); joining reports success. */
    private static final class Engine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());

        Engine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int setupLocalVideo(VideoCanvas canvas) {
            return 0;
        }

        @Override
        public int setupRemoteVideo(VideoCanvas canvas) {
            return 0;
        }

        @Override
        public int startPreview() {
            return 0;
        }

        @Override
        public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            // A uid of 0 becomes 1, where Agora picks a uid itself; the join is reported on the
            // main thread, while Agora calls its handler on a thread of its own.
            int uid = optionalUid != 0 ? optionalUid : 1;
            main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
            return 0;
        }

        @Override
        public int leaveChannel() {
            return 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            return 0;
        }

        @Override
        public int switchCamera() {
            return 0;
        }
    }
}
