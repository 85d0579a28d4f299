/*
 * Row holder for a media cell. Its constructor looks nothing up, so all four fields stay null
 * until the code that creates the holder assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class MediaViewHolder3 extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public MaterialRippleLayout rippleLayout;
    public ImageView thumbnail, overlayImage;

    public MediaViewHolder3(View view) {
        super(view);
    }
}
