/*
 * Holder for a profile row that only passes the view to RecyclerView.ViewHolder. Its constructor
 * performs no lookups, so every field stays null until the code that inflates the row assigns it,
 * and binding code must not read a field before then.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public CircularImageView authorPhoto;
    public CircularImageView authorIcon;
    public TextView authorName;
    public ImageView onlineIcon;

    public ImageView feelingIcon;
    public ImageView actionIcon;
    public ImageView menuButton;
    public EmojiconTextView description;
    public TextView timeAgo;

    public RelativeLayout imageLayout;
    public ProgressBar progressBar;

    public ProfileViewHolder(View view) {
        super(view);
    }
}
