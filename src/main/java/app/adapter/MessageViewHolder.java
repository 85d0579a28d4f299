package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.p1_2;

import braterix.social.finixapp.libs.circularImageView.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

/**
 * Message row view holder. The constructor assigns no fields, so each stays null until it is set
 * from outside.
 */
public final class MessageViewHolder extends p1_2 {

    public TextView nameView;
    public TextView timeView;
    public EmojiconTextView messageView;
    public LinearLayout rowLayout;
    public CircularImageView avatarView;
    public CircularImageView thumbView;
    public CircularImageView badgeView;
    public CircularImageView statusView;

    public MessageViewHolder(View view) {
        super(view);
    }
}
