/*
 * Holds the badge, progress bar and image of one RecyclerView item. All three fields start null
 * until assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView badgeView;
    public ProgressBar progressBar;
    public ImageView imageView;

    public IconViewHolder(View view) {
        super(view);
    }
}
