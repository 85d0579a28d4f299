/*
 * Holds a photo row's views for a RecyclerView. The constructor only passes the view to the
 * superclass, so the photo, subtitle, caption, progress bar and ripple fields stay null until
 * assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

// ViewHolder for thumbnail items. contains item thumbnail
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
	public ImageView photoView; public TextView subtitleView, captionView;
	public ProgressBar progressBar;
	public MaterialRippleLayout rippleLayout;
	public PhotoViewHolder(View view) {
		super(view);
	}
}
