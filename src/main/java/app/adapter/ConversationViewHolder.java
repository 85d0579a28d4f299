/*
 * Caches the views of one conversation row for RecyclerView reuse: the name, count, message and
 * time texts, the row layout, three circular images and an emoji-capable last-message text.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView countView;
    public TextView messageView;
    public TextView timeView;
    public LinearLayout rowLayout;
    public CircularImageView avatarView;
    public CircularImageView thumbView;
    public CircularImageView badgeView;
    public EmojiconTextView lastMessageView;

    /**
     * Only the item view reaches the superclass, so all nine fields start null until they are
     * assigned.
     */
    public ConversationViewHolder(View view) {
        super(view);
    }
}
