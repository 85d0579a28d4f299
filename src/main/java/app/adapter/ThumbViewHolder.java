/*
 * Keeps the progress bar, title, image and ripple wrapper of one RecyclerView item. The
 * constructor assigns none of them, so each is null until set.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public ImageView imageView;
    public MaterialRippleLayout rippleLayout;

    public ThumbViewHolder(View view) {
        super(view);
    }
}
