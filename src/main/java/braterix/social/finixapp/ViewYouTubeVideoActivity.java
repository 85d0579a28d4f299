package braterix.social.finixapp;

import app.ui.YouTubeErrorListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import base.BaseActivity;

// subclass of BaseActivity
public class ViewYouTubeVideoActivity extends BaseActivity {
    public YouTubePlayerView youTubePlayerView;
    public String videoCode;

    @Override // called when the activity is first created
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_youtube_video);

        // sets up the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // get youtube player view
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);

        // gets the video code from the intent
        Intent intent = getIntent();
        videoCode = intent.getStringExtra("videoCode");

        // configure youtube player
        IFramePlayerOptions.Builder options = new IFramePlayerOptions.Builder();
        // Player parameters: controls shown, full-screen button off, autoplay on.
        options.controls(1);
        options.fullscreen(0);
        options.autoplay(1);
        IFramePlayerOptions playerOptions = options.build();

        // allowing manual initialization of the view
        youTubePlayerView.setEnableAutomaticInitialization(false);

        // initialize youtube player view manually
        YouTubeErrorListener youTubeErrorListener = new YouTubeErrorListener(this);
        // Manual initialization with the listener and options is allowed only when automatic
        // initialization is disabled.
        youTubePlayerView.initialize(youTubeErrorListener, true, playerOptions);
    }

    @Override // handles the home button of the toolbar
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar home button simply closes the player screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu (Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override // called when the activity is being destroyed
    public final void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }
}
