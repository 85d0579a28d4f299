/*
 * Receives item actions and Volley results for PopularFragment. onItemAction handles two actions:
 * 15 opens the share dialog unless the post belongs to the current account, and 14 builds a
 * full-window bottom sheet whose buttons depend on who wrote the post. onResponse fills
 * fragment.items from the JSON items array and may add a viewType 1 copy after the first post.
 * onResponse and onErrorResponse both end with fragment.onItemsLoaded whenever the fragment is
 * attached.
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

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.OnItemActionListener;
import app.common.Constants;
import app.model.Post;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PopularCallbacks implements OnItemActionListener, Response.Listener, Response.ErrorListener {
    public final PopularFragment fragment;

    public PopularCallbacks(final PopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(Post post, int action, final int position) {
        // Action 14 opens the option sheet and 15 asks to share; any other action code is ignored.
        if (action != 14) {
            if (action == 15) {
                // A post whose fromUserId or repostFromUserId equals the current account id gets a
                // toast instead of the share dialog.
                if (post.fromUserId == App.getInstance().accountId || post.repostFromUserId == App.getInstance().accountId) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.showShareDialog(position);
            }
        } else {
            // 3 and 4 are BottomSheetBehavior's STATE_EXPANDED and STATE_COLLAPSED, so an expanded
            // fragment sheet is collapsed before the dialog opens.
            if (fragment.bottomSheet.getState() == 3) fragment.bottomSheet.setState(4);
            View sheetView = fragment.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
            MaterialRippleLayout loginButton = sheetView.findViewById(R.id.login_button);
            MaterialRippleLayout signupButton = sheetView.findViewById(R.id.signup_button);
            loginButton.setVisibility(View.GONE);
            signupButton.setVisibility(View.GONE);

            MaterialRippleLayout editButton = sheetView.findViewById(R.id.edit_button);
            MaterialRippleLayout deleteButton = sheetView.findViewById(R.id.delete_button);
            MaterialRippleLayout shareButton = sheetView.findViewById(R.id.share_button);
            MaterialRippleLayout repostButton = sheetView.findViewById(R.id.repost_button);
            MaterialRippleLayout reportButton = sheetView.findViewById(R.id.report_button);
            MaterialRippleLayout openUrlButton = sheetView.findViewById(R.id.open_url_button);
            MaterialRippleLayout copyUrlButton = sheetView.findViewById(R.id.copy_url_button);
            MaterialRippleLayout pinButton = sheetView.findViewById(R.id.pin_button);
            pinButton.setVisibility(View.GONE);

            if (!Constants.URL_ACTIONS_ENABLED) {
                openUrlButton.setVisibility(View.GONE);
                copyUrlButton.setVisibility(View.GONE);
            }

            // The item is read from fragment.items at position rather than taken from the post
            // argument, and the listeners below receive that same position.
            Post item = fragment.items.get(position);

            // The author sees delete, plus edit only while editLock is 0. Anyone else sees repost
            // and report instead.
            if (item.fromUserId == App.getInstance().accountId) {
                editButton.setVisibility(View.GONE);
                if (item.editLock == 0) {
                    editButton.setVisibility(View.VISIBLE);
                }
                deleteButton.setVisibility(View.VISIBLE);
                repostButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                repostButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
            }

            editButton.setOnClickListener(new ActionClickListener(fragment, item, position, 3));
            // PostOptionsClickListener2 modes map to delete 1, share 2, repost 3 and report 0.
            // UrlClickListener uses 0 to copy and 1 to open.
            deleteButton.setOnClickListener(new PostOptionsClickListener2(fragment, position, 1));
            shareButton.setOnClickListener(new PostOptionsClickListener2(fragment, position, 2));
            repostButton.setOnClickListener(new PostOptionsClickListener2(fragment, position, 3));
            reportButton.setOnClickListener(new PostOptionsClickListener2(fragment, position, 0));
            copyUrlButton.setOnClickListener(new UrlClickListener(fragment, item, 0));
            openUrlButton.setOnClickListener(new UrlClickListener(fragment, item, 1));
            // A new BottomSheetDialog is created on each action and kept in fragment.sheetDialog,
            // replacing any earlier reference.
            fragment.sheetDialog = new BottomSheetDialog(fragment.getActivity());
            fragment.sheetDialog.setContentView(sheetView);
            fragment.sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            fragment.sheetDialog.show();
            // Stretch the sheet dialog to fill the whole window.
            Dialog dialog = fragment.sheetDialog;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The current window attributes are copied first so only width and height change; -1
            // is MATCH_PARENT for both.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = -1;
            params.height = -1;
            dialog.getWindow().setAttributes(params);
            fragment.sheetDialog.setOnDismissListener(new DismissListener(fragment, 8));
        }
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // While fragment.loading is false, the response replaces the list; while it is true,
            // the new posts are appended after the existing ones.
            if (!fragment.loading) {
                fragment.items.clear();
            }

            try {
                // itemCount is reset first, so an error response, a missing items array or a throw
                // before the array is read leaves it at 0.
                fragment.itemCount = 0;
                if (!response.getBoolean("error")) {
                    fragment.rating = response.getInt("rating");
                    fragment.category = response.getInt("category");

                    if (response.has("items")) {
                        JSONArray array = response.getJSONArray("items");
                        fragment.itemCount = array.length();

                        if (fragment.itemCount > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = (JSONObject) array.get(i);
                                Post item = new Post(object1);
                                // Regular posts use viewType 0, and each insertion is announced at
                                // its own index, size - 1.
                                item.viewType = 0;
                                fragment.items.add(item);
                                fragment.itemAdapter.notifyItemInserted(fragment.items.size() - 1);

                                // With adsDisabled 0 and adsReady set, a second Post built from
                                // the first entry is added right after it with viewType 1. For 3
                                // entries the list becomes post 0, its copy, post 1, post 2, while
                                // itemCount stays 3.
                                if (i == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                    Post item2 = new Post(object1);
                                    item2.viewType = 1;
                                    fragment.items.add(item2);
                                    fragment.itemAdapter.notifyItemInserted(fragment.items.size() - 1);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw, so the fragment is notified after every
                // response received while attached.
                fragment.onItemsLoaded();
            }
        } else {
            Log.e("ERROR", "PopularFragment Not Added to Activity");
        }

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // A failed request reports back the same way and leaves the list unchanged.
            fragment.onItemsLoaded();
        } else {
            Log.e("ERROR", "PopularFragment Not Added to Activity");
        }

    }
}
