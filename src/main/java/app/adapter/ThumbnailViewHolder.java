/*
 * Holds a thumbnail row's image, caption, progress bar and ripple layout for a RecyclerView. The
 * constructor only calls the superclass, so each field is null until assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

// ViewHolder for thumbnail items. contains item thumbnail
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
	public ImageView thumbnail; public TextView caption;
	public ProgressBar progressBar;
	public MaterialRippleLayout rippleLayout;
	public ThumbnailViewHolder(View view) {
		super(view);
	}
}
