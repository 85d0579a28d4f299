/*
 * Caches the progress bar, image, title, avatar, badge and subtitle of one RecyclerView row. Only
 * the item view goes to the superclass, so every field stays null until set.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageRowViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView titleView;
    public ImageView avatarView;
    public ImageView badgeView;
    public TextView subtitleView;

    public ImageRowViewHolder(View view) {
        super(view);
    }
}
