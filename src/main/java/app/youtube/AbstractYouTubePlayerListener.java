package app.youtube;

import app.ui.compose.Checks;

import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.VideoPlayer;

/**
 * A [YouTubePlayerListener] adapter class for which methods go unimplemented.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public final void onReady(VideoPlayer youTubePlayer) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onLoaded(VideoPlayer youTubePlayer) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onPlaybackQualityChange(VideoPlayer youTubePlayer,
                                              PlaybackQuality playbackQuality) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onPlaybackRateChange(VideoPlayer youTubePlayer, PlaybackRate playbackRate) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onStateChange(VideoPlayer youTubePlayer,
                                 PlayerState state) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onVideoId(VideoPlayer youTubePlayer, String videoId) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onCurrentSecond(VideoPlayer youTubePlayer, float second) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onApiChange(VideoPlayer youTubePlayer) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public final void onDestroyed(VideoPlayer youTubePlayer) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onError(VideoPlayer youTubePlayer, PlayerError error) {
        Checks.checkParameterNotNull(youTubePlayer, "youTubePlayer");
    }
}
