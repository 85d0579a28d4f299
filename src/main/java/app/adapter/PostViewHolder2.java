/*
 * Caches a post row's progress bar, title, subtitle, avatar, badge, action image and ripple
 * wrapper for RecyclerView reuse. Nothing is assigned in the constructor, so each field starts
 * null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class PostViewHolder2 extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView avatarView;
    public ImageView badgeView;
    public ImageView actionView;
    public MaterialRippleLayout rippleLayout;

    public PostViewHolder2(View view) {
        super(view);
    }
}
