/*
 * Picasso callback that updates a progress bar and an image view once a load finishes, with the
 * mode choosing what happens.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import braterix.social.finixapp.R;

import com.squareup.picasso.Callback;

public final class ImageLoadListener implements Callback {
    public final int mode;
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public ImageLoadListener(ProgressBar progressBar, ImageView imageView, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // Modes 0 and 2 ignore errors and leave the spinner as it is. Mode 1, and any value other
        // than 0 to 2, hides the spinner and shows the error drawable.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setImageResource(R.drawable.img_loading_error);
                break;
            default:
                this.progressBar.setVisibility(View.GONE);
                // With no break here, the default case falls into case 2 and simply returns.
                this.imageView.setImageResource(R.drawable.img_loading_error);
            case 2:
                return;
        }
    }

    @Override
    public void onSuccess() {
        // Every mode hides the spinner. Only modes 0 and 2 also make the image visible, so they
        // suit an image view that starts out hidden.
        switch (this.mode) {
            case 0:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.progressBar.setVisibility(View.GONE);
                return;
            case 2:
                this.progressBar.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                return;
            default:
                this.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
