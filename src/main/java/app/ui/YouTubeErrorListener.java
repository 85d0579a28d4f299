package app.ui;

import android.content.Context;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewYouTubeVideoActivity;

/**
 * Only b and j do anything. Every other player callback is empty.
 */
public final class YouTubeErrorListener implements vd.b_2 {
  public final ViewYouTubeVideoActivity activity;

  public YouTubeErrorListener (final ViewYouTubeVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a (final ud.e_2 youtubePlayer) {}

  @Override
  public final void b (final ud.e_2 youTubePlayer) {
    // Loads the activity's videoCode with 0.0f. The cast fails for a player that is not a yd.h_2.
    String videoId = this.activity.videoCode;
    ((yd.h_2) youTubePlayer).a(videoId, 0.0f);
  }

  @Override
  public final void c (final ud.e_2 youTubePlayer, final ud.a_2 playbackQuality) {}

  @Override
  public final void d (final ud.e_2 youTubePlayer, final ud.b_2 playbackRate) {}

  @Override
  public final void e (final ud.e_2 youTubePlayer, final ud.d_2 state) {}

  @Override
  public final void f (final ud.e_2 youTubePlayer, final String s) {}

  @Override
  public final void g (final ud.e_2 youTubePlayer, final float s) {}

  @Override
  public final void h (final ud.e_2 youTubePlayer) {}

  @Override
  public final void i (final ud.e_2 youTubePlayer) {}

  @Override
  public final void j (final ud.e_2 youTubePlayer, final ud.c_2 error) {
    Context c = this.activity;
    String str = String.format(c.getString(R.string.youtube_player_error), error.toString());
    // Duration 1 is Toast.LENGTH_LONG. The error's toString fills the placeholder in the format
    // string.
    Toast.makeText(c, str, 1).show();
  }
}
