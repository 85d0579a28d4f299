/*
 * Drives a HashtagsFragment. It builds the options sheet for a post, requests the next page when
 * the scroll view reaches its bottom, and merges the server's JSON page into the fragment's items.
 * The scroll handler sets loadingMore and the refresh indicator before calling loadHashtags.
 * onResponse then reads loadingMore to choose between appending to items and replacing them. While
 * the fragment is attached, both reply paths end in onHashtagsLoaded. The fragment's items,
 * bottomSheet, dialog, loadingMore, hasMore, itemId, hashtag and lastPageSize are shared state
 * read or written here.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.common.Constants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance serves as item action, scroll and Volley listener, so every callback acts on
 * the same fragment.
 */
public final class HashtagsCallback implements app.adapter.OnItemActionListener, NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {
    public final HashtagsFragment fragment;

    public HashtagsCallback(HashtagsFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Action 14 opens the options sheet for the post at position and action 15 asks to repost it.
     * Other action codes are ignored.
     */
    @Override
    public void onItemAction(Post holder, int action, int position) {
        switch (action) {
            case 14:
                // The fragment's own bottom sheet is collapsed, if expanded, before the options
                // dialog opens.
                if (fragment.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                View view = fragment.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
                MaterialRippleLayout login = view.findViewById(R.id.login_button);
                MaterialRippleLayout signup = view.findViewById(R.id.signup_button);
                // Login and signup buttons are not used in this sheet
                login.setVisibility(View.GONE);
                signup.setVisibility(View.GONE);
                MaterialRippleLayout edit = view.findViewById(R.id.edit_button);
                MaterialRippleLayout delete = view.findViewById(R.id.delete_button);
                MaterialRippleLayout share = view.findViewById(R.id.share_button);
                MaterialRippleLayout repost = view.findViewById(R.id.repost_button);
                MaterialRippleLayout report = view.findViewById(R.id.report_button);
                MaterialRippleLayout open = view.findViewById(R.id.open_url_button);
                MaterialRippleLayout copy = view.findViewById(R.id.copy_url_button);
                MaterialRippleLayout pin = view.findViewById(R.id.pin_button);
                pin.setVisibility(View.GONE);
                // With URL actions turned off, the open and copy link buttons are hidden, though
                // their listeners are still attached below.
                if (!Constants.URL_ACTIONS_ENABLED) {
                    open.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                }
                Post item = fragment.items.get(position);
                // For the user's own post, edit appears only for an original post (repostId 0) and
                // delete is offered, while repost and report are hidden. Other users' posts show
                // only repost and report.
                if (item.fromUserId == App.getInstance().accountId) {
                    edit.setVisibility(View.GONE);
                    if (item.repostId == 0) {
                        edit.setVisibility(View.VISIBLE);
                    }
                    delete.setVisibility(View.VISIBLE);
                    repost.setVisibility(View.GONE);
                    report.setVisibility(View.GONE);
                } else {
                    edit.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    repost.setVisibility(View.VISIBLE);
                    report.setVisibility(View.VISIBLE);
                }
                edit.setOnClickListener(new ActionClickListener(fragment, item, position, 2));
                delete.setOnClickListener(new HashtagsActionListener(fragment, position, 1));
                share.setOnClickListener(new HashtagsActionListener(fragment, position, 2));
                repost.setOnClickListener(new HashtagsActionListener(fragment, position, 3));
                report.setOnClickListener(new HashtagsActionListener(fragment, position, 0));
                copy.setOnClickListener(new PostLinkClickListener4(fragment, item, 0));
                open.setOnClickListener(new PostLinkClickListener4(fragment, item, 1));
                // The new dialog replaces any earlier one stored in fragment.dialog. It must be
                // shown before its window attributes are copied and widened below.
                fragment.dialog = new BottomSheetDialog(fragment.getActivity());
                fragment.dialog.setContentView(view);
                fragment.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                fragment.dialog.show();
                Dialog dialog = fragment.dialog;
                // Copies the shown window's attributes and sets width and height to MATCH_PARENT,
                // so the sheet's window fills the screen.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
                fragment.dialog.setOnDismissListener(new DismissListener(fragment, 4));
                break;
            case 15:
                // The post counts as the user's own when the user wrote it or the repostFromUserId
                // matches the account. Only posts matching neither go to confirmShare.
                if (!(holder.repostFromUserId == App.getInstance().accountId || holder.fromUserId == App.getInstance().accountId)) {
                    fragment.confirmShare(position);
                } else {
                    // The user's own posts cannot be reposted
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY equals the content height minus the viewport height.
        // For example, with content 2400 and viewport 1600, only scrollY 800 triggers; the test is
        // exact equality.
        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
            // Prevents duplicate page loads: no load starts while one is running, after hasMore
            // turns false, or during a pull-to-refresh.
            if (!fragment.loadingMore && fragment.hasMore && !fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(true);
                fragment.loadingMore = true;
                // Load hashtagged items if scroll to bottom reached
                fragment.loadHashtags();
            }
        }
    }


    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Replies that arrive after the fragment has detached are only logged, since there is no
        // activity to update.
        if (fragment.isAdded() && fragment.getActivity()!=null) {
            // A fresh load (loadingMore false) replaces the list; a page load appends to it.
            if (!fragment.loadingMore) {
                fragment.items.clear();
            }
            try {
                // Reset before parsing, so an error reply or a parse failure reports a page size
                // of 0.
                fragment.lastPageSize = 0;
                if (!json.getBoolean("error")) {
                    // The reply's postId and query are kept on the fragment as itemId and hashtag.
                    fragment.itemId = json.getInt("postId");
                    fragment.hashtag = json.getString("query");
                    if (json.has("posts")) {
                        JSONArray entries = json.getJSONArray("posts");
                        fragment.lastPageSize = entries.length();
                        if (fragment.lastPageSize > 0) {
                            for (int i = 0; i < entries.length(); i++) {
                                JSONObject object = (JSONObject) entries.get(i);
                                Post doc = new Post(object);
                                doc.viewType =0;
                                fragment.items.add(doc);
                                // Extra entry after the first item for an ad
                                if(i == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                    Post ad = new Post(object);
                                    ad.viewType = 1;
                                    fragment.items.add(ad);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so after a parse failure the fragment still gets
                // onHashtagsLoaded with whatever items were added before the failure.
                fragment.onHashtagsLoaded();
            }
        } else {
            Log.e("ERROR", "HashtagsFragment Not Added to Activity");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity()!=null) {
            // A network failure leaves items unchanged; only onHashtagsLoaded is called.
            fragment.onHashtagsLoaded();
        } else {
            Log.e("ERROR", "HashtagsFragment Not Added to Activity");
        }
    }
}
