/*
 * Drives an androidyoutubeplayer player for ViewYouTubeVideoActivity. When the player reports
 * ready, it reads the activity's videoCode and loads it. When the player reports an error, it
 * shows a long toast built from a localized format string. Fields are read from the activity at
 * callback time, so videoCode must be set before the player becomes ready.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewYouTubeVideoActivity;

/**
 * Only onReady and onError do anything. Every other player callback is empty.
 */
public final class YouTubeErrorListener implements YouTubePlayerListener {
  /**
   * This activity serves both as the source of videoCode and as the Context for the error string
   * and the toast.
   */
  public final ViewYouTubeVideoActivity activity;

  public YouTubeErrorListener (final ViewYouTubeVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onApiChange (final YouTubePlayer youtubePlayer) {}

  @Override
  public final void onReady (final YouTubePlayer youTubePlayer) {
    // Loads the activity's videoCode from the start (0.0f).
    String videoId = this.activity.videoCode;
    // loadVideo starts playback once the video is loaded, whereas cueVideo would only prepare it.
    youTubePlayer.loadVideo(videoId, 0.0f);
  }

  @Override
  public final void onPlaybackQualityChange (final YouTubePlayer youTubePlayer, final PlayerConstants.PlaybackQuality playbackQuality) {}

  @Override
  public final void onPlaybackRateChange (final YouTubePlayer youTubePlayer, final PlayerConstants.PlaybackRate playbackRate) {}

  @Override
  public final void onStateChange (final YouTubePlayer youTubePlayer, final PlayerConstants.PlayerState state) {}

  @Override
  public final void onVideoId (final YouTubePlayer youTubePlayer, final String s) {}

  @Override
  public final void onCurrentSecond (final YouTubePlayer youTubePlayer, final float s) {}

  @Override
  public final void onVideoDuration (final YouTubePlayer youTubePlayer, final float s) {}

  @Override
  public final void onVideoLoadedFraction (final YouTubePlayer youTubePlayer, final float s) {}

  @Override
  public final void onError (final YouTubePlayer youTubePlayer, final PlayerConstants.PlayerError error) {
    // An Activity is a Context, so no cast or lookup is needed to reach getString and Toast.
    Context c = this.activity;
    String str = String.format(c.getString(R.string.youtube_player_error), error.toString());
    // The error's toString fills the placeholder in the format string.
    Toast.makeText(c, str, Toast.LENGTH_LONG).show();
  }
}
