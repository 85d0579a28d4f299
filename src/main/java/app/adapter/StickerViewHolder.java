/*
 * Holds the progress bar, title, image and ripple wrapper of one RecyclerView item so an adapter
 * can bind them again. All four fields start null until they are assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public ImageView imageView;
    public MaterialRippleLayout rippleLayout;

    public StickerViewHolder(View view) {
        super(view);
    }
}
