/*
 * Drives paging of a followers list. Scrolling to the bottom starts a follow-up load on the
 * activity, and the same object receives the network reply, parses it into the activity's adapter
 * data and hands control back. The activity's loadingMore flag decides whether a reply appends to
 * the list or replaces it. onFollowersLoaded is called after success, parse failure and network
 * error alike.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.core.widget.NestedScrollView;

import braterix.social.finixapp.FollowersActivity;

import app.model.NearbyUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowersScrollListener implements NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {

    private final FollowersActivity activity;

    public FollowersScrollListener(FollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // True only when the scroll offset equals content height minus viewport height, that is,
        // when the bottom is reached exactly.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
            // Prevents a second load while one is running, after the last page, or during a
            // pull-to-refresh.
            if (!activity.loadingMore && activity.hasMore && !activity.swipeRefresh.isRefreshing()) {
                activity.swipeRefresh.setRefreshing(true);
                activity.loadingMore = true;
                activity.loadFollowers();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        final JSONObject json = (JSONObject) response;
        // clear adapter data.
        if (!activity.loadingMore) {
            activity.adapterData.clear();
        }
        try {
            // loadedCount stays 0 when the reply has its error flag set or lacks a friends array,
            // so the activity sees an empty page.
            activity.loadedCount = 0;
            if (!activity.loadingMore)
                activity.adapterData.clear();

            if (!json.getBoolean("error")) {

                activity.itemId = json.getInt("id");

                if (json.has("friends")) {

                    JSONArray items = json.getJSONArray("friends");
                    activity.loadedCount = items.length();

                    if (items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {

                            final JSONObject object = (JSONObject) items.get(i);
                            final NearbyUser item = new NearbyUser(object);
                            activity.adapterData.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.onFollowersLoaded();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onFollowersLoaded();
    }


}
