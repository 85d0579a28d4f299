/*
 * Backs a list of blocked users: getView inflates a row or reuses one, caches its child views in a
 * BlacklistViewHolder, and fills them from the BlockedUser at that position. Clicks on the avatar
 * and the name go to ProfileClickListener4, which reads the row index back from the view tag and
 * uses this adapter's public items and activity fields. The action button gets an UnblockListener
 * built for the bound user.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;

import app.common.Constants;
import app.listener.UnblockListener;
import app.social.request.BlacklistCallback;
import app.model.BlockedUser;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter.
 */
public final class BlacklistAdapter extends BaseAdapter implements Constants {
	
	/**
	 * The avatar loader comes from the App singleton at construction, and getView fetches it again
	 * if it is null.
	 */
	public final Activity activity; public ImageLoader avatarLoader = App.getInstance().getImageLoader();
	public final BlacklistCallback callback;
	public LayoutInflater inflater; public final List items;
	
	/**
	 * Constructor.
	 */
	public BlacklistAdapter(FragmentActivity activity, ArrayList items, BlacklistCallback callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
	}
	
	// returns the number of items that are in our data set.
	@Override public int getCount() {
		return items.size();
	}
	
	// returns the data item that is at position i in out data set.
	@Override public Object getItem(int i) {
		return items.get(i);
	}
	
	// returns the data item's row ID
	@Override public long getItemId(int i) {
		return i;
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is created on the first getView call and kept for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BlacklistViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.blacklist_row, null);
			// Create a holder
			holder = new BlacklistViewHolder();
			holder.userImageView = (CircularImageView)convertView.findViewById(R.id.blockedUser);
			holder.fullNameView = (TextView)convertView.findViewById(R.id.blockedUserFullname);
			holder.reasonView = (TextView)convertView.findViewById(R.id.blockedReason);
			holder.timeAgoView = (TextView)convertView.findViewById(R.id.blockedTimeAgo);
			holder.actionButton = (Button)convertView.findViewById(R.id.blockedAction);
			convertView.setTag(holder);
			// Profile listeners are attached once per inflated row, not on each bind, because they
			// look up the position from the tag at click time. The tags are rewritten on every
			// bind below, so a recycled row opens the profile of the user it currently shows.
			holder.userImageView.setOnClickListener(new ProfileClickListener4(this, 0));
			holder.fullNameView.setOnClickListener(new ProfileClickListener4(this, 1));
		} else {
			// the getTag returns the viewHolder object set as a tag to the view
			holder = (BlacklistViewHolder)convertView.getTag();
		}
		if (avatarLoader == null){
			avatarLoader = App.getInstance().getImageLoader();
		}
		holder.timeAgoView.setTag(position);
		holder.reasonView.setTag(position);
		holder.fullNameView.setTag(position);
		holder.actionButton.setTag(position);
		holder.userImageView.setTag(position);
		holder.userImageView.setTag(R.id.blockedUser, holder);
		BlockedUser data = (BlockedUser) items.get(position);
		holder.fullNameView.setText(data.fullname);
		// show the verified icon
		if (data.verify == 1) {
			holder.fullNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.profile_verify_icon, 0);
		} else {
			holder.fullNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// An empty photoUrl skips the network request; otherwise the default photo is shown both
		// while the image loads and if loading fails.
		if (data.photoUrl.length() > 0) {
			avatarLoader.get(data.photoUrl, ImageLoader.getImageListener(holder.userImageView,
			R.drawable.profile_default_photo, R.drawable.profile_default_photo));
		} else {
			holder.userImageView.setImageResource(R.drawable.profile_default_photo);
		}
		holder.reasonView.setVisibility(View.GONE);
		holder.timeAgoView.setText(data.timeAgo);
		// A new listener is made on each bind because it holds the row's BlockedUser directly
		// rather than reading a tag.
		holder.actionButton.setOnClickListener(new UnblockListener(3, this, data));
		return convertView;
	}
	
}
