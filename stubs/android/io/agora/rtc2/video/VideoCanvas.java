/* Stand-in for the Agora video engine (io.agora.rtc:full-sdk 4.x; not served / not rebuilt here): no camera, microphone or network media; joinChannel reports onJoinChannelSuccess, the other callbacks come only from a test. */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
