/*
 * Logs at error level under the tag "admob" when an ad video finishes, then calls the base
 * callback. Other lifecycle events keep their default behavior.
 */
package app.adapter;

import android.util.Log;

import com.google.android.gms.ads.VideoController;

public final class VideoEndLogger extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
        Log.e("admob", "Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}
