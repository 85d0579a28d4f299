/*
 * Plays a video file in an ExoPlayer view so the user can review it. It also offers a next button
 * and a share menu, but only for the default captured file. onCreate picks the file and builds the
 * player and its listener. Back, the home item and onDestroy stop and release that same player
 * instance. The share action hands the file to other apps through a FileProvider content URI.
 */
package braterix.social.finixapp;

import app.ui.CapturePreviewListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import base.BaseActivity;

import braterix.social.finixapp.app.App;

import app.ui4.ButtonClickListener;

import java.io.File;

public class CapturePreviewActivity extends BaseActivity {

    /**
     * The file being previewed. It stays the default capture file unless the intent's "imagePath"
     * extra names another, and the share action sends whatever this holds.
     */
    public File videoFile;
    public MaterialRippleLayout nextButton;
    public StyledPlayerView playerView;
    public ExoPlayer player;
    public ProgressBar progressBar;

    /**
     * Non-empty when the caller passed an explicit path. Null or empty marks the default capture
     * case, which decides whether the next button and the share menu appear.
     */
    public String imagePath = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_preview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Starts from the capture output in the app media directory; a non-empty "imagePath" extra
        // replaces it just below.
        videoFile = new File(App.getInstance().mediaDir, "src_video.mp4");
        imagePath = getIntent().getStringExtra("imagePath");

        if (imagePath != null && !imagePath.isEmpty()) {
            videoFile = new File(imagePath);
        }

        // A file that does not exist shows an error toast and finishes the activity.
        if (!videoFile.exists()) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.msg_play_video_error), Toast.LENGTH_SHORT).show();
            finish();
        }

        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new ButtonClickListener(this, 8));

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        playerView = findViewById(R.id.video_view);
        // The player is built per activity and released in onDestroy. The view hides the skip,
        // seek and multi-window controls and the buffering spinner, and zoom resize fills the
        // frame by cropping.
        player = new ExoPlayer.Builder(this).build();
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowMultiWindowTimeBar(false);
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        // The item is built from the plain file path. Playback starts once the player is prepared,
        // and CapturePreviewListener receives the player's events.
        MediaItem mediaItem = MediaItem.fromUri(videoFile.getPath());
        if (player != null) {
            player.addMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.addListener(new CapturePreviewListener(this));
        }

        // The button is hidden by default and shown only when no path extra was given. For
        // example, null or "" shows it, while "/x/clip.mp4" keeps it hidden.
        nextButton.setVisibility(View.GONE);
        if (imagePath == null || imagePath.isEmpty()) {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback is halted before finishing so sound stops at once; the player itself is released
     * later in onDestroy.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
        }
        finish();
    }

    /**
     * Release frees the player's resources, and nulling the field makes the null checks in the
     * other handlers skip the released player.
     */
    @Override
    public final void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            finish();
            return true;
        }

        // Shares the file via a content URI from the "<package>.provider" authority. The
        // read-grant flag lets the receiving app open that URI.
        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            Uri uri = FileProvider.getUriForFile(this, getPackageName()+".provider", videoFile);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The share menu is inflated only for the default capture file, matching the next-button rule
     * in onCreate.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        if (imagePath == null || imagePath.isEmpty()) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }

        return true;
    }
}
