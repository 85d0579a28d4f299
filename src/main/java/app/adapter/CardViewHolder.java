/*
 * Holds the progress bar, title, subtitle, image, avatar and badge views of one RecyclerView item.
 * The constructor only passes the view to the superclass, so each field stays null until it is
 * assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public ImageView avatarView;
    public ImageView badgeView;

    public CardViewHolder(View view) {
        super(view);
    }
}
