/*
 * Caches a blacklist row's child views; BlacklistAdapter fills the public fields after inflating
 * the row.
 */
package app.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class BlacklistViewHolder {
	public Button actionButton;
	public TextView reasonView, fullNameView, timeAgoView;
	public CircularImageView userImageView;
}
