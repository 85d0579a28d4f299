package app.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds the progress bar and image view for an image load; both are set only in the constructor.
 */
public final class ProgressImageCallback implements g7.e_2 {
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public ProgressImageCallback(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
}
