/*
 * Holds the child views of one comment row. The constructor only hands the view to the base class;
 * FeedAdapter assigns each field from the inflated comment layout right after it creates the
 * holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public CircularImageView authorIcon;
    public CircularImageView authorPhoto;
    public TextView authorName;
    public EmojiconTextView description;
    public ImageView menuButton;
    public ImageView onlineIcon;
    public TextView timeAgo;

    public CommentViewHolder(View view) {
        super(view);
    }
}
