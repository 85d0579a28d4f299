/*
 * Loads the image whose address comes in the intent into a zoomable view with Picasso, showing a
 * progress bar while the download runs. The toolbar title is cleared so only the Up arrow sits
 * over the picture.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import app.adapter.ImageLoadListener;

import base.BaseActivity;

import braterix.social.finixapp.view.TouchImageView;

/**
 * Shows one image full screen, zoomable (extra imgUrl). Up and Back close it.
 */
public class PhotoViewActivity extends BaseActivity {

    public TouchImageView photoView;
    public ProgressBar progressBar;
    public String imgUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        // Null when the extra is missing. The check below treats null and empty the same way.
        imgUrl = getIntent().getStringExtra("imgUrl");

        photoView = findViewById(R.id.photo_view);
        progressBar = findViewById(R.id.progress_bar);

        // Example: an empty or missing extra skips the network entirely, hides the bar and shows
        // img_loading_error straight away.
        if (imgUrl != null && imgUrl.length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Mode 1: the progress bar goes on success; an error shows the error image.
            Picasso.with(this).load(imgUrl).into(photoView, new ImageLoadListener(progressBar, photoView, 1));
        } else {
            progressBar.setVisibility(View.GONE);
            photoView.setImageResource(R.drawable.img_loading_error);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes here. Back keeps the default behaviour, which also finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
