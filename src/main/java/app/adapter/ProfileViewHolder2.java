package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// ViewHolder for profile items. contains full name, username, photo and icons
public final class ProfileViewHolder2 extends RecyclerView.ViewHolder {
	public ImageView avatarView; public TextView fullNameView, usernameView;
	public ImageView onlineIconView, badgeIconView;
	public ProgressBar progressBar;
	/**
	 * Views are assigned by MixedListAdapter after inflation. This constructor only hands the row
	 * to RecyclerView.
	 */
	public ProfileViewHolder2(View view) {
		super(view);
	}
}
