/*
 * Holds a feed row's views for a RecyclerView. The constructor only passes the row view to the
 * superclass, so every public field stays null until the code that inflates the row assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

// ViewHolder for feed items. contains title, subtitle, message and avatars
public final class FeedViewHolder2 extends RecyclerView.ViewHolder {
	public LinearLayout container;
	public EmojiconTextView messageView;
	public TextView titleView, subtitleView;
	public CircularImageView primaryAvatar, secondaryAvatar, thirdAvatar, fourthAvatar;
	public FeedViewHolder2(View view) {
		super(view);
	}
}
