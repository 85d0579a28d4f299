/*
 * Drives a RecyclerView that shows one of four kinds of list, chosen once by the viewType passed
 * to the constructor: credit transactions, gallery thumbnails, user profiles or nearby users. Any
 * other value gives a second nearby-user layout. onCreateViewHolder and onBindViewHolder both
 * switch on that field rather than on RecyclerView's per-item type, so every row in one adapter
 * uses the same holder class, and the cast in the bind step always matches the holder the create
 * step built. The items list must hold objects of the class that viewType expects, because each
 * bind casts the element at its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Constants;
import app.model.CreditTransaction;
import app.model.GalleryItem;
import app.model.NearbyUser;
import app.model.UserProfile;
import app.ui.ResponseHandler;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import braterix.social.finixapp.R;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public final class MixedListAdapter extends RecyclerView.Adapter implements Constants {
	public final List items;
	/**
	 * Fixed for the adapter's lifetime; any value outside 0 to 3 falls to the default branches.
	 */
	public final int viewType; // 0 = balance history, 1 = gallery, 2 = profiles, 3 = nearby profiles
	public final Context context;
	
	public MixedListAdapter(FragmentActivity context, ArrayList items, int viewType) {
		this.viewType = viewType;
		// The hosting activity is kept as the Context used for string lookups and for Picasso.
		this.context = context;
		this.items = items;
	}
	
	// This method provides the number of items present in the list
	@Override
	public int getItemCount() {
		// Every branch returns the list size, so the count depends only on items.
		switch (viewType) {
			case 0:
			return items.size();
			case 1:
			return items.size();
			case 2:
			return items.size();
			case 3:
			return items.size();
			default:
			return items.size();
		}
	}
	
	// This method provides a reference to the views for each data item in the complex lists
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The viewType parameter is ignored and the field picks the layout, so all rows share one
		// holder class.
		switch (this.viewType) {
			
			case 0: // balance history item
			View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_history_list_row, parent, false);
			TextViewHolder vh = new TextViewHolder(mView);
			vh.title = (TextView)mView.findViewById(R.id.credits);
			vh.description = (EmojiconTextView)mView.findViewById(R.id.message);
			vh.subtitle = (TextView)mView.findViewById(R.id.time);
			LinearLayout mItemLayout = (LinearLayout)mView.findViewById(R.id.parent);
			return vh;
			case 1: // ImageView item
			mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
			IconViewHolder vh1 = new IconViewHolder(mView);
			vh1.imageView = (ImageView)mView.findViewById(R.id.thumbnail);
			vh1.badgeView = (ImageView)mView.findViewById(R.id.playImg);
			vh1.progressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
			return vh1;
			case 2: // ImageTextView item
			mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_thumbnail, parent, false);
			ProfileViewHolder2 vh2 = new ProfileViewHolder2(mView);
			MaterialRippleLayout mRippleLayout2 = (MaterialRippleLayout)mView.findViewById(R.id.parent);
			vh2.avatarView = (ImageView)mView.findViewById(R.id.profileImg);
			vh2.fullNameView = (TextView)mView.findViewById(R.id.profileFullname);
			vh2.usernameView = (TextView)mView.findViewById(R.id.profileUsername);
			vh2.onlineIconView = (ImageView)mView.findViewById(R.id.profileOnlineIcon);
			vh2.badgeIconView = (ImageView)mView.findViewById(R.id.profileIcon);
			vh2.progressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
			return vh2;
			case 3: // nearby profile item
			// Nearby profiles reuse the profile_thumbnail layout under different names: imageView
			// holds the profile photo, avatarView the online icon and badgeView the profile icon.
			mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_thumbnail, parent, false);
			ImageRowViewHolder vh3 = new ImageRowViewHolder(mView);
			MaterialRippleLayout mRippleLayout3 = (MaterialRippleLayout)mView.findViewById(R.id.parent);
			vh3.imageView = (ImageView)mView.findViewById(R.id.profileImg);
			vh3.titleView = (TextView)mView.findViewById(R.id.profileFullname);
			vh3.subtitleView = (TextView)mView.findViewById(R.id.profileUsername);
			vh3.avatarView = (ImageView)mView.findViewById(R.id.profileOnlineIcon);
			vh3.badgeView = (ImageView)mView.findViewById(R.id.profileIcon);
			vh3.progressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
			return vh3;
			default:
			mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_thumbnail, parent, false);
			// The default holder maps the same profile_thumbnail views as case 3.
			CardViewHolder vh4 = new CardViewHolder(mView);
			MaterialRippleLayout mRippleLayout4 = (MaterialRippleLayout)mView.findViewById(R.id.parent);
			vh4.imageView = (ImageView)mView.findViewById(R.id.profileImg);
			vh4.titleView = (TextView)mView.findViewById(R.id.profileFullname);
			vh4.subtitleView = (TextView)mView.findViewById(R.id.profileUsername);
			vh4.avatarView = (ImageView)mView.findViewById(R.id.profileOnlineIcon);
			vh4.badgeView = (ImageView)mView.findViewById(R.id.profileIcon);
			vh4.progressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
			return vh4;
			
		}
		
	}
	
	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// - get data from items at this position
		// - replace the contents of the view with that item
		switch (viewType) {
			
			case 0: // balance history item
			final TextViewHolder vh = (TextViewHolder)holder;
			// The element is cast to CreditTransaction, so a list holding another class fails here
			// at bind time.
			final CreditTransaction item = (CreditTransaction)items.get(position);
			// Types 0, 5, 6 and 11 are shown as credits gained, with a plus sign, and every other
			// type with a minus. For example, type 1 with amount 50 shows "-50 " followed by the
			// credits label.
			vh.title.setText(((item.type==0||item.type==5||item.type==11||item.type==6)?"+":"-")+Integer.toString(item.amount)+" "+context.getString(R.string.label_credits));
			switch (item.type) {
				case 0:
				// For type 0 the text depends on paymentMode values 2 to 5; any other mode leaves
				// the description unchanged.
				switch (item.paymentMode) {
					case 2:
					vh.description.setText(context.getString(R.string.label_payments_credits_stripe));
					break;
					case 3:
					vh.description.setText(context.getString(R.string.label_payments_credits_android));
					break;
					case 4:
					vh.description.setText(context.getString(R.string.label_payments_credits_ios));
					break;
					case 5:
					vh.description.setText(context.getString(R.string.label_payments_credits_admob));
					break;
					default:
					break;
				}
				break;
				case 1:
				vh.description.setText(context.getString(R.string.label_payments_send_gift));
				break;
				case 2:
				vh.description.setText(context.getString(R.string.label_payments_verified_badge));
				break;
				case 3:
				vh.description.setText(context.getString(R.string.label_payments_ghost_mode));
				break;
				case 4:
				vh.description.setText(context.getString(R.string.label_payments_off_admob));
				break;
				case 5:
				vh.description.setText(context.getString(R.string.label_payments_registration_bonus));
				break;
				case 6:
				vh.description.setText(context.getString(R.string.label_payments_referral_bonus));
				break;
				case 11:
				vh.description.setText(context.getString(R.string.label_payments_otp_verification_bonus));
				break;
				default:
				break;
			}
			
			// timeAgo is shown exactly as stored; this adapter does not format it.
			vh.subtitle.setText(item.timeAgo);
			
			break;
			
			case 1: // ImageView item
			final IconViewHolder vh1 = (IconViewHolder)holder;
			GalleryItem item1 = (GalleryItem)items.get(position);
			// Visibility is reset on every bind because holders are recycled: the image is shown
			// and the progress bar and badge are hidden before loading starts.
			vh1.imageView.setVisibility(View.VISIBLE);
			vh1.progressBar.setVisibility(View.GONE);
			vh1.badgeView.setVisibility(View.GONE);
			
			// load thumbnails with custom image loader
			if(item1.itemType == 1) {
				// Items of itemType 1 load their preview image through an ImageLoadListener that
				// receives the badge view. Other items load the full image URL with a
				// ResponseHandler that receives the progress bar and this adapter.
				Picasso.with(context).load(item1.getPreviewVideoImgUrl())
				.into(vh1.imageView,
				new ImageLoadListener(vh1.progressBar, vh1.badgeView, 0));
			} else {
				Picasso.with(context).load(item1.getImgUrl())
				.into(vh1.imageView,
				new ResponseHandler(1, vh1.progressBar, this));
			}
			
			break;
			
			case 2: // ImageTextView item
			final ProfileViewHolder2 vh2 = (ProfileViewHolder2)holder;
			// Profile items are UserProfile objects; photoUrl is checked for null and for empty
			// before Picasso is called.
			UserProfile item2 = (UserProfile)items.get(position);
			
			// Both the progress bar and the photo view are hidden at the start of each bind;
			// without a photo URL, the else branch shows the photo view with the default image.
			vh2.progressBar.setVisibility(View.GONE);
			vh2.avatarView.setVisibility(View.GONE);
			
			// load profile photo
			if (item2.photoUrl != null && item2.photoUrl.length() > 0) {
				// - use the "ImageLoader" class's instance to load the image from the internet
				Picasso.with(context).load(item2.photoUrl)
				.into(vh2.avatarView,
				new ImageLoadListener(vh2.progressBar, vh2.avatarView, 0));
			} else {
				vh2.progressBar.setVisibility(View.GONE);
				vh2.avatarView.setVisibility(View.VISIBLE);
				vh2.avatarView.setImageResource(R.drawable.profile_default_photo);
			}
			
			// set full name and username
			vh2.fullNameView.setText(item2.fullname);
			// The second line joins caption and username, so caption "Hi" with username "ann"
			// gives "Hi @ann".
			vh2.usernameView.setText(item2.caption+" @"+item2.username);
			
			// get if profile is online
			if (item2.online) {
				// The online icon is set in both branches on every bind, so a recycled row never
				// keeps the previous user's state.
				vh2.onlineIconView.setVisibility(View.VISIBLE);
			} else {
				vh2.onlineIconView.setVisibility(View.GONE);
			}
			
			// get if profile has a badge icon
			if ((item2.verify>0)?true:false) {
				// Any verify value above 0 shows the badge icon.
				vh2.badgeIconView.setVisibility(View.VISIBLE);
			} else {
				vh2.badgeIconView.setVisibility(View.GONE);
			}
			
			break;
			
			case 3: // nearby profile item
			final ImageRowViewHolder vh3 = (ImageRowViewHolder)holder;
			NearbyUser item3 = (NearbyUser)items.get(position);
			
			vh3.progressBar.setVisibility(View.GONE);
			// As in case 2, both views start hidden and the else branch falls back to the default
			// photo.
			vh3.imageView.setVisibility(View.GONE);
			
			// load profile photo
			if (item3.photoUrl != null && item3.photoUrl.length() > 0) {
				// - use the "ImageLoader" class's instance to load the image from the internet
				Picasso.with(context).load(item3.photoUrl)
				.into(vh3.imageView,
				new ImageLoadListener(vh3.progressBar, vh3.imageView, 0));
			} else {
				vh3.progressBar.setVisibility(View.GONE);
				vh3.imageView.setVisibility(View.VISIBLE);
				vh3.imageView.setImageResource(R.drawable.profile_default_photo);
			}
			
			// set full name, distance and username
			vh3.titleView.setText(item3.getFullname());
			// The distance is printed with Double.toString, so 2.5 with username "ann" gives
			// "2.5km @ann", and a whole value such as 3 gives "3.0km @ann".
			vh3.subtitleView.setText(Double.toString(item3.distance)+"km"+" @"+item3.username);
			
			// get if profile is online
			if (item3.online) {
				// In this holder, avatarView is the online icon view.
				vh3.avatarView.setVisibility(View.VISIBLE);
			} else {
				vh3.avatarView.setVisibility(View.GONE);
			}
			
			// get if profile has a badge icon
			if (item3.isVerified()) {
				vh3.badgeView.setVisibility(View.VISIBLE);
			} else {
				vh3.badgeView.setVisibility(View.GONE);
			}
			
			break;
			
			default:
			// The default branch binds NearbyUser items the same way as case 3, except that the
			// subtitle is only "@username" with no distance.
			final CardViewHolder vh4 = (CardViewHolder)holder;
			NearbyUser item4 = (NearbyUser)items.get(position);
			
			vh4.progressBar.setVisibility(View.GONE);
			vh4.imageView.setVisibility(View.GONE);
			
			// load profile photo
			if (item4.photoUrl != null && item4.photoUrl.length() > 0) {
				// - use the "ImageLoader" class's instance to load the image from the internet
				Picasso.with(context).load(item4.photoUrl)
				.into(vh4.imageView,
				new ImageLoadListener(vh4.progressBar, vh4.imageView, 0));
			} else {
				vh4.progressBar.setVisibility(View.GONE);
				vh4.imageView.setVisibility(View.VISIBLE);
				vh4.imageView.setImageResource(R.drawable.profile_default_photo);
			}
			
			// set full name and username
			vh4.titleView.setText(item4.getFullname());
			vh4.subtitleView.setText("@"+item4.username);
			
			// get if profile is online
			if (item4.online) {
				vh4.avatarView.setVisibility(View.VISIBLE);
			} else {
				vh4.avatarView.setVisibility(View.GONE);
			}
			
			// get if profile has a badge icon
			if (item4.isVerified()) {
				vh4.badgeView.setVisibility(View.VISIBLE);
			} else {
				vh4.badgeView.setVisibility(View.GONE);
			}
			
			break;
			
		}
	}
	
}
