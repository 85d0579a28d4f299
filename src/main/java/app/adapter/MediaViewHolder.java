/*
 * RecyclerView holder for a media grid cell. The constructor leaves every field null, so the
 * creating adapter must assign them after inflating.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView mediaImage;
    public ImageView overlayImage;
    public ProgressBar progressBar;
    public MaterialRippleLayout rippleLayout;

    public MediaViewHolder(View view) {
        super(view);
    }
}
