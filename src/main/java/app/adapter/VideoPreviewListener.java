/*
 * Picasso callback for a video thumbnail. It hides the progress bar on either result, and on
 * failure it puts a placeholder into a separate preview view.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import braterix.social.finixapp.R;

import com.squareup.picasso.Callback;

public final class VideoPreviewListener implements Callback {
    // 0: fall back to the video preview on error, otherwise show the error image
    public final int mode;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final ImageView previewView;

    public VideoPreviewListener(ProgressBar progressBar, ImageView imageView, ImageView previewView, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.previewView = previewView;
    }

    @Override
    public void onError() {
        // Mode 0 hides imageView and puts the video preview in previewView.
        switch (this.mode) {
            // previewView gets the generic video drawable, so a clip whose thumbnail fails still
            // looks like a video.
            case 0:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.GONE);
                this.previewView.setImageResource(R.drawable.ic_video_preview);
                return;
            // For any other mode, imageView stays visible and the error drawable goes into
            // previewView, not imageView.
            default:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                this.previewView.setImageResource(R.drawable.img_loading_error);
                return;
        }
    }

    @Override
    public void onSuccess() {
        // Success looks the same for every mode: the spinner goes away and the image is shown.
        switch (this.mode) {
            case 0:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                return;
            default:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
