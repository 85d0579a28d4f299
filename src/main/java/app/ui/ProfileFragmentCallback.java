/*
 * Serves as every callback the profile screen needs, with the mode given at construction choosing
 * how Volley results are handled: in onResponse, 4 loads the profile, 7 the friends list, 9 the
 * gallery, 11 removes a friend, 13 updates follow state, 15 loads a wall page, and any other value
 * handles unblocking. onErrorResponse uses its own set of modes. The same class also builds the
 * post action sheet, checks reposts, starts the next wall page when scrolled to the bottom, relays
 * upload progress to the UI thread and acts as a Volley retry policy. Each Volley handler reads
 * and writes fields of the shared ProfileFragment and only logs when that fragment is no longer
 * attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OnItemActionListener;
import app.common.Constants;
import app.model.GalleryItem;
import app.model.NearbyUser;
import app.model.Post;
import app.social.request.ProgressListener;
import app.tasks.FragmentRunnable;
import app.upload.ProgressRunnable;

import com.android.volley.RetryPolicy;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFragmentCallback implements OnItemActionListener, NestedScrollView.OnScrollChangeListener, Response.Listener<JSONObject>, Response.ErrorListener, RetryPolicy, ProgressListener {
    /**
     * Chooses the branch in onResponse and onErrorResponse; the menu, scroll, progress and retry
     * callbacks ignore it.
     */
    public final int mode;
    /**
     * The fragment whose views, lists and flags every callback here reads and updates.
     */
    public final ProfileFragment fragment;

    public ProfileFragmentCallback(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(Post post, int action, int position) { // Called when an action is chosen for a post on the wall
        ProfileFragment fragment = this.fragment;
        switch(action) {
            // Action 14 opens the post menu; if the page's bottom sheet is expanded it is
            // collapsed first (3 and 4 are BottomSheetBehavior's STATE_EXPANDED and
            // STATE_COLLAPSED).
            case 14:
                BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheetBehavior;
                if (bottomSheetBehavior.getState() == 3) {
                    bottomSheetBehavior.setState(4);
                }

                // Build the action sheet
                final View dialogView = fragment.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
                final MaterialRippleLayout loginButton = dialogView.findViewById(R.id.login_button);
                final MaterialRippleLayout signupButton = dialogView.findViewById(R.id.signup_button);
                // The login and signup entries share this layout but are always hidden in this
                // menu.
                loginButton.setVisibility(View.GONE);
                signupButton.setVisibility(View.GONE);
                final MaterialRippleLayout editButton = dialogView.findViewById(R.id.edit_button);
                final MaterialRippleLayout deleteButton = dialogView.findViewById(R.id.delete_button);
                final MaterialRippleLayout shareButton = dialogView.findViewById(R.id.share_button);
                final MaterialRippleLayout repostButton = dialogView.findViewById(R.id.repost_button);
                final MaterialRippleLayout reportButton = dialogView.findViewById(R.id.report_button);
                final MaterialRippleLayout pinButton = dialogView.findViewById(R.id.pin_button);
                final TextView pinButtonText = dialogView.findViewById(R.id.pin_button_text);
                final MaterialRippleLayout openUrlButton = dialogView.findViewById(R.id.open_url_button);
                final MaterialRippleLayout copyUrlButton = dialogView.findViewById(R.id.copy_url_button);

                // The open-link and copy-link entries appear only when the Constants switch allows
                // them.
                if (!Constants.URL_ACTIONS_ENABLED) {
                    openUrlButton.setVisibility(View.GONE);
                    copyUrlButton.setVisibility(View.GONE);
                }

                // The menu reads the post from wallItems at the given position rather than using
                // the post argument, so position must index the current list.
                final Post item = (Post) fragment.wallItems.get(position);
                final boolean isMine = item.fromUserId == App.getInstance().accountId;
                // Own posts: edit only for originals (repostId 0), delete shown, repost and report
                // hidden, and the pin entry keeps its layout visibility. Others' posts: only
                // repost and report, with pin, edit and delete hidden.
                if (isMine) {
                    editButton.setVisibility(View.GONE);
                    if (item.repostId == 0) {
                        editButton.setVisibility(View.VISIBLE);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                    repostButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    pinButton.setVisibility(View.GONE);
                    repostButton.setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                }

                // PIN text
                pinButtonText.setText(fragment.getString((item.pinned == 0) ? R.string.action_pin : R.string.action_unpin));

                // Click listeners
                pinButton.setOnClickListener(new PinOrEditClickListener(fragment, item, position, 0));
                editButton.setOnClickListener(new PinOrEditClickListener(fragment, item, position, 1));
                deleteButton.setOnClickListener(new ProfileMenuClickListener(fragment, position, 0));
                shareButton.setOnClickListener(new ProfileMenuClickListener(fragment, position, 1));
                repostButton.setOnClickListener(new ProfileMenuClickListener(fragment, position, 2));
                reportButton.setOnClickListener(new ProfileMenuClickListener(fragment, position, 3));
                copyUrlButton.setOnClickListener(new PostLinkClickListener3(fragment, item, 0));
                openUrlButton.setOnClickListener(new PostLinkClickListener3(fragment, item, 1));

                // A new dialog replaces whatever photoSheetDialog held; maximizeDialog runs only
                // after show(), and the dismiss listener is attached last.
                fragment.photoSheetDialog = new BottomSheetDialog(fragment.getActivity());
                fragment.photoSheetDialog.setContentView(dialogView);
                fragment.photoSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                fragment.photoSheetDialog.show();
                ProfileFragment.maximizeDialog(fragment.photoSheetDialog);

                DialogInterface.OnDismissListener onDismissListener = new ProfileDismissListener(fragment, 2);
                fragment.photoSheetDialog.setOnDismissListener(onDismissListener);
                break;
            // Action 15 is refused with a toast when the current account wrote the post or the
            // post reposts that account's post; otherwise the share dialog opens for the position.
            case 15:
                if (post.fromUserId == App.getInstance().accountId || post.repostFromUserId == App.getInstance().accountId) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                } else {
                    fragment.showShareDialog(position);
                }
                break;
        }
    }

    /**
     * Volley reads this as the per-attempt timeout in milliseconds, here 50 seconds.
     */
    @Override
    public final int getCurrentTimeout() {
        return 50000;
    }

    /**
     * The count reported is 50000, but retry() below rethrows every error, so a request using this
     * policy is never retried.
     */
    @Override
    public final int getCurrentRetryCount() {
        return 50000;
    }

    /**
     * i is the new vertical offset; the page is at the bottom when it equals content height minus
     * viewport height, e.g. 2400 - 1600 = 800, and only an exact match triggers.
     */
    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int i, int oldScrollX, int oldScrollY) { // Called when the profile page is being scrolled
        if (i == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            ProfileFragment fragment = this.fragment;
            // The refreshing flag and the spinner both keep a second wall request from starting
            // while one is running; refreshing is set before loadWall so mode 15 in onResponse
            // appends the page instead of clearing the list.
            if (!fragment.refreshing && fragment.hasMoreWall) {
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);

                    fragment.refreshing = true;
                    fragment.loadWall();
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ProfileFragment fragment = this.fragment;
        switch(this.mode) {
            // A failed profile load shows the error screen and still sets loaded, just as the
            // success path does.
            case 5:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    Log.e("Error GetData", (error).toString());
                    fragment.showErrorScreen();
                    fragment.loaded = true;
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Friends and gallery spotlight failures are only logged, and their lists keep their
            // previous contents.
            case 8:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    Log.e("getFriendsSpotlight", (error).toString());
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            case 10:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    Log.e("getGallerySpotlight", (error).toString());
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Mode 12 and the default both clear uploading and hide the progress dialog; mode 14
            // only hides the dialog.
            case 12:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.uploading = false;
                    fragment.hideProgressDialog();
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            case 14:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.hideProgressDialog();
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // A failed wall load still calls onDataLoaded, as a successful one does, so the
            // fragment's post-load step runs either way.
            case 16:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.onDataLoaded();
                    Log.e("Profile getItems Error", (error).toString());
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            default:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.uploading = false;
                    fragment.hideProgressDialog();
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
        }
    }

    /**
     * Rethrowing makes Volley give up at once and pass the error on to the request's error
     * listener.
     */
    @Override
    public final void retry(VolleyError ex) throws VolleyError {
        throw ex;
    }

    @Override
    public final void onProgress(long progress, long total) {
        final ProfileFragment fragment = this.fragment;
        // Progress at or past total counts as finished, 0 of 0 included, and posts a
        // FragmentRunnable with mode 16 to the UI thread.
        if (progress >= total) { // If progress has reached or exceeded total then upload is DONE
            if (fragment.isAdded() && fragment.getActivity() != null) {
                if (fragment.progressDialog != null) {
                    fragment.requireActivity().runOnUiThread(new FragmentRunnable(this, 16));
                }
            }
        } else if (total > 0) {
            // Example: 512 of 2048 gives 25, and 2047 of 2048 gives 99 because the cast drops the
            // fraction.
            final int result = (int) (((double) progress / total) * 100); // Truncate upload percent to a whole number
            if (fragment.isAdded() && fragment.getActivity() != null) {
                if (fragment.progressDialog != null) {
                    // The percent and mode 12 are wrapped in a ProgressRunnable and posted with
                    // runOnUiThread; requireActivity follows the isAdded and getActivity checks,
                    // so an activity is present.
                    fragment.requireActivity().runOnUiThread(new ProgressRunnable(result, 12, this));
                }
            }
            if (result >= 100) { // Switch the dialog to a spinner once the upload reaches 100%
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    final ProgressDialog progressDialog = fragment.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                }
            }
            Log.e("uploadProgress called", result + " ");
        }
    }

    @Override
    public final void onResponse(JSONObject response) {
        final ProfileFragment fragment = this.fragment;
        switch (this.mode) {
            // Mode 4: the new NearbyUser replaces fragment.profile before updateWallAccess reads
            // it, posts load only when postsCount is positive, and a nonzero state shows the
            // disabled screen instead of the content.
            case 4:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.profile = new NearbyUser(response);
                            fragment.updateWallAccess();
                            if (fragment.profile.postsCount > 0)
                                fragment.loadWall(); // Load this user's posts

                            if (!(fragment.profile.state == 0)) // If this user is disabled, show the disabled screen
                                fragment.showDisabledScreen();
                            else { // If this user is not disabled, show the profile page
                                fragment.showContent();
                                fragment.populateProfile(); // Fill in the profile views
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Log.d("Response GetData", response.toString());
                    } finally {
                        // The finally block runs even after a JSON error or an error flag, so
                        // these checks read whatever fragment.profile holds at that point; gallery
                        // and friends load only for a profile in state 0 with a positive count.
                        if (fragment.profile.state == 0 && fragment.profile.photosCount > 0)
                            fragment.loadGallery(); // Load this user's photos

                        if (fragment.profile.state == 0 && fragment.profile.friendsCount > 0)
                            fragment.loadFriends(); // Load this user's friends

                        fragment.loaded = true;
                    }
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Mode 7: the friends list is cleared first, so a failed or empty response leaves it
            // empty; each item becomes a NearbyUser, and onDataLoaded plus the spotlight refresh
            // run in finally regardless.
            case 7:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        fragment.friendsList.clear();
                        if (!response.getBoolean("error") && response.has("items")) {
                            JSONArray friendsArr = response.getJSONArray("items");
                            if (friendsArr.length() > 0) {
                                for (int i = 0; i < friendsArr.length(); i++) {
                                    final JSONObject friendObject = (JSONObject) friendsArr.get(i);
                                    final NearbyUser friendObj = new NearbyUser(friendObject);
                                    fragment.friendsList.add(friendObj);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("Friends", response.toString());
                        fragment.onDataLoaded();
                        fragment.updateFriendsSpotlight();
                    }
                } else
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                return;
            // Mode 9 follows mode 7 for the gallery, building a GalleryItem per entry and
            // refreshing the gallery spotlight.
            case 9:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        fragment.galleryList.clear();
                        if (!response.getBoolean("error") && response.has("items")) {
                            JSONArray galleryArr = response.getJSONArray("items");
                            if (galleryArr.length() > 0) {
                                for (int i = 0; i < galleryArr.length(); i++) {
                                    final JSONObject galleryObject = (JSONObject) galleryArr.get(i);
                                    final GalleryItem galleryItem = new GalleryItem(galleryObject);
                                    fragment.galleryList.add(galleryItem);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("Gallery", response.toString());
                        fragment.onDataLoaded();
                        fragment.updateGallerySpotlight();
                    }
                } else
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                return;
            // Mode 11: on success the profile is no longer marked a friend and its friend count
            // drops by one before the views are refilled; uploading and the dialog are reset
            // whatever the outcome.
            case 11:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            NearbyUser profile = fragment.profile;
                            profile.friend = false;
                            profile.friendsCount--;
                            fragment.populateProfile();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        fragment.uploading = false;
                        fragment.hideProgressDialog();
                    }
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Mode 13: follow state and follower count come straight from the response, then the
            // friend button and wall access are refreshed from them.
            case 13:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.profile.friendRequestSent = response.getBoolean("follow");
                            fragment.profile.followersCount = response.getInt("followersCount");
                            fragment.updateFriendButton();
                            fragment.updateWallAccess();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        fragment.hideProgressDialog();
                    }
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Mode 15: without refreshing set the list is replaced, while a scroll-started load
            // appends the page; wallCount is zeroed first so a failure reports no posts for this
            // page.
            case 15:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!fragment.refreshing)
                            fragment.wallItems.clear();

                        fragment.wallCount = 0;
                        if (!response.getBoolean("error")) {
                            // The response's postId is kept in the fragment's itemId.
                            fragment.itemId = response.getInt("postId");
                            if (response.has("posts")) {
                                JSONArray postsArr = response.getJSONArray("posts");
                                // wallCount counts posts from the response only, not the extra
                                // entry added below.
                                fragment.wallCount = postsArr.length();
                                if (fragment.wallCount > 0) {
                                    for (int i = 0; i < postsArr.length(); i++) {
                                        JSONObject postObject = (JSONObject) postsArr.get(i);
                                        final Post postItem1 = new Post(postObject);
                                        postItem1.viewType = 0;
                                        fragment.wallItems.add(postItem1);

                                        // When ads are on and ready, one extra entry with viewType
                                        // 1, built from the first post's JSON, follows the first
                                        // post; 3 posts give 4 list entries while wallCount stays
                                        // 3.
                                        if (i == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                            final Post postItem2 = new Post(postObject);
                                            postItem2.viewType = 1;
                                            fragment.wallItems.add(postItem2);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        fragment.onDataLoaded();
                    }
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
            // Any other mode: the profile is marked unblocked and a toast confirms it; uploading
            // and the dialog are reset in finally.
            default:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.profile.blocked = false;
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_profile_removed_from_blacklist), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } finally {
                        fragment.uploading = false;
                        fragment.hideProgressDialog();
                    }
                } else {
                    Log.e("ERROR", "ProfileFragment Not Added to Activity");
                }
                return;
        }
    }
}
