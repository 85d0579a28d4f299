/*
 * Keeps one feed row's progress bar, title, subtitle, image, avatar, badge and ripple wrapper
 * together for RecyclerView reuse. The constructor sets none of them, so each stays null until
 * assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class FeedViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public ImageView avatarView;
    public ImageView badgeView;
    public MaterialRippleLayout rippleLayout;

    public FeedViewHolder(View view) {
        super(view);
    }
}
