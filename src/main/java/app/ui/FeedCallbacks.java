/*
 * Handles the feed's per-item actions and the network response that fills the feed, working
 * directly on FeedFragment's list, adapter and dialog fields. onItemAction switches on an action
 * code: 14 builds a bottom action sheet for one post, while 15 to 19 share, reload, open
 * NewItemActivity or dismiss the verification prompt row. onResponse turns one JSON page into Post
 * rows, first rebuilding the header rows when hasMore is false, and onErrorResponse only ends the
 * loading state. Both network callbacks return early once the fragment is no longer attached. Each
 * change to feed.items is paired with the matching adapter notify call so the adapter stays in
 * step with the list.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.OtpVerificationActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.OnItemActionListener;
import app.common.Constants;
import app.model.Post;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedCallbacks implements OnItemActionListener, Response.Listener, Response.ErrorListener
{
    /**
     * Every callback reads and writes state only through this fragment: items, adapter, paging
     * fields, the bottom sheet and its dialog.
     */
    public final FeedFragment feed;

    public FeedCallbacks(FeedFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onItemAction(Post post, int action, int position) {
        FeedFragment feed = this.feed;

        switch (action) {
            case 14: {
                // collapse the bottom sheet if it is expanded
                if (feed.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    feed.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // A fresh sheet view is inflated on every open. Login and signup never appear
                // here, and pin, hide and hide-content start hidden so that only the branches
                // below can reveal hide and hide-content.
                View sheetView = feed.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
                MaterialRippleLayout loginButton = (MaterialRippleLayout) sheetView.findViewById(R.id.login_button);
                MaterialRippleLayout signupButton = (MaterialRippleLayout) sheetView.findViewById(R.id.signup_button);
                loginButton.setVisibility(View.GONE);
                signupButton.setVisibility(View.GONE);
                MaterialRippleLayout editButton = (MaterialRippleLayout) sheetView.findViewById(R.id.edit_button);
                MaterialRippleLayout deleteButton = (MaterialRippleLayout) sheetView.findViewById(R.id.delete_button);
                MaterialRippleLayout shareButton = (MaterialRippleLayout) sheetView.findViewById(R.id.share_button);
                MaterialRippleLayout repostButton = (MaterialRippleLayout) sheetView.findViewById(R.id.repost_button);
                MaterialRippleLayout reportButton = (MaterialRippleLayout) sheetView.findViewById(R.id.report_button);
                MaterialRippleLayout openButton = (MaterialRippleLayout) sheetView.findViewById(R.id.open_url_button);
                MaterialRippleLayout copyButton = (MaterialRippleLayout) sheetView.findViewById(R.id.copy_url_button);
                MaterialRippleLayout pinButton = (MaterialRippleLayout) sheetView.findViewById(R.id.pin_button);
                MaterialRippleLayout hideButton = (MaterialRippleLayout) sheetView.findViewById(R.id.hide_button);
                MaterialRippleLayout hideContentButton = (MaterialRippleLayout) sheetView.findViewById(R.id.hide_content_button);
                TextView hideContentButtonText = (TextView) sheetView.findViewById(R.id.hide_content_button_text);
                pinButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                hideContentButton.setVisibility(View.GONE);
                // Open and copy URL are removed for every post when the build constant is off,
                // independent of who owns the post.
                if(!Constants.URL_ACTIONS_ENABLED) {
                    openButton.setVisibility(View.GONE);
                    copyButton.setVisibility(View.GONE);
                }
                // Visibility and the listeners use the list entry at position, not the post
                // argument, so position must index the same post in feed.items.
                Post item = (Post)feed.items.get(position);
                // Author branch: the current account wrote the post, so it can be edited or
                // deleted but not reposted or reported.
                if (item.fromUserId == App.getInstance().accountId) {
                    editButton.setVisibility(View.GONE);
                    // Edit is first hidden and then shown only when editLock is 0; any other value
                    // keeps the post read-only.
                    if (item.editLock == 0) {
                        editButton.setVisibility(View.VISIBLE);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                    repostButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                }
                else {
                    // Non-author branch: repost, report and "hide content from" are offered, the
                    // last labelled with the author's full name through the format string.
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    repostButton.setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                    hideContentButton.setVisibility(View.VISIBLE);
                    hideContentButtonText.setText(String.format(feed.getString(R.string.action_hide_content), item.fromUserFullname));
                }
                // Runs after both branches and overrides them. Alerts added in onResponse are
                // marked hidden = 1, so for them the sheet shows only the hide button, plus open
                // and copy when URL actions are enabled.
                if(item.hidden != 0) {
                    hideButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    repostButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    hideContentButton.setVisibility(View.GONE);
                    pinButton.setVisibility(View.GONE);
                }
                // Each button gets its own listener object carrying the fragment, the position or
                // item, and a small action code that selects what that listener does.
                hideButton.setOnClickListener(new ItemActionListener2(feed, item, position, 0));
                hideContentButton.setOnClickListener(new ItemLinkListener(feed, item, 2));
                editButton.setOnClickListener(new ItemActionListener2(feed, item, position, 1));
                deleteButton.setOnClickListener(new DialogActionListener(feed, position, 3));
                shareButton.setOnClickListener(new DialogActionListener(feed, position, 0));
                repostButton.setOnClickListener(new DialogActionListener(feed, position, 1));
                reportButton.setOnClickListener(new DialogActionListener(feed, position, 2));
                copyButton.setOnClickListener(new ItemLinkListener(feed, item, 0));
                openButton.setOnClickListener(new ItemLinkListener(feed, item, 1));
                // The dialog is kept on the fragment, replacing any earlier one, so other code
                // there can reach and dismiss the open sheet.
                feed.bottomSheetDialog = new BottomSheetDialog(feed.getActivity());
                feed.bottomSheetDialog.setContentView(sheetView);
                // translucent status bar
                feed.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                feed.bottomSheetDialog.show();
                Dialog dialog = feed.bottomSheetDialog;
                // Current window attributes are copied so only width and height change; -1 is
                // MATCH_PARENT, making the dialog window fill the screen.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = -1;
                layoutParams.height = -1;
                dialog.getWindow().setAttributes(layoutParams);
                // Action code 3 tells the shared dismiss listener which sheet was closed.
                feed.bottomSheetDialog.setOnDismissListener(new DismissListener(feed, 3));
                break;
            }
            case 15: {
                // Share dialog opens only when the current account is neither the author nor the
                // reposter; otherwise a toast refuses the repost.
                if (post.fromUserId != App.getInstance().accountId && post.repostFromUserId != App.getInstance().accountId) {
                    feed.showShareDialog(position);
                    break;
                }
                Toast.makeText(
                        feed.getActivity(),
                        feed.getActivity().getString(R.string.msg_not_make_repost)
                        , Toast.LENGTH_SHORT
                ).show();
                break;
            }
            case 16: {
                // pageId 0 makes loadFeed start over; onResponse later replaces it with the itemId
                // the server returns.
                feed.pageId = 0;
                feed.loadFeed();
                break;
            }
            case 17: {
                // Request code 8 lets the fragment's result handling recognise a return from the
                // new-post screen.
                feed.startActivityForResult(new Intent(feed.getActivity(), NewItemActivity.class), 8);
                break;
            }
            case 18: {
                // Clearing the flag and saving it stops onResponse from adding the viewType 4
                // prompt row again on the next rebuild. Case 19 does the same and then opens OTP
                // verification.
                App.getInstance().settings.showOtpTooltip = Boolean.FALSE;
                App.getInstance().saveData();
                feed.items.remove(position);
                // Only the removed row is announced, so the rows around it keep their state.
                feed.adapter.notifyItemRemoved(position);
                break;
            }
            case 19: {
                App.getInstance().settings.showOtpTooltip = Boolean.FALSE;
                App.getInstance().saveData();
                feed.items.remove(position);
                feed.adapter.notifyItemRemoved(position);
                feed.startActivity(new Intent(feed.getActivity(), OtpVerificationActivity.class));
                break;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes the request delivers a JSONObject; anything else throws before the
        // attachment check.
        JSONObject response = (JSONObject) obj;

        FeedFragment feed = this.feed;

        // A response can arrive after the fragment has been detached; touching its views or
        // resources then would fail, so the page is dropped.
        if(!feed.isAdded() || feed.getActivity() == null) {
            Log.e("ERROR", "FeedFragment Not Added to Activity");
            return;
        }

        // When hasMore is false the list is rebuilt: cleared, then header rows of viewType 2 and 3
        // are appended, and a viewType 4 row only while the account is unverified and the tooltip
        // setting is still on.
        if (!feed.hasMore) {
            feed.items.clear();
            feed.adapter.notifyDataSetChanged();
            Post item = new Post();
            item.viewType = 2;
            feed.items.add(item);
            feed.adapter.notifyItemInserted(feed.items.size() - 1);
            item = new Post();
            item.viewType = 3;
            feed.items.add(item);
            feed.adapter.notifyItemInserted(feed.items.size() - 1);
            if (App.getInstance().otpVerified == 0 && App.getInstance().settings.showOtpTooltip) {
                item = new Post();
                item.viewType = 4;
                feed.items.add(item);
                feed.adapter.notifyItemInserted(feed.items.size() - 1);
            }
        }

        try {
            // Reset before parsing, so an error response or a JSONException leaves pageSize at 0.
            feed.pageSize = 0;

            if (!response.getBoolean("error")) {
                // The itemId returned becomes the pageId used for the next load.
                feed.pageId = response.getInt("itemId");

                if (response.has("alerts")) {
                    JSONArray array = response.getJSONArray("alerts");
                    // Only the first alert is shown, however many the array holds.
                    feed.pageSize = array.length();

                    if (feed.pageSize > 0) {
                        JSONObject serverAlert = (JSONObject) array.get(0);
                        Post alert = new Post(serverAlert);

                        // An alert whose id equals the stored hiddenItemId is skipped, so a
                        // dismissed alert stays gone across reloads.
                        if (alert.id != App.getInstance().hiddenItemId) {
                            alert.hidden = 1;
                            alert.viewType = 0;
                            feed.items.add(alert);
                            feed.adapter.notifyItemInserted(feed.items.size() - 1);
                        }
                    }
                }

                if (response.has("items")) {
                    JSONArray array = response.getJSONArray("items");
                    // pageSize is overwritten here, so when both arrays are present it reflects
                    // only the items count.
                    feed.pageSize = array.length();

                    if (feed.pageSize > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject serverItem = (JSONObject) array.get(i);
                            Post item = new Post(serverItem);
                            item.viewType = 0;

                            // Posts from blocked authors are parsed but not added, so the rows
                            // added can be fewer than pageSize.
                            if(!App.getInstance().dbHelper.isBlocked(item.fromUserId)) {
                                feed.items.add(item);
                                feed.adapter.notifyItemInserted(feed.items.size() - 1);
                            }
                            // A viewType 1 copy of the first item is appended once per page, right
                            // after item 0, even when item 0 was blocked. Example: three items
                            // with ads ready give rows item0, ad, item1, item2.
                            if (i == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                item = new Post(serverItem);
                                item.viewType = 1;
                                feed.items.add(item);
                                feed.adapter.notifyItemInserted(feed.items.size() - 1);
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on success, on an error flag and on a JSONException alike, so the loading
            // indicator always stops.
            feed.hideLoading();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        FeedFragment feed = this.feed;
        // Same attachment guard as onResponse; a detached fragment gets no UI update.
        if(!feed.isAdded() || feed.getActivity() == null) {
            Log.e("ERROR", "FeedFragment Not Added to Activity");
            return;
        }
        feed.hideLoading();
    }
}
