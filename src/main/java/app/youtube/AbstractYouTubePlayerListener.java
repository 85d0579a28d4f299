/*
 * Gives each YouTubePlayerListener callback an empty body that only rejects a null player, so
 * subclasses implement just the events they need. Some callbacks are final here, so a subclass can
 * never react to readiness, quality or rate changes, API changes or destruction. Only onLoaded,
 * onStateChange, onVideoId, onCurrentSecond and onError can be overridden.
 */
package app.youtube;

import kotlin.jvm.internal.Intrinsics;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * A [YouTubePlayerListener] adapter class for which methods go unimplemented.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        // checkNotNullParameter throws when the player is null and names the parameter in its
        // message; the other arguments are never checked.
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onLoaded(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    /**
     * Final, so a subclass cannot act on the new quality.
     */
    @Override
    public final void onPlaybackQualityChange(YouTubePlayer youTubePlayer,
                                              PlaybackQuality playbackQuality) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    /**
     * Can be overridden; the state argument itself is not null-checked.
     */
    @Override
    public void onStateChange(YouTubePlayer youTubePlayer,
                                 PlayerState state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onApiChange(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onDestroyed(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    /**
     * Can be overridden; as in every method here, only the player is checked, not error.
     */
    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerError error) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }
}
