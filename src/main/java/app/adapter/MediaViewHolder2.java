/*
 * Keeps a progress bar, an image and a ripple wrapper for one RecyclerView item. The constructor
 * only passes the view on, so the fields stay null until they are assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class MediaViewHolder2 extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageView imageView;
    public MaterialRippleLayout rippleLayout;

    public MediaViewHolder2(View view) {
        super(view);
    }
}
