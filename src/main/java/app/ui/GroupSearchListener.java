/*
 * Each instance is registered for one role, but the reply and error methods don't branch on mode,
 * so modes 3 and 5 act alike, as do 4 and 6. A submitted query resets the paging state and calls
 * startSearch. Scrolling to the bottom either continues that search or, while isPreload is set,
 * fetches more preloaded groups. Replies fill the activity's adapterData and lastItemId and end in
 * showSearchResults.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ItemSelectionCallback;
import app.model.Group;
import braterix.social.finixapp.GroupActivity;
import braterix.social.finixapp.GroupSearchActivity;
import braterix.social.finixapp.app.App;

/**
 * The group search screen's listeners in one class: mode 0 opens a picked group, 1 pages on
 * scroll, 2 runs a submitted query, 3/4 take the group.search reply/error and 5/6 the
 * group.searchPreload reply/error.
 */
public final class GroupSearchListener implements ItemSelectionCallback, NestedScrollView.OnScrollChangeListener,
        SearchView.OnQueryTextListener, Response.Listener, Response.ErrorListener {
    public final GroupSearchActivity activity;
    public final int mode;

    public GroupSearchListener(GroupSearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(Group group) {
        Intent intent = new Intent(activity, GroupActivity.class);
        // Passed as the groupId extra that GroupFragment reads in onCreate.
        intent.putExtra("groupId", group.id);
        activity.startActivity(intent);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the exact bottom offset loads the next page.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            // Paging needs no fetch in flight, hasMorePages set, and no pull refresh running.
            if (!activity.isLoading && activity.hasMorePages && !activity.refreshLayout.isRefreshing()) {
                // Set before sending so the reply is appended rather than replacing the list.
                activity.isLoading = true;
                // Preload mode shows the spinner itself and sends the preload request; search mode
                // leaves that to startSearch.
                if (activity.isPreload) {
                    activity.refreshLayout.setRefreshing(true);
                    App.getInstance().addToRequestQueue(new GroupSearchRequest(activity,
                            "https://backend.example/api/v2/method/group.searchPreload",
                            new GroupSearchListener(activity, 5), new GroupSearchListener(activity, 6), 1));
                } else {
                    activity.startSearch();
                }
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The raw text is kept as typed; the trimmed copy is what decides whether a search runs.
        activity.cachedQuery = query;
        activity.trimmedQuery = query.trim();
        // A blank query or no connection sends nothing.
        if (App.getInstance().isConnected() && activity.trimmedQuery.length() != 0) {
            // A cursor of 0, preload off and isLoading false make the reply replace the list
            // rather than extend it.
            activity.lastItemId = 0;
            activity.isPreload = false;
            activity.isLoading = false;
            activity.startSearch();
        }
        // Returning true marks the submit as handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; nothing is fetched
        // until submit.
        return false;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        // A page fetched while isLoading is set is appended; any other reply replaces the list.
        if (!activity.isLoading) {
            activity.adapterData.clear();
        }
        try {
            // Reset first so that an error reply records an empty page.
            activity.pageOffset = 0;
            if (!response.getBoolean("error")) {
                activity.lastItemId = response.getInt("itemId");
                // optInt gives 0 when itemsCount is absent.
                activity.itemsCount = response.optInt("itemsCount");
                JSONArray items = response.getJSONArray("items");
                activity.pageOffset = items.length();
                for (int i = 0; i < items.length(); i++) {
                    activity.adapterData.add(new Group(items.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse failure, so the screen always redraws with whatever rows
            // were added.
            activity.showSearchResults();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("GroupSearch", error.toString());
        // The current list is kept; only the log entry and the redraw happen.
        activity.showSearchResults();
    }
}
