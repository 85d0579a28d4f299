/*
 * Holds the progress bar, image and ripple wrapper of one RecyclerView item. Each starts null,
 * because the constructor assigns nothing.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageView imageView;
    public MaterialRippleLayout rippleLayout;

    public ImageViewHolder(View view) {
        super(view);
    }
}
