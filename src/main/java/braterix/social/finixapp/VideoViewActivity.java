/*
 * Plays one remote video, whose URL comes from the "videoUrl" intent extra, in a full-screen
 * ExoPlayer with trimmed controls and a loading spinner. onCreate builds the player, binds it to
 * the view, queues the media and starts playback, attaching a VideoPlayerListener and a
 * close-button listener that both get this activity. Back and home navigation pause and stop
 * playback, and onDestroy detaches the view before releasing the player.
 */
package braterix.social.finixapp;

import app.ui.VideoPlayerListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import base.BaseActivity;

import app.ui4.ButtonClickListener;

// subclass of BaseActivity
public class VideoViewActivity extends BaseActivity {

    public StyledPlayerView playerView;
    public ExoPlayer player;
    public String videoUrl;
    public ProgressBar progressBar;

    // handle when back button is pressed
    @Override
    public final void onBackPressed() {
        // The parent handler runs first; the player is then paused and stopped so playback halts
        // at once rather than waiting for onDestroy to release it.
        super.onBackPressed();
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
            this.player.stop();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // With the action bar hidden, the close button is the on-screen way out.
        getSupportActionBar().hide();
        // Get the videoUrl extra from the intent
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");

        // Close button
        ImageButton closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ButtonClickListener(this, 21));

        // Loading spinner
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Initializes the player views
        playerView = findViewById(R.id.video_view);
        player = new ExoPlayer.Builder(this).build();

        // Configures the player view
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);

        // Hides default player view items
        playerView.setControllerAutoShow(false);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowMultiWindowTimeBar(false);
        // The player's own buffering indicator is off; progressBar, shown above, serves as the
        // spinner instead.
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER);

        // Play video as referenced by remote URL
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

        if (player != null) {
            player.addMediaItem(mediaItem);
            // prepare starts loading the media, and setPlayWhenReady(true) makes playback begin as
            // soon as enough is buffered.
            player.prepare();
            player.setPlayWhenReady(true);
            // adds listener to player
            player.addListener(new VideoPlayerListener(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
                this.player.stop();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (this.player != null) {
            if (this.playerView != null) {
                // The view is detached first so it does not keep a reference to a released player.
                this.playerView.setPlayer(null);
            }
            this.player.release();
            // Clearing the field makes the null checks in the back and home handlers skip a
            // released player.
            this.player = null;
        }
        super.onDestroy();
    }


}
