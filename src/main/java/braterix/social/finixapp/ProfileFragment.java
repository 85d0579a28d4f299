/*
 * Shows one user's profile inside a fragment. It picks which user from the host activity's intent,
 * loads the data through the app's request queue, and fills the header, the info rows, the friends
 * and gallery strips and the wall list from the shared profile object. The loading, error,
 * disabled and content screens are switched by the show methods, and each of them sets
 * contentLoaded, which onPrepareOptionsMenu then reads. Clicks, request responses, permission
 * results and picker results go to small helper objects built with this fragment and an integer
 * selector. Lists, profile and upload state are written to the instance-state bundle and read back
 * when the view is recreated, and photo or cover uploads go out as a multipart OkHttp request
 * whose progress drives a horizontal progress dialog.
 */
package braterix.social.finixapp;

import app.ui.BalanceDialogClickListener;
import app.ui.EmptyStateObserver;
import app.ui.PermissionResultHandler;
import app.ui.ProfileClickListener;
import app.ui.ProfileDialogClickListener;
import app.ui.ProfileDismissListener;
import app.ui.ProfileFragmentCallback;
import app.ui.ProfileImagePickerCallback;
import app.ui.ProfileMenuListener;
import app.ui.ProfileRequest;
import app.ui.ProgressInterceptor;
import app.ui.SendGiftClickListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemAdapter;
import app.adapter.MultiTypeListAdapter;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;


import app.model.NearbyUser;
import app.model.Post;


import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.social.request.GiftsListener;
import app.social.request.ItemRequest;
import app.social.request.ImageSaver;
import app.social.request.PostActions;


import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.tasks.FragmentRunnable;

import upload.UploadCallback;

/**
 * Registered as the SwipeRefreshLayout listener in onCreateView, so a pull on the layout ends up
 * in onRefresh, which reloads the profile.
 */
public class ProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public static final int DEFAULT_VALUE = 0;

	/**
	 * On API 33 and above only READ_MEDIA_IMAGES is requested, because the broad storage
	 * permissions no longer cover media reads there; older versions ask for both write and read
	 * storage. The answer goes to the PermissionResultHandler with selector 2, and the launcher
	 * exists only after onCreateView has registered it.
	 */
	public static void requestStoragePermission(ProfileFragment pageFragment) {
		if (Build.VERSION.SDK_INT >= 33) {
			String permission = Manifest.permission.READ_MEDIA_IMAGES;
			pageFragment.storagePermissionLauncher.launch(new String[]{permission});
		} else {
			String permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			String permission2 = Manifest.permission.READ_EXTERNAL_STORAGE;
			pageFragment.storagePermissionLauncher.launch(new String[]{permission1, permission2});
		}
	}

	/**
	 * Copies the current window attributes first, so gravity, flags and other settings stay as
	 * they are, and then overrides only width and height to fill the screen. Both callers in this
	 * class invoke it after show().
	 */
	public static void maximizeDialog(Dialog dialog) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * onPrepareOptionsMenu uses this to show or hide every item of the menu at once.
	 */
	public static void setMenuItemsVisible(Menu menu, boolean visible) {
		for (int i = 0; i < menu.size(); ++i) {
			MenuItem item = menu.getItem(i);
			item.setVisible(visible);
		}
	}

	/**
	 * Taken from the intent's profileId extra, or set to the signed-in account id when the intent
	 * names no user; onPrepareOptionsMenu compares it with the account id.
	 */
	public long profileId;

	/**
	 * Read from the fragment arguments in onCreate and from the bundle on restore; when true,
	 * onCreateView starts no profile load.
	 */
	public Boolean pager;
	/**
	 * Saved and restored with the bundle; onCreateView skips the initial load when this or pager
	 * is true.
	 */
	public Boolean loaded;

	public View bottomSheetView;

	public BottomSheetBehavior bottomSheetBehavior;

	public Button sendMessageButton;

	public Button galleryMoreButton;

	public MultiTypeListAdapter galleryAdapter;
	/**
	 * Backs galleryAdapter; onCreateView replaces list and adapter together, so the adapter always
	 * points at the current list.
	 */
	public ArrayList galleryList;

	public RecyclerView galleryRecyclerView;

	public MultiTypeListAdapter friendsAdapter;
	/**
	 * Backs friendsAdapter and is replaced together with it in onCreateView.
	 */
	public ArrayList friendsList;

	public Button friendsMoreButton;

	public RecyclerView friendsRecyclerView;

	public TextView messageText;
	public SwipeRefreshLayout refreshLayout;
	public NestedScrollView scrollView;
	public RelativeLayout loadingScreen;
	public RelativeLayout errorScreen;

	public RelativeLayout disabledScreen;
	public TextView disabledMessageText;

	public TextView activeText;
	public LinearLayout locationContainer;
	public LinearLayout facebookContainer;
	public LinearLayout siteContainer;

	public TextView facebookText;
	public LinearLayout statusContainer;
	public TextView statusText;

	public TextView giftsCountText;
	public MaterialRippleLayout giftsButton;

	/**
	 * Set to true only by showContent and to false by the loading, error and disabled screens;
	 * onPrepareOptionsMenu shows items only while it is true.
	 */
	public Boolean contentLoaded;
	/**
	 * Size of the last wall page; onDataLoaded compares it with 20 to decide whether more pages
	 * may exist.
	 */
	public int wallCount;
	/**
	 * 1 when the viewer owns the profile or is a friend, otherwise 0, as set by updateWallAccess.
	 */
	public int wallAccess;

	/**
	 * All four launchers and coverResultLauncher are registered in onCreateView and are null until
	 * it runs.
	 */
	public ActivityResultLauncher cameraPermissionLauncher;
	public ActivityResultLauncher galleryPickLauncher;
	public ActivityResultLauncher storagePermissionLauncher;

	public ActivityResultLauncher photoResultLauncher;

	public RelativeLayout setPhotoButton;
	public RelativeLayout setCoverButton;
	public Button mainActionButton;
	public Button moreButton;
	public ImageButton callButton;
	public TextView itemsCountText;
	public TextView galleryCountText;
	public TextView friendsCountText;
	public LinearLayout infoContainer;


	public CircularImageView profilePhoto;
	public ImageView profileCover;
	public CircularImageView feelingIcon;
	public ActivityResultLauncher coverResultLauncher;

	public CardView friendsSpotlightCard;
	public CardView gallerySpotlightCard;

	public TextView siteText;
	public ImageView onlineIcon;

	public ImageView verifiedIcon;
	public TextView fullnameText;
	public TextView usernameText;
	public int pendingCount = 0;

	public ProgressDialog progressDialog;
	/**
	 * Set to true together with contentLoaded in showContent and kept in the bundle under
	 * "restore".
	 */
	public Boolean restore;
	/**
	 * Wall paging position, saved under "itemId"; loadWall sets it back to 0 for a fresh,
	 * non-refresh load.
	 */
	public int itemId;
	public CardView loginTooltip;
	public Button loginCreateButton;
	public ImageButton closeTooltipButton;
	public BottomSheetDialog photoSheetDialog;
	/**
	 * Backs wallAdapter; onActivityResult replaces or changes entries by position and then
	 * notifies the adapter.
	 */
	public ArrayList<Post> wallItems;
	public ItemAdapter wallAdapter;
	/**
	 * When true, loadWall shows the refresh spinner instead of resetting paging; onDataLoaded
	 * clears it.
	 */
	public Boolean refreshing;
	public Boolean hasMoreWall;
	public NearbyUser profile;
	/**
	 * True while uploadImage is in flight; saved under the "loading" key, so a recreated view
	 * shows the progress dialog again.
	 */
	public Boolean uploading;
	public Boolean preload;
	/**
	 * True only when onCreate fell back to the signed-in user's own profile; the activity title is
	 * then left untouched and the options menu is turned off.
	 */
	public Boolean titleLocked;
	public int giftPosition;
	public TextView locationText;
	public RecyclerView recyclerView;

	/**
	 * A feeling above 0 is shown as a remote image chosen by its number, with the mood drawable as
	 * placeholder and as error image. With no feeling, the owner still sees the generic mood icon
	 * and other viewers see nothing. For example, feeling 3 loads image 3, and feeling 0 on
	 * someone else's profile hides the icon.
	 */
	public final void updateFeelingIcon()
	{
		if (profile.feeling > 0)
		{
			feelingIcon.setVisibility(View.VISIBLE);

			String feelingUrl = "https://social.example/feelings/" + Integer.toString(profile.feeling) + ".png";

			if (feelingUrl != null && feelingUrl.length() > 0)
			{
				ImageLoader imageLoader = App.getInstance().getImageLoader();
				ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(feelingIcon, R.drawable.mood, R.drawable.mood);
				// Loads image
				imageLoader.get(feelingUrl, imageListener);
			}
		}
		else
		{
			if (App.getInstance().accountId == profile.id)
			{
				feelingIcon.setVisibility(View.VISIBLE);
				feelingIcon.setImageResource(R.drawable.ic_mood);
			}
			else
			{
				feelingIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the card first, so it stays hidden unless every condition below holds: a nonzero
	 * friend count and at least one loaded friend. A friendsPrivacy of 0 shows it to every viewer;
	 * any other value shows it only to the owner or to a friend.
	 */
	public final void updateFriendsSpotlight()
	{
		this.friendsSpotlightCard.setVisibility(View.GONE);

		if (profile.friendsCount != 0 && friendsAdapter.getItemCount() != 0)
		{
			if (profile.friendsPrivacy == 0 || App.getInstance().accountId == profile.id || profile.friend)
			{
				this.friendsSpotlightCard.setVisibility(View.VISIBLE);
				this.friendsCountText.setText(Integer.toString(profile.friendsCount) + " " + this.getString(R.string.label_friends));
			}
		}
	}

	public final void updateGiftsCount()
	{
		this.giftsCountText.setText(Integer.toString(profile.giftsCount));
	}

	/**
	 * Follows the same rule as the friends card, using photosCount, the gallery adapter and
	 * galleryPrivacy.
	 */
	public final void updateGallerySpotlight()
	{
		this.gallerySpotlightCard.setVisibility(View.GONE);

		if (profile.photosCount != 0 && galleryAdapter.getItemCount() != 0)
		{
			if (profile.galleryPrivacy == 0 || App.getInstance().accountId == profile.id || profile.friend)
			{
				this.gallerySpotlightCard.setVisibility(View.VISIBLE);
				this.galleryCountText.setText(Integer.toString(profile.photosCount) + " " + this.getString(R.string.label_photos));
			}
		}
	}

	/**
	 * Renders the whole header from the profile object, then runs the spotlight, gifts and
	 * friend-button updaters and starts the image loads. It ends with showContent and a menu
	 * refresh, so the caller must have the profile fields filled in before calling it.
	 */
	public final void populateProfile() {
		this.updateFeelingIcon();

		// A lastActive of 0 always reads as offline, whatever the online flag says.
		if(profile.lastActive == 0) {
			activeText.setText(getString(R.string.label_offline));
			onlineIcon.setVisibility(View.GONE);
		} else {
			if(profile.online) {
				activeText.setText(getString(R.string.label_online));
				onlineIcon.setVisibility(View.VISIBLE);
			} else {
				activeText.setText(profile.lastActiveString);
				onlineIcon.setVisibility(View.GONE);
			}
		}

		infoContainer.setVisibility(View.GONE);

		// An infoPrivacy of 0 shows the info block to everyone, 1 to the owner and friends, and
		// any other value to the owner only. For example, value 2 viewed by a friend keeps it
		// hidden, because && binds tighter than ||.
		if(profile.infoPrivacy != 0) {
			if(App.getInstance().accountId == profile.id || profile.infoPrivacy == 1 && profile.friend) {
				infoContainer.setVisibility(View.VISIBLE);
			}
		} else {
			infoContainer.setVisibility(View.VISIBLE);
		}


		usernameText.setText("@" + profile.username);

		// Turns a null location into an empty string, so setText and the later length check work
		// on it.
		if(profile.location == null) {
			profile.location = "";
		}

		locationText.setText(profile.location);

		facebookText.setText(profile.facebookPage);

		siteText.setText(profile.instagramPage);

		statusText.setText(profile.bio);



		// Sizes the icon to half its intrinsic size. setCompoundDrawables draws with the bounds
		// exactly as given, so the drawable needs setBounds or it won't appear; for example, a 48
		// by 48 icon is drawn at 24 by 24.
		Drawable messagesIcon = getContext().getResources().getDrawable(R.drawable.ic_messages);
		int h = (int) (messagesIcon.getIntrinsicWidth()*(0.5));
		int w = (int) (messagesIcon.getIntrinsicHeight()*(0.5));
		messagesIcon.setBounds(0, 0, h, w);
		sendMessageButton.setCompoundDrawables(messagesIcon, null, null, null);



		Drawable moreIcon = getContext().getResources().getDrawable(R.drawable.ic_horizontal_popup);
		h = (int) (moreIcon.getIntrinsicWidth()*(0.5));
		w = (int) (moreIcon.getIntrinsicHeight()*(0.5));
		moreIcon.setBounds(0, 0, h, w);
		moreButton.setCompoundDrawables(moreIcon, null, null, null);


		// On the owner's own profile only the photo and cover setters are offered; messaging and
		// calling are hidden.
		if(profile.id == App.getInstance().accountId) {
			sendMessageButton.setVisibility(View.GONE);
			setPhotoButton.setVisibility(View.VISIBLE);
			setCoverButton.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.GONE);
		} else {
			callButton.setVisibility(View.GONE);
			// The call button needs three things: video calls switched on app-wide, the user's
			// allowVideoCalls set to 1, and no block in place.
			if(App.getInstance().settings.videoCalls == 1 && profile.allowVideoCalls == 1 && !profile.blocked) {
				callButton.setVisibility(View.VISIBLE);
			}

			setPhotoButton.setVisibility(View.GONE);
			setCoverButton.setVisibility(View.GONE);

			sendMessageButton.setVisibility(View.GONE);
			// Messaging is offered when the user isn't blocked and allowMessages is 1, or is 0 and
			// the viewer is a friend; any other value hides the button.
			if(!profile.blocked && (profile.allowMessages == 1 || profile.allowMessages == 0 && profile.friend)) {
				sendMessageButton.setVisibility(View.VISIBLE);
			}
		}

		if(profile.location == null) {
			profile.location = "";
		}


		if(profile.location != null) {

			if(profile.location == null) {
				profile.location = "";
			}

			// An empty location hides its row, so no bare label is shown.
			if(profile.location.length() != 0)
			{
				locationContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				locationContainer.setVisibility(View.GONE);
			}
		}
		else
		{
			locationContainer.setVisibility(View.GONE);
		}
		// A null or empty value hides its row, and the same rule is applied to the site and bio
		// rows below.
		if(profile.facebookPage == null || profile.facebookPage.length() == 0) {
			facebookContainer.setVisibility(View.GONE);
		} else {
			facebookContainer.setVisibility(View.VISIBLE);
		}
		if(profile.instagramPage == null || profile.instagramPage.length() == 0) {
			siteContainer.setVisibility(View.GONE);
		} else {
			siteContainer.setVisibility(View.VISIBLE);
		}




		if(profile.bio == null || profile.bio.length() == 0) {
			statusContainer.setVisibility(View.GONE);
		} else {
			statusContainer.setVisibility(View.VISIBLE);
		}

		// Falls back to the username when no full name is set, and updates the activity title only
		// when it isn't locked.
		if(profile.getFullname().length() == 0) {
			fullnameText.setText(profile.username);

			if(!titleLocked) {
				this.getActivity().setTitle(profile.username);
			}
		} else {
			fullnameText.setText(profile.getFullname());

			if(!titleLocked) {
				this.getActivity().setTitle(profile.getFullname());
			}
		}


		if(!profile.isVerified()) {
			verifiedIcon.setVisibility(View.GONE);
		} else {
			verifiedIcon.setVisibility(View.VISIBLE);
		}

		this.updateFriendsSpotlight();

		// With no posts, a message appears instead of the wall, worded one way for the owner and
		// another for other viewers.
		if(profile.postsCount == 0) {
			messageText.setVisibility(View.VISIBLE);
			if(App.getInstance().accountId == profile.id) {
				messageText.setText(getText(R.string.label_you_havent_items));
			} else {
				messageText.setText(getText(R.string.label_user_havent_items));
			}
		} else {
			messageText.setVisibility(View.GONE);
		}

		itemsCountText.setText(Integer.toString(profile.postsCount));

		this.updateGallerySpotlight();

		this.updateGiftsCount();

		this.updateFriendButton();

		// Expects a non-null URL. A load starts only for a non-empty URL, and the default photo is
		// shown while loading and on error.
		String defUrl = profile.getPhotoUrl();

		if(defUrl.length() > 0) {
			ImageLoader imageLoader = App.getInstance().getImageLoader();
			// Image listener with placeholder and error images
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(profilePhoto, R.drawable.profile_default_photo, R.drawable.profile_default_photo);
			// Loads image
			imageLoader.get(defUrl, imageListener);
		}

		String coverUrl = profile.coverUrl;

		if(coverUrl.length() > 0) {
			ImageLoader imageLoader = App.getInstance().getImageLoader();
			// Image listener with placeholder and error images
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(profileCover, R.drawable.profile_default_cover, R.drawable.profile_default_cover);
			// Loads image
			imageLoader.get(coverUrl, imageListener);
			// Alpha 200 out of 255 draws the cover at about 78 percent opacity; this is applied
			// only when a cover URL exists.
			profileCover.setImageAlpha(200);
		}

		// showContent sets contentLoaded before the menu is invalidated, so onPrepareOptionsMenu
		// sees the loaded state.
		this.showContent();

		// The menu is refreshed only while the fragment is visible, and any exception from the
		// activity call is printed instead of thrown.
		if (this.isVisible()) {
			try {
				getActivity().invalidateOptionsMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks run in order: owner first, then existing friendship, then a pending request, and
	 * otherwise an add-friend label.
	 */
	public final void updateFriendButton() {
		if(this.profile.id == App.getInstance().accountId) {
			this.mainActionButton.setText(R.string.action_new_item);
		} else if(this.profile.friend) {
			this.mainActionButton.setText(R.string.action_remove_from_friends);
		} else if(this.profile.friendRequestSent) {
			this.mainActionButton.setText(R.string.action_cancel_friends_request);
		} else {
			this.mainActionButton.setText(R.string.action_add_to_friends);
		}
	}

	/**
	 * Sets uploading, turns the dialog into a 0 to 100 bar, and builds a client whose
	 * ProgressInterceptor reports to the callback. It then posts the file, the account id, the
	 * access token and imageType as a multipart form, and UploadCallback, which also gets
	 * imageType, handles the reply.
	 */
	public final void uploadImage(File imageFile, int imageType) {
		uploading = true;
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A null number format hides the current/max text, leaving only the percentage.
		this.progressDialog.setProgressNumberFormat(null);
		this.progressDialog.setProgress(0);
		this.progressDialog.setMax(100);
		this.showProgressDialog();

		ProfileFragmentCallback progressListener = new ProfileFragmentCallback(this, 19);

		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

		ProgressInterceptor progressInterceptor = new ProgressInterceptor(progressListener);
		builder.addInterceptor(progressInterceptor);

		OkHttpClient client = builder.build();

		Uri returnUri = Uri.fromFile(imageFile);
		// The MIME type is looked up from the file name's extension, lower-cased; the result goes
		// into the file part's media type.
		String extension = MimeTypeMap.getFileExtensionFromUrl(returnUri.toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

		// Any exception while building or enqueueing the request clears uploading and closes the
		// dialog, so the screen doesn't stay blocked.
		try {
			MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
			requestBodyBuilder.setType(MultipartBody.FORM);
			MediaType imagetype = MediaType.parse(type);
			requestBodyBuilder.addFormDataPart("uploaded_file", imageFile.getName(), RequestBody.create(imageFile, imagetype));
			requestBodyBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
			requestBodyBuilder.addFormDataPart("accessToken", App.getInstance().accessToken);
			requestBodyBuilder.addFormDataPart("imgType", Integer.toString(imageType));
			MultipartBody requestBody = requestBodyBuilder.build();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(App.apiUrl("https://social.example/api/v2/method/profile.uploadImg"));
			requestBuilder.post(requestBody);
			Request request = requestBuilder.build();
			client.newCall(request).enqueue(new UploadCallback(this, request, imageType));
		} catch (Exception ex) {
			uploading = false;
			hideProgressDialog();
		}
	}

	@Override
	public final void onRefresh() {
		if(App.getInstance().isConnected()) {
			loadProfile();
		} else {
			this.refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Passes the target's id, username, full name and photo URL as extras to the call activity.
	 */
	public final void startVideoCall() {
		Intent intent = new Intent(getActivity(), AgoraVideoCallActivity.class);
		intent.putExtra("to_user_id", this.profile.id);
		intent.putExtra("to_user_username", this.profile.username);
		intent.putExtra("to_user_fullname", this.profile.getFullname());
		intent.putExtra("to_user_photo_url", this.profile.getPhotoUrl());
		startActivity(intent);
	}

	/**
	 * Owner or friend gets 1, everyone else 0.
	 */
	public final void updateWallAccess() {
		boolean visible = App.getInstance().accountId == profile.id || profile.friend;
		this.wallAccess = visible ? 1 : 0;
	}

	/**
	 * Lists gifts from the app-wide cached list in a full-screen dialog and shows the current
	 * balance formatted with the default locale. The send button and preview start hidden; the
	 * GiftSheetViews object set as the adapter's tag holds those views and this fragment.
	 */
	public final void showGiftsDialog()
	{
		MultiTypeListAdapter giftsAdapter = new MultiTypeListAdapter(ProfileFragment.this.getActivity(), App.getInstance().getGifts(), 5);

		Dialog dialog = new Dialog(ProfileFragment.this.getActivity());
		dialog.setContentView(R.layout.dialog_gifts);
		dialog.setCancelable(true);

		LinearLayout giftPreviewLayout = (LinearLayout) dialog.findViewById(R.id.gift_preview_layout);
		EditText giftMessageEditText = (EditText) dialog.findViewById(R.id.message);
		ImageView giftPreviewImage = (ImageView) dialog.findViewById(R.id.image);

		ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);

		((TextView) dialog.findViewById(R.id.title_label)).setText(R.string.dlg_choice_gift_title);
		((TextView) dialog.findViewById(R.id.subtitle_label)).setText(String.format(Locale.getDefault(), ProfileFragment.this.getString(R.string.account_balance_label), App.getInstance().balance));

		AppCompatButton buyCreditsButton = (AppCompatButton) dialog.findViewById(R.id.balance_button);
		buyCreditsButton.setOnClickListener(new BalanceDialogClickListener(this, dialog, 0));

		AppCompatButton cancelButton = (AppCompatButton) dialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new BalanceDialogClickListener(this, dialog, 1));

		AppCompatButton sendGiftButton = (AppCompatButton) dialog.findViewById(R.id.send_button);
		sendGiftButton.setOnClickListener(new SendGiftClickListener(this, giftMessageEditText, dialog));
		sendGiftButton.setVisibility(View.GONE);

		giftPreviewLayout.setVisibility(View.GONE);

		NestedScrollView nestedScrollView = (NestedScrollView) dialog.findViewById(R.id.nested_view);

		// Setup recycler view
		RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);

		// The grid width comes from ImageSaver.getGridSpanCount for the current activity.
		int spanCount = ImageSaver.getGridSpanCount(ProfileFragment.this.getActivity());
		GridLayoutManager layoutManager = new GridLayoutManager(ProfileFragment.this.getActivity(), spanCount);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(giftsAdapter);
		recyclerView.setNestedScrollingEnabled(true);

		// Setup empty state view
		EmptyStateObserver emptyStateObserver = new EmptyStateObserver(recyclerView, progressBar, 0);
		giftsAdapter.registerAdapterDataObserver(emptyStateObserver);

		// Setup adapter listeners
		giftsAdapter.tag = new app.ui.GiftSheetViews(this, giftPreviewImage, recyclerView, giftPreviewLayout, sendGiftButton);

		// The gift list is fetched only when the shared cache is empty; the success and error
		// listeners are separate GiftsListener objects bound to the same adapter.
		if(App.getInstance().getGifts().size() == 0) {
			// Show progress bar
			recyclerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			new PostActions(ProfileFragment.this.getActivity());

			GiftsListener listener =  new GiftsListener(giftsAdapter);
			GiftsListener errorListener =  new GiftsListener(giftsAdapter);

			ItemRequest selectRequest = new ItemRequest("https://social.example/api/v2/method/gifts.select", listener, errorListener, 0);

			App.getInstance().addToRequestQueue(selectRequest);
		}

		// Shown first, then maximized, the same order showPhotoChoiceSheet uses.
		dialog.show();

		maximizeDialog(dialog);
	}

	/**
	 * Collapses the page's own bottom sheet if it is expanded, then builds a new camera or gallery
	 * chooser dialog on each call. The new dialog is kept in photoSheetDialog, replacing any
	 * earlier one, and a ProfileDismissListener is attached.
	 */
	public final void showPhotoChoiceSheet()
	{
		// 3 = expanded, 4 = collapsed
		if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
		{
			//hide menu
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}

		View sheetView = this.getLayoutInflater().inflate(R.layout.choice_image_sheet_list, null);

		MaterialRippleLayout pickCamera = sheetView.findViewById(R.id.camera_button);
		MaterialRippleLayout pickPhoto = sheetView.findViewById(R.id.gallery_button);

		pickPhoto.setOnClickListener(new ProfileClickListener(this, 21));

		pickCamera.setOnClickListener(new ProfileClickListener(this, 23));

		photoSheetDialog = new BottomSheetDialog(this.getActivity());

		photoSheetDialog.setContentView(sheetView);
		photoSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		photoSheetDialog.show();

		maximizeDialog(photoSheetDialog);
		photoSheetDialog.setOnDismissListener(new ProfileDismissListener(this, 1));
	}

	/**
	 * Queues the profile request with separate success and error callbacks and a retry policy, all
	 * of them ProfileFragmentCallback selectors; the response is handled there, not in this
	 * method.
	 */
	public final void loadProfile()
	{
		Log.e("Morgan", "getData Profile");
		ProfileRequest profileRequest = new ProfileRequest(this, "https://social.example/api/v2/method/profile.get", new ProfileFragmentCallback(this, 4), new ProfileFragmentCallback(this, 5), 0);
		profileRequest.setRetryPolicy(new ProfileFragmentCallback(this, 6));
		App.getInstance().addToRequestQueue(profileRequest);
	}

	/**
	 * Queues the friends list request; unlike loadProfile it sets no custom retry policy.
	 */
	public final void loadFriends() {
		ProfileRequest friendsRequest = new ProfileRequest(this, "https://social.example/api/v2/method/friends.get", new ProfileFragmentCallback(this, 7), new ProfileFragmentCallback(this, 8), 1);
		App.getInstance().addToRequestQueue(friendsRequest);
	}

	/**
	 * Dispatches on request code. An edited profile is copied back and re-rendered, code 4 reloads
	 * the profile, code 7 stores a new feeling, code 10 replaces an edited post, and code 12 marks
	 * a repost.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Edit profile
		if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// With RESULT_OK the returned intent is expected to carry these extras; missing
			// integers fall back to 0.
			profile.fullname = data.getStringExtra("fullname");
			profile.location = data.getStringExtra("location");
			profile.facebookPage = data.getStringExtra("facebookPage");
			profile.instagramPage = data.getStringExtra("instagramPage");
			profile.bio = data.getStringExtra("bio");
			profile.sex = data.getIntExtra("sex", 0);
			profile.year = data.getIntExtra("year", 0);
			profile.month = data.getIntExtra("month", 0);
			profile.day = data.getIntExtra("day", 0);
			this.populateProfile();
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			this.loadProfile();
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			profile.feeling = data.getIntExtra("feeling", 0);
			Log.e("Return", Integer.toString(profile.feeling));
			this.updateFeelingIcon();
		} else if(requestCode == 10) {
			if(resultCode == Activity.RESULT_OK) {
				int position = data.getIntExtra("position", 0);

				if(data.getExtras() != null) {
					Post itemCard = data.getExtras().getParcelable("item");
					// The post at the returned position, 0 by default, is swapped for the parcel,
					// and the adapter is notified even when no extras came back.
					wallItems.set(position, itemCard);
				}
				wallAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK) {
				int position = data.getIntExtra("position", 0);
				// The post at that position gains a repost; for example, a count of 4 becomes 5
				// and reposted turns true.
				Post itemCard = this.wallItems.get(position);
				itemCard.reposted = true;
				itemCard.repostsCount++;
				wallAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Keeps the fragment instance across configuration changes and works out which profile to show
	 * before any view exists.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		this.setRetainInstance(true);

		Intent intent = getActivity().getIntent();

		this.profileId = intent.getLongExtra("profileId", 0);
		String profileMention = intent.getStringExtra("profileMention");

		// With neither an id nor a mention in the intent, the fragment shows the signed-in user's
		// own profile and locks the title. If only a mention is given, profileId stays 0.
		if(this.profileId == 0 && (profileMention == null || profileMention.length() == 0)) {
			this.profileId = App.getInstance().accountId;
			this.titleLocked = true;
		}

		// The options menu is enabled only when the title isn't locked.
		if(this.titleLocked) {
			this.setHasOptionsMenu(false);
		} else {
			this.setHasOptionsMenu(true);
		}

		// Starts with a profile object that holds only the id, so requests can use it before the
		// first load completes.
		this.profile = new NearbyUser();
		this.profile.id = this.profileId;

		// These lists and adapters are created again in onCreateView, either from the bundle or
		// empty.
		this.wallItems = new ArrayList<>();
		this.wallAdapter = new ItemAdapter(getActivity(), wallItems);

		this.galleryList = new ArrayList<>();
		this.galleryAdapter = new MultiTypeListAdapter(getActivity(), this.galleryList, 4);

		this.friendsList = new ArrayList<>();
		this.friendsAdapter = new MultiTypeListAdapter(getActivity(), this.friendsList, 3);

		Bundle arguments = this.getArguments();

		// pager comes from the arguments only when arguments were supplied; otherwise it keeps the
		// constructor's false.
		if(arguments != null){
			pager = arguments.getBoolean("pager", false);
			Log.e("Morgan", "has pager");
		}
	}

	/**
	 * Restores or resets state, binds views and listeners, registers result launchers, and then
	 * decides which screen to show first.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//inflate the layout for the fragment
		View view = inflater.inflate(R.layout.fragment_profile, container, false);

		// Keys must match onSaveInstanceState exactly; the restored profile replaces the
		// placeholder built in onCreate.
		if(savedInstanceState != null) {
			this.wallItems = savedInstanceState.getParcelableArrayList("State Adapter Data");
			this.wallAdapter = new ItemAdapter(getActivity(), this.wallItems);
			this.galleryList = savedInstanceState.getParcelableArrayList("State Adapter Data 2");
			this.galleryAdapter = new MultiTypeListAdapter(getActivity(), this.galleryList, 4);
			this.friendsList = savedInstanceState.getParcelableArrayList("State Adapter Data 3");
			this.friendsAdapter = new MultiTypeListAdapter(getActivity(), this.friendsList, 3);
			itemId = savedInstanceState.getInt("itemId");
			restore = savedInstanceState.getBoolean("restore");
			uploading = savedInstanceState.getBoolean("loading");
			preload = savedInstanceState.getBoolean("preload");
			loaded = savedInstanceState.getBoolean("loaded");
			pager = savedInstanceState.getBoolean("pager");
			this.profile = savedInstanceState.getParcelable("profileObj");
		} else {
			wallItems = new ArrayList<>();
			wallAdapter = new ItemAdapter(getActivity(), this.wallItems);
			galleryList = new ArrayList<>();
			galleryAdapter = new MultiTypeListAdapter(getActivity(), this.galleryList, 4);
			friendsList = new ArrayList<>();
			friendsAdapter = new MultiTypeListAdapter(getActivity(), this.friendsList, 3);
			itemId = 0;
			restore = false;
			uploading = false;
			preload = false;
			loaded = false;
			pager = false;
		}

		// The dialog is bound to the current activity, so a recreated view gets a new one. Not
		// cancelable, so the dialog cannot be dismissed by the user while an upload runs.
		this.progressDialog = new ProgressDialog(getActivity());
		// Shown as a plain spinner with this message unless an upload is restored below.
		this.progressDialog.setMessage(getString(R.string.msg_loading));
		this.progressDialog.setCancelable(false);

		// A restored in-flight upload shows the horizontal bar again on the new dialog.
		if(uploading) {
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setProgressNumberFormat(null);
			this.progressDialog.setMax(100);
			this.showProgressDialog();
		}
		this.loginTooltip = view.findViewById(R.id.login_create_tooltip);
		this.loginCreateButton = view.findViewById(R.id.login_create_button);
		this.closeTooltipButton = view.findViewById(R.id.close_tooltip_button);

		this.loginTooltip.setVisibility(View.GONE);

		this.closeTooltipButton.setOnClickListener(new ProfileClickListener(this, 6));

		this.loginCreateButton.setOnClickListener(new ProfileClickListener(this, 12));

		// Result launchers must be registered before the fragment reaches STARTED, which
		// onCreateView comes before.
		photoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileImagePickerCallback(this, 0));
		coverResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileImagePickerCallback(this, 1));

		// Gallery picking asks for a single permission; the camera and storage launchers ask for
		// several at once.
		galleryPickLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultHandler(this, 0));
		cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(this, 1));
		storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(this, 2));

		this.refreshLayout = view.findViewById(R.id.profileRefreshLayout);
		this.refreshLayout.setOnRefreshListener(this);

		this.scrollView = view.findViewById(R.id.nestedScrollView);

		this.loadingScreen = view.findViewById(R.id.profileLoadingScreen);
		this.errorScreen = view.findViewById(R.id.profileErrorScreen);

		this.disabledScreen = view.findViewById(R.id.profileDisabledScreen);
		TextView errorScreenMessageText = view.findViewById(R.id.profileErrorScreenMsg);
		this.disabledMessageText = view.findViewById(R.id.profileDisabledScreenMsg);

		bottomSheetView = view.findViewById(R.id.bottom_sheet);
		// BottomSheetBehavior.from throws unless the view's parent is a CoordinatorLayout using
		// this behavior.
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

		this.setPhotoButton = view.findViewById(R.id.setProfilePhotoButton);
		setCoverButton = view.findViewById(R.id.setProfileCoverButton);

		setPhotoButton.setOnClickListener(new ProfileClickListener(this, 25));
		setCoverButton.setOnClickListener(new ProfileClickListener(this, 26));

		sendMessageButton = view.findViewById(R.id.profile_action_send_message);
		moreButton = view.findViewById(R.id.profile_action_more);

		callButton = view.findViewById(R.id.profileCallBtn);
		callButton.setOnClickListener(new ProfileClickListener(this, 0));

		mainActionButton = view.findViewById(R.id.profile_action_main);
		mainActionButton.setOnClickListener(new ProfileClickListener(this, 1));

		sendMessageButton.setOnClickListener(new ProfileClickListener(this, 2));

		moreButton.setOnClickListener(new ProfileClickListener(this, 3));

		TextView textView = view.findViewById(R.id.friendsSpotlightTitle);

		this.friendsCountText = view.findViewById(R.id.friendsSpotlightCount);

		this.friendsMoreButton = view.findViewById(R.id.friendsSpotlightMoreBtn);
		friendsSpotlightCard = view.findViewById(R.id.friendsSpotlight);

		this.friendsRecyclerView = view.findViewById(R.id.friendsSpotlightRecyclerView);

		friendsSpotlightCard.setVisibility(View.GONE);

		// 0 = horizontal orientation
		this.friendsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		this.friendsRecyclerView.setAdapter(friendsAdapter);

		// Each adapter gets its own ProfileFragmentCallback with a different selector: 0 for
		// friends, 1 for gallery, 2 for the wall.
		this.friendsAdapter.tag = new ProfileFragmentCallback(this, 0);

		TextView gallerySpotlightTitle = view.findViewById(R.id.gallerySpotlightTitle);

		this.galleryCountText = view.findViewById(R.id.gallerySpotlightCount);

		this.galleryMoreButton = view.findViewById(R.id.gallerySpotlightMoreBtn);
		gallerySpotlightCard = view.findViewById(R.id.gallerySpotlight);

		this.galleryRecyclerView = view.findViewById(R.id.gallerySpotlightRecyclerView);

		gallerySpotlightCard.setVisibility(View.GONE);

		this.galleryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		this.galleryRecyclerView.setAdapter(galleryAdapter);

		this.galleryAdapter.tag = new ProfileFragmentCallback(this, 1);

		this.recyclerView = view.findViewById(R.id.recyclerView);

		wallAdapter.listener = new ProfileFragmentCallback(this, 2);

		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setAdapter(wallAdapter);
		// Nested scrolling is off, so the outer NestedScrollView scrolls the wall; its scroll
		// listener with selector 3 is attached to that outer view.
		this.recyclerView.setNestedScrollingEnabled(false);

		this.scrollView.setOnScrollChangeListener(new ProfileFragmentCallback(this, 3));

		fullnameText = view.findViewById(R.id.profileFullname);
		usernameText = view.findViewById(R.id.profileUsername);
		itemsCountText = view.findViewById(R.id.profileItemsCount);
		giftsCountText = view.findViewById(R.id.profileGiftsCount);
		MaterialRippleLayout itemsButton = view.findViewById(R.id.profileItemsBtn);
		giftsButton = view.findViewById(R.id.profileGiftsBtn);

		this.infoContainer = view.findViewById(R.id.profileInfoContainer);
		this.locationContainer = view.findViewById(R.id.profileLocationContainer);
		this.onlineIcon = view.findViewById(R.id.profileOnlineIcon);
		this.verifiedIcon = view.findViewById(R.id.profileIcon);
		this.statusContainer = view.findViewById(R.id.profileStatusContainer);
		LinearLayout activeContainer = view.findViewById(R.id.profileActiveContainer);
		this.facebookContainer = view.findViewById(R.id.profileFacebookContainer);
		this.siteContainer = view.findViewById(R.id.profileSiteContainer);


		this.activeText = view.findViewById(R.id.profileActive);
		this.locationText = view.findViewById(R.id.profileLocation);
		this.facebookText = view.findViewById(R.id.profileFacebookUrl);
		this.siteText = view.findViewById(R.id.profileSiteUrl);
		this.statusText = view.findViewById(R.id.profileStatus);

		this.galleryMoreButton.setOnClickListener(new ProfileClickListener(this, 4));

		this.facebookText.setOnClickListener(new ProfileClickListener(this, 5));

		this.siteText.setOnClickListener(new ProfileClickListener(this, 7));

		this.friendsMoreButton.setOnClickListener(new ProfileClickListener(this, 8));

		this.giftsButton.setOnClickListener(new ProfileClickListener(this, 9));

		this.messageText = view.findViewById(R.id.profileMessage);

		this.profilePhoto = view.findViewById(R.id.profilePhoto);
		this.profileCover = view.findViewById(R.id.profileCover);

		this.profilePhoto.setOnClickListener(new ProfileClickListener(this, 10));

		this.feelingIcon = view.findViewById(R.id.feelingIcon);

		this.feelingIcon.setOnClickListener(new ProfileClickListener(this, 11));

		// An empty full name means no data yet, so a load starts when connected and neither pager
		// nor loaded is set, and the error screen shows when offline. With a name present, being
		// offline or in a pager shows the error screen; otherwise state 0 renders the content and
		// any other state shows the disabled screen.
		if (profile.getFullname() == null || profile.getFullname().length() == 0) {
			if (!pager && !loaded) {
				if (App.getInstance().isConnected()) {
					this.showLoadingScreen();
					this.loadProfile();
					Log.e("Profile", "OnReload");
				} else {
					this.showErrorScreen();
				}
			}
		} else if (!App.getInstance().isConnected() || pager) {
			this.showErrorScreen();
		} else {
			Log.e("Morgan", "!pager");
			// For example, a restored profile with state 0 is rendered at once from saved data,
			// without a new request.
			if (profile.state == 0) {
				this.showContent();
				this.onDataLoaded();
				populateProfile();
			} else {
				this.showDisabledScreen();
			}
		}



		return view;
	}

	/**
	 * Blocked users get a toast instead of the gift dialog; the item is consumed either way.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_new_gift: {

				if(!profile.blocked) {
					this.showGiftsDialog();
				} else {
					Toast.makeText(this.getActivity(), getString(R.string.error_action), Toast.LENGTH_SHORT).show();
				}

				return true;
			}
			default:
				// Do nothing
		}

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Before content loads every item is hidden. Once loaded, a non-zero state hides all items and
	 * another user's profile shows all of them.
	 */
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		if(contentLoaded) {
			if(profile.state != 0) {
				setMenuItemsVisible(menu, false);
				return;
			}

			if(App.getInstance().accountId != profileId) {
				setMenuItemsVisible(menu, true);
				return;
			}

			// On the viewer's own profile the gift item is removed, and the code then falls
			// through to hide the rest.
			menu.removeItem(R.id.action_new_gift);
		}

		setMenuItemsVisible(menu, false);
	}

	public final void loadGallery() {
		ProfileRequest galleryRequest = new ProfileRequest(this, "https://social.example/api/v2/method/gallery.get", new ProfileFragmentCallback(this, 9), new ProfileFragmentCallback(this, 10), 2);
		App.getInstance().addToRequestQueue(galleryRequest);
	}

	/**
	 * A refresh shows the spinner and keeps itemId; a normal load sets itemId to 0, so the wall
	 * starts from its first page.
	 */
	public final void loadWall() {

		if(this.refreshing)
		{
			this.refreshLayout.setRefreshing(true);
		}
		else
		{
			this.itemId = 0;
		}

		ProfileRequest wallRequest = new ProfileRequest(this, "https://social.example/api/v2/method/wall.get", new ProfileFragmentCallback(this, 15), new ProfileFragmentCallback(this, 16), 5);
		App.getInstance().addToRequestQueue(wallRequest);
	}

	public final void hideProgressDialog() {
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A full page of 20 items means more may follow. For example, wallCount 20 sets hasMoreWall
	 * true and 13 sets it false. It then refreshes all three adapters and stops the refresh state.
	 */
	public final void onDataLoaded() {
		// Check if we have more entries
		hasMoreWall = wallCount == 20;
		// Notify dataset changed
		wallAdapter.notifyDataSetChanged();
		// Notify dataset changed
		friendsAdapter.notifyDataSetChanged();
		// Notify dataset changed
		galleryAdapter.notifyDataSetChanged();
		// Toggle refreshing view
		refreshLayout.setRefreshing(false);

		refreshing = false;
	}

	/**
	 * The chosen wall position goes to the ProfileMenuListener, which handles the yes answer.
	 */
	public final void showShareDialog(int position) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());

		dialogBuilder.setTitle(getText(R.string.label_post_share));
		CharSequence message = getText(R.string.label_post_share_desc);

		// Message and cancelable flag are set directly on the dialog params
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(true);

		dialogBuilder.setNegativeButton(this.getText(R.string.action_no), new ProfileDialogClickListener(this, 1));

		dialogBuilder.setPositiveButton(this.getText(R.string.action_yes), new ProfileMenuListener(this, position, 1));

		dialogBuilder.show();
	}

	/**
	 * The login tooltip is shown only on the user's own profile, when the login-create mode is
	 * non-zero and the settings allow the tooltip.
	 */
	public final void showContent() {
		if(!titleLocked) {
			this.getActivity().setTitle(profile.getFullname());
		}

		if(App.getInstance().loginCreateMode != 0 && profile.id == App.getInstance().accountId && App.getInstance().settings.showLoginTooltip) {
			loginTooltip.setVisibility(View.VISIBLE);
		}

		this.disabledScreen.setVisibility(View.GONE);
		this.loadingScreen.setVisibility(View.GONE);
		this.errorScreen.setVisibility(View.GONE);
		this.refreshLayout.setVisibility(View.VISIBLE);
		this.refreshLayout.setRefreshing(false);

		// Both flags become true together; onPrepareOptionsMenu reads contentLoaded.
		restore = contentLoaded = true;
	}

	/**
	 * Unlike the error and loading screens, this sets the title even when it is locked.
	 */
	public final void showDisabledScreen() {
		if(profile.state != 0) {
			disabledMessageText.setText(getText(R.string.msg_account_blocked));
		}

		this.getActivity().setTitle(getText(R.string.label_account_disabled));

		this.refreshLayout.setVisibility(View.GONE);
		this.loadingScreen.setVisibility(View.GONE);
		this.errorScreen.setVisibility(View.GONE);
		this.disabledScreen.setVisibility(View.VISIBLE);

		contentLoaded = false;
	}

	public final void showErrorScreen() {
		if(!titleLocked) {
			this.getActivity().setTitle(getText(R.string.title_activity_profile));
		}

		this.loadingScreen.setVisibility(View.GONE);
		this.disabledScreen.setVisibility(View.GONE);
		this.refreshLayout.setVisibility(View.GONE);
		this.errorScreen.setVisibility(View.VISIBLE);

		contentLoaded = false;
	}

	public final void showLoadingScreen() {
		if(!titleLocked) {
			this.getActivity().setTitle(getText(R.string.title_activity_profile));
		}

		this.refreshLayout.setVisibility(View.GONE);
		this.errorScreen.setVisibility(View.GONE);
		this.disabledScreen.setVisibility(View.GONE);
		this.loadingScreen.setVisibility(View.VISIBLE);

		contentLoaded = false;
	}

	/**
	 * Guarded so repeated calls don't show the dialog twice.
	 */
	public final void showProgressDialog() {
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Fragments need a public no-argument constructor for system recreation, and all flags start
	 * false here.
	 */
	public ProfileFragment() {
		this.contentLoaded = false;
		this.refreshing = false;
		this.hasMoreWall = false;
		this.itemId = 0;
		this.wallCount = 0;
		this.wallAccess = 0;
		this.uploading = false;
		this.restore = false;
		this.preload = false;
		this.pager = false;
		this.loaded = false;
		this.titleLocked = false;
		this.giftPosition = 0;
	}

	@Override
	public final void onAttach(Activity mActivity) {
		super.onAttach(mActivity);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		// Clears the menu before inflating, so items already added are not duplicated.
		menu.clear();

		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_profile, menu);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// The dialog belongs to the activity window, so it is closed when the view goes away, to
		// avoid a leaked window.
		hideProgressDialog();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	/**
	 * Writes the same keys that onCreateView reads back; the three lists are stored as parcelable
	 * array lists.
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("itemId", this.itemId);
		savedInstanceState.putBoolean("restore", this.restore);
		savedInstanceState.putBoolean("loading", this.uploading);
		savedInstanceState.putBoolean("preload", this.preload);
		savedInstanceState.putBoolean("loaded", this.loaded);
		savedInstanceState.putBoolean("pager", this.pager);
		savedInstanceState.putParcelable("profileObj", this.profile);

		savedInstanceState.putParcelableArrayList("State Adapter Data", this.wallItems);
		savedInstanceState.putParcelableArrayList("State Adapter Data 2", this.galleryList);
		savedInstanceState.putParcelableArrayList("State Adapter Data 3", this.friendsList);
	}

	/**
	 * When the fragment becomes visible, a FragmentRunnable with selector 15 is posted with a 50
	 * ms delay on a Handler bound to the calling thread's looper.
	 */
	@Override
	public final void setUserVisibleHint(boolean isFragmentVisible_) {
		super.setUserVisibleHint(isFragmentVisible_);

		if (isFragmentVisible_) {
			new Handler().postDelayed(new FragmentRunnable(this, 15), 50);
		}
	}
}
