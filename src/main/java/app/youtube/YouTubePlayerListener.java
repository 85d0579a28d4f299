/*
 * Declares the events a YouTube player reports to a listener, from readiness through state,
 * position and error changes to destruction. Each method receives first the YouTubePlayer that
 * raised the event, followed by the event's value where there is one.
 */
package app.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {
    void onReady(YouTubePlayer youTubePlayer);

    void onLoaded(YouTubePlayer youTubePlayer);

    void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality);

    void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate);

    void onStateChange(YouTubePlayer youTubePlayer, PlayerState state);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);

    /**
     * second is a float, so positions between whole seconds are kept.
     */
    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);

    void onApiChange(YouTubePlayer youTubePlayer);

    void onDestroyed(YouTubePlayer youTubePlayer);

    void onError(YouTubePlayer youTubePlayer, PlayerError error);
}
