package app.youtube;

import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.VideoPlayer;

public interface YouTubePlayerListener {
    void onReady(VideoPlayer youTubePlayer);

    void onLoaded(VideoPlayer youTubePlayer);

    void onPlaybackQualityChange(VideoPlayer youTubePlayer, PlaybackQuality playbackQuality);

    void onPlaybackRateChange(VideoPlayer youTubePlayer, PlaybackRate playbackRate);

    void onStateChange(VideoPlayer youTubePlayer, PlayerState state);

    void onVideoId(VideoPlayer youTubePlayer, String videoId);

    void onCurrentSecond(VideoPlayer youTubePlayer, float second);

    void onApiChange(VideoPlayer youTubePlayer);

    void onDestroyed(VideoPlayer youTubePlayer);

    void onError(VideoPlayer youTubePlayer, PlayerError error);
}
