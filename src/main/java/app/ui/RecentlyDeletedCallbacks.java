/*
 * Acts as the recently deleted posts screen's item action handler, scroll listener and network
 * callback. Action 14 on an item collapses the fragment's bottom sheet if it is expanded, then
 * opens a full-size dialog with restore and delete buttons bound to that item's position. Reaching
 * the bottom of the scroll view requests the next page when more is expected. A reply replaces or
 * extends the Post list depending on the loading flag. onItemsLoaded is then called, whether
 * parsing worked, failed or the request errored, as long as the fragment is still attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;

import app.adapter.OnItemActionListener;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.R;

import app.model.Post;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecentlyDeletedCallbacks implements OnItemActionListener, NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {
    public final RecentlyDeletedFragment fragment;

    public RecentlyDeletedCallbacks(RecentlyDeletedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(Post item, int action, final int position) {
        // Every other action code is ignored.
        if (action == 14) {
            RecentlyDeletedFragment frag = this.fragment;
            // An expanded sheet is collapsed before the dialog opens; any other state is left as
            // it is.
            if (frag.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                frag.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            View itemsDialogView = frag.getLayoutInflater().inflate(R.layout.item_restore_actions_sheet_list, null);
            MaterialRippleLayout btnRestore = itemsDialogView.findViewById(R.id.restore_button);
            MaterialRippleLayout btnDelete = itemsDialogView.findViewById(R.id.delete_button);
            Post clickedItem = (Post) frag.items.get(position);

            btnRestore.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            // Both listeners get the same position; the last argument, 0 for the restore button
            // and 1 for the delete button, tells them apart.
            btnRestore.setOnClickListener(new PostActionClickListener(frag, position, 0));
            btnDelete.setOnClickListener(new PostActionClickListener(frag, position, 1));
            frag.bottomSheetDialog = new BottomSheetDialog(frag.getActivity());
            frag.bottomSheetDialog.setContentView(itemsDialogView);
            frag.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            frag.bottomSheetDialog.show();
            // Sizing is applied after show(): the window's current attributes are copied, and only
            // width and height are changed to MATCH_PARENT.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(frag.bottomSheetDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            frag.bottomSheetDialog.getWindow().setAttributes(lp);
            frag.bottomSheetDialog.setOnDismissListener(new DismissListener(frag, 9));
        }
    }

    // Loads the next page once the list is scrolled to the bottom
    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fires only at the exact bottom offset: content height 3000 and viewport 1800 trigger
        // only at scrollY 1200.
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            RecentlyDeletedFragment frag = this.fragment;
            // The loading flag is set before loadItems because onResponse reads it to decide
            // between appending and replacing.
            if (!frag.loading && frag.hasMore && !frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(true);
                frag.loading = true;
                frag.loadItems();
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonRes = (JSONObject) response;
        RecentlyDeletedFragment frag = this.fragment;
        if (frag.isAdded() && frag.getActivity() != null) {
            // A reply to a load that isn't a page load empties the list first; a page load
            // appends.
            if (!frag.loading) {
                frag.items.clear();
            }

            try {
                // Reset before parsing so that an error reply or a JSON failure counts as an empty
                // page.
                frag.pageCount = 0;

                if (!jsonRes.getBoolean("error")) {
                    frag.itemId = jsonRes.getInt("itemId");
                    if (jsonRes.has("items")) {
                        JSONArray array = jsonRes.getJSONArray("items");
                        frag.pageCount = array.length();
                        if (frag.pageCount > 0) {
                            for (int count = 0; count < array.length(); count++) {
                                JSONObject object = (JSONObject) array.get(count);
                                Post item = new Post(object);
                                // Each entry is forced to view type 0, whatever the Post
                                // constructor set.
                                item.viewType = 0;
                                frag.items.add(item);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } finally {
                // Inside finally, so a missing key still ends the load.
                frag.onItemsLoaded();
            }
        } else {
            Log.e("ERROR", "RecentlyDeletedFragment Not Added to Activity");
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        RecentlyDeletedFragment frag = this.fragment;
        if (frag.isAdded() && frag.getActivity() != null) {
            // An error ends the load without changing items, itemId or pageCount.
            frag.onItemsLoaded();
        } else {
            Log.e("ERROR", "RecentlyDeletedFragment Not Added to Activity");
        }
    }
}
