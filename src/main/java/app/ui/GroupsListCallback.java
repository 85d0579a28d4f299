/*
 * Serves ManagedGroupsFragment as its row-click handler, its scroll listener for paging, and the
 * Volley handler for its group requests. A scroll to the very bottom sets the fragment's loading
 * flag and asks for more groups. When the response arrives, that flag decides whether the groups
 * are appended (paging) or replace the list (loading false). Every response or error that reaches
 * an attached fragment ends in updateEmptyState.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import braterix.social.finixapp.GroupActivity;

import app.model.Group;

import app.adapter.ItemSelectionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupsListCallback implements ItemSelectionCallback, NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {
    public final ManagedGroupsFragment fragment;

    public GroupsListCallback(ManagedGroupsFragment managedGroupsFragment) {
        this.fragment = managedGroupsFragment;
    }

    @Override // app.adapter.ItemSelectionCallback
    public final void onItemSelected(Group group) {
        Intent intent = new Intent(this.fragment.getActivity(), GroupActivity.class);
        // GroupActivity receives the group's id under the "groupId" key.
        intent.putExtra("groupId", group.id);
        this.fragment.startActivity(intent);
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll range is content height minus viewport height. For example, a 2000 px child
        // in an 800 px view gives 1200.
        int measuredHeight = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
        ManagedGroupsFragment managedGroupsFragment = this.fragment;
        // Load the next page once the list is scrolled to the bottom
        if (scrollY != measuredHeight || managedGroupsFragment.loading.booleanValue() || !managedGroupsFragment.hasMore || managedGroupsFragment.refreshLayout.isRefreshing()) {
            return;
        }
        managedGroupsFragment.refreshLayout.setRefreshing(true);
        // Setting loading before the call makes the response append to the list instead of
        // clearing it.
        managedGroupsFragment.loading = Boolean.TRUE;
        managedGroupsFragment.loadGroups();
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        ManagedGroupsFragment managedGroupsFragment = this.fragment;
        // Skips all work once the fragment is detached, since its activity and views may be gone.
        if (!managedGroupsFragment.isAdded() || managedGroupsFragment.getActivity() == null) {
            Log.e("ERROR", "ManagedGroupsFragment Not Added to Activity");
            return;
        }
        if (!managedGroupsFragment.loading.booleanValue()) {
            managedGroupsFragment.items.clear();
        }
        try {
            // Reset first so a server error or parse failure leaves a count of 0.
            managedGroupsFragment.loadedCount = 0;
            if (!jSONObject.getBoolean("error")) {
                // The itemId value from each successful response is stored on the fragment.
                managedGroupsFragment.itemId = jSONObject.getInt("itemId");
                if (jSONObject.has("items")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("items");
                    // Records the size of this page, which is 0 for an empty array.
                    managedGroupsFragment.loadedCount = jSONArray.length();
                    if (jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject groupObject = (JSONObject) jSONArray.get(i);
                            Group group = new Group(groupObject);
                            managedGroupsFragment.items.add(group);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on a server error flag and on a parse failure alike.
            managedGroupsFragment.updateEmptyState();
        }
    }

    @Override // Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        ManagedGroupsFragment managedGroupsFragment = this.fragment;
        if (managedGroupsFragment.isAdded() && managedGroupsFragment.getActivity() != null) {
            managedGroupsFragment.updateEmptyState();
        } else {
            Log.e("ERROR", "ManagedGroupsFragment Not Added to Activity");
        }
    }
}
