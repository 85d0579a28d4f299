/*
 * Finishes a media row once its thumbnail load ends, with the same view changes on success and on
 * failure.
 */
package media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import app.adapter.MultiTypeListAdapter;
import app.model.Media;
import braterix.social.finixapp.R;

/**
 * The picture of an uploaded media row in the post editor was loaded (or not): the spinner goes,
 * the delete button shows, and a video gets its play icon.
 */
public final class MediaImageCallback implements Callback {
    public MultiTypeListAdapter adapter;
    public ProgressBar progressBar;
    public View deleteView;
    public Media media;
    public ImageView playIcon;
    public ImageView imageView;

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        deleteView.setVisibility(View.VISIBLE);
        // Type 0 gets no play icon; any other type shows it.
        playIcon.setVisibility(media.type != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError() {
        // The error path reuses onSuccess, so the row stops spinning and stays deletable, then
        // swaps in the error image.
        onSuccess();
        imageView.setImageResource(R.drawable.img_loading_error);
    }
}
