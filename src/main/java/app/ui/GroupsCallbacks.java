/*
 * Connects GroupsFragment to group selection, endless scrolling and the Volley response of its
 * group list request. Reaching the bottom of the scroll view sets the fragment's loading flag and
 * calls loadGroups. The response then appends a page when loading is set, or replaces the list
 * when it is not, and stores the next offset. Both response paths end in refreshViews, but only
 * while the fragment is attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import app.adapter.ItemSelectionCallback;
import braterix.social.finixapp.GroupActivity;
import app.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupsCallbacks
        implements ItemSelectionCallback, NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {

    public final GroupsFragment fragment;

    public GroupsCallbacks(GroupsFragment f) {
        this.fragment = f;
    }

    /** {@link ItemSelectionCallback} — item picked, open {@link GroupActivity} with the id. */
    @Override
    public void onItemSelected(Group group) {
        Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);
        intent.putExtra("groupId", group.id);
        fragment.startActivity(intent);
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fires only at the exact bottom: with a child 2000 px tall in an 800 px view, at scrollY
        // 1200. The loading, hasMore and refreshing checks keep a second request from starting
        // while one is in flight.
        if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()
                && !fragment.loading
                && fragment.hasMore
                && !fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(true);
            fragment.loading = true;
            fragment.loadGroups();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jSONObject = (JSONObject) response;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // When loading is false, the reply answers a fresh load or refresh, so the old items
            // are dropped. When it is true, the reply is a next page and is appended.
            if (!fragment.loading) {
                fragment.items.clear();
            }
            try {
                // pageSize is reset first, so an error reply or a reply without "items" leaves it
                // at 0.
                fragment.pageSize = 0;
                if (!jSONObject.getBoolean("error")) {
                    // The reply's itemId becomes the offset for the next page request.
                    fragment.offset = jSONObject.getInt("itemId");
                    if (jSONObject.has("items")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("items");
                        fragment.pageSize = jSONArray.length();
                        if (fragment.pageSize > 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                                fragment.items.add(new Group(jSONObject2));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success, on an error flag and on a JSON parse failure alike, so the
                // views refresh once each handled response is done.
                fragment.refreshViews();
            }
        } else {
            Log.e("ERROR", "GroupsFragment Not Added to Activity");
        }
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.refreshViews();
        } else {
            Log.e("ERROR", "GroupsFragment Not Added to Activity");
        }
    }
}
