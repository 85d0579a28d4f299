/*
 * Serves FavoritesFragment in three roles: the adapter's per-post action callback, the Volley
 * success listener that fills the list, and the error listener. All three work on the fragment's
 * shared state. items and adapter hold the rows, loading tells a refresh from a next-page load,
 * pageCount and lastItemId record the last response, and menuView holds the open action sheet.
 * Both network callbacks log and return when the fragment is detached. Otherwise they end by
 * calling updateEmptyState().
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.OnItemActionListener;
import app.common.Constants;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.Post;

public final class FavoritesListener implements OnItemActionListener, Response.Listener, Response.ErrorListener {
    public final FavoritesFragment fragment;

    public FavoritesListener(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final void onItemAction(Post post, int action, int position) {
        FavoritesFragment fragment = this.fragment;
        // Action 14 opens the post's action sheet and action 15 asks to share it. Any other action
        // code is ignored.
        if (14 != action) {
            if (15 == action) {
                // Sharing is refused with a toast when the current account wrote the post or is
                // the source of the repost.
                if (post.fromUserId != App.getInstance().accountId && post.repostFromUserId != App.getInstance().accountId) {
                    fragment.showShareDialog(position);
                    return;
                }
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        // An expanded bottom sheet is collapsed first so it does not stay open behind the action
        // menu.
        BottomSheetBehavior bottomSheetBehavior = fragment.bottomSheet;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View inflate = fragment.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
        MaterialRippleLayout login_button = (MaterialRippleLayout) inflate.findViewById(R.id.login_button);
        MaterialRippleLayout signup_button = (MaterialRippleLayout) inflate.findViewById(R.id.signup_button);
        // Login, signup and pin never appear in this menu. The URL buttons appear only while
        // Constants.URL_ACTIONS_ENABLED is true.
        login_button.setVisibility(View.GONE);
        signup_button.setVisibility(View.GONE);
        MaterialRippleLayout edit_button = (MaterialRippleLayout) inflate.findViewById(R.id.edit_button);
        MaterialRippleLayout delete_button = (MaterialRippleLayout) inflate.findViewById(R.id.delete_button);
        MaterialRippleLayout share_button = (MaterialRippleLayout) inflate.findViewById(R.id.share_button);
        MaterialRippleLayout repost_button = (MaterialRippleLayout) inflate.findViewById(R.id.repost_button);
        MaterialRippleLayout report_button = (MaterialRippleLayout) inflate.findViewById(R.id.report_button);
        MaterialRippleLayout open_url_button = (MaterialRippleLayout) inflate.findViewById(R.id.open_url_button);
        MaterialRippleLayout copy_url_button = (MaterialRippleLayout) inflate.findViewById(R.id.copy_url_button);
        MaterialRippleLayout pin_button = (MaterialRippleLayout) inflate.findViewById(R.id.pin_button);
        pin_button.setVisibility(View.GONE);
        if (!Constants.URL_ACTIONS_ENABLED) {
            open_url_button.setVisibility(View.GONE);
            copy_url_button.setVisibility(View.GONE);
        }
        // The menu post is read from fragment.items at position, not from the post argument, so
        // position must index the current list. An ad row holds a copy of a real post, so opening
        // it shows that post's menu.
        Post post2 = (Post) fragment.items.get(position);
        // On the user's own post, delete is shown and repost and report are hidden. Edit is shown
        // only when repostId is 0, so an own repost can be deleted but not edited. Posts by others
        // get repost and report instead.
        if (post2.fromUserId == App.getInstance().accountId) {
            edit_button.setVisibility(View.GONE);
            if (post2.repostId == 0) {
                edit_button.setVisibility(View.VISIBLE);
            }
            delete_button.setVisibility(View.VISIBLE);
            repost_button.setVisibility(View.GONE);
            report_button.setVisibility(View.GONE);
        } else {
            edit_button.setVisibility(View.GONE);
            delete_button.setVisibility(View.GONE);
            repost_button.setVisibility(View.VISIBLE);
            report_button.setVisibility(View.VISIBLE);
        }
        // Each button gets a listener with a mode code. Edit uses ActionClickListener mode 1.
        // Delete, share, repost and report use PostOptionsClickListener modes 1, 2, 3 and 0. Copy
        // and open URL use PostLinkClickListener2 modes 0 and 1.
        ActionClickListener actionClickListener = new ActionClickListener(fragment, post2, position, 1);
        edit_button.setOnClickListener(actionClickListener);
        PostOptionsClickListener optionsClickListener = new PostOptionsClickListener(fragment, position, 1);
        delete_button.setOnClickListener(optionsClickListener);
        PostOptionsClickListener optionsClickListener2 = new PostOptionsClickListener(fragment, position, 2);
        share_button.setOnClickListener(optionsClickListener2);
        PostOptionsClickListener optionsClickListener3 = new PostOptionsClickListener(fragment, position, 3);
        repost_button.setOnClickListener(optionsClickListener3);
        PostOptionsClickListener optionsClickListener4 = new PostOptionsClickListener(fragment, position, 0);
        report_button.setOnClickListener(optionsClickListener4);
        PostLinkClickListener2 linkClickListener2 = new PostLinkClickListener2(fragment, post2, 0);
        copy_url_button.setOnClickListener(linkClickListener2);
        PostLinkClickListener2 linkClickListener = new PostLinkClickListener2(fragment, post2, 1);
        open_url_button.setOnClickListener(linkClickListener);
        // A new dialog replaces menuView on every open.
        fragment.menuView = new BottomSheetDialog(fragment.getActivity());
        fragment.menuView.setContentView(inflate);
        // translucent status bar
        fragment.menuView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fragment.menuView.show();
        Dialog dialog = fragment.menuView;
        // Attributes are copied from the shown dialog's window so all others are kept. Setting
        // width and height to -1, MATCH_PARENT, makes the sheet fill the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        fragment.menuView.setOnDismissListener(new DismissListener(fragment, 2));
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jSONObject = (JSONObject) response;
        FavoritesFragment fragment = this.fragment;
        // A response for a detached fragment is dropped, since there is no activity to update.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // When no load is in progress the response replaces the list. During a next-page load
            // its rows are appended after the existing ones.
            if (!fragment.loading) {
                fragment.items.clear();
            }
            try {
                // pageCount is reset before parsing, so an error flag, a missing items array or a
                // JSON failure leaves it at 0.
                fragment.pageCount = 0;
                if (!jSONObject.getBoolean("error")) {
                    fragment.lastItemId = jSONObject.getInt("itemId");
                    if (jSONObject.has("items")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("items");
                        fragment.pageCount = jSONArray.length();
                        if (fragment.pageCount > 0) {
                            int index = 0;
                            while (index < jSONArray.length()) {
                                JSONObject jSONObject2 = (JSONObject) jSONArray.get(index);
                                Post post = new Post(jSONObject2);
                                post.viewType = 0;
                                fragment.items.add(post);
                                fragment.adapter.notifyItemInserted(fragment.items.size() - 1);
                                // Only the first post of each response is followed by an ad row.
                                // That row is a second Post built from the same JSON with viewType
                                // 1, and it is added only when ads are not disabled and adsReady
                                // is set. For three returned posts with ads on, the added rows are
                                // post, ad, post, post, while pageCount is 3.
                                if (index == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                    Post post2 = new Post(jSONObject2);
                                    post2.viewType = 1;
                                    fragment.items.add(post2);
                                    fragment.adapter.notifyItemInserted(fragment.items.size() - 1);
                                }
                                index += 1;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // This runs after success and after a JSONException alike, so the empty state
                // matches whatever rows were added before a failure.
                fragment.updateEmptyState();
            }
        } else {
            Log.e("ERROR", "FavoritesFragment Not Added to Activity");
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FavoritesFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // An error changes no list state and only refreshes the empty view.
            fragment.updateEmptyState();
            return;
        }
        Log.e("ERROR", "FavoritesFragment Not Added to Activity");
    }
}
