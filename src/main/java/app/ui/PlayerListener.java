/*
 * Ties ExoPlayer playback state to the PlayerFragment's views: buffering shows the loading
 * indicator, and ready hides both the preview image and that indicator.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.Player;

public final class PlayerListener implements Player.Listener {
    public final PlayerFragment fragment;

    public PlayerListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if(playbackState == Player.STATE_BUFFERING){
            Log.e("ItemFragment","STATE_BUFFERING");
            fragment.loadingProgress.setVisibility(View.VISIBLE);
        }else if(playbackState == Player.STATE_READY){
            Log.e("ItemFragment", "STATE_READY");
            fragment.previewImage.setVisibility(View.GONE);
            fragment.loadingProgress.setVisibility(View.GONE);
        }
        // Every state is logged as its number, including idle and ended, which change no view.
        Log.e("ItemFragment", Integer.toString(playbackState));
    }
}
