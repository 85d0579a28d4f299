/*
 * Acts as the friends list's scroll listener and as its network success and error callbacks.
 * Reaching the bottom of the scroll view calls loadFriends when more is expected and no load or
 * refresh is running. A reply either replaces or extends friendsData, depending on loadingMore,
 * and stores the returned itemId and the size of the latest page in pageCount. Both callbacks end
 * in onFriendsLoaded, and both skip all work once the fragment is detached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.core.widget.NestedScrollView;

import braterix.social.finixapp.app.App;

import app.model.NearbyUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendsCallbacks implements NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {
    public final FriendsFragment fragment;

    public FriendsCallbacks(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    // Loads the next page once the list is scrolled to the bottom
    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Equality holds only at the exact bottom: with content height 2400 and viewport 1600 the
        // target is 800, so only scrollY 800 starts a load.
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            FriendsFragment frag = this.fragment;
            // loadingMore blocks a second page request while one is in flight, and the refresh
            // check keeps a page load from starting during a pull-to-refresh.
            if (!frag.loadingMore && frag.viewMore && !frag.refreshLayout.isRefreshing()) {
                frag.refreshLayout.setRefreshing(true);
                frag.loadingMore = true;
                frag.loadFriends();
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonRes = (JSONObject) response;
        FriendsFragment frag = this.fragment;
        if (frag.isAdded() && frag.getActivity() != null) {
            // A load that isn't a page load empties the list first, so its results replace the old
            // ones instead of being appended.
            if (!frag.loadingMore) {
                frag.friendsData.clear();
                frag.friendsAdapter.notifyDataSetChanged();
            }

            try {
                // Reset before parsing so that an error reply or a JSON failure leaves pageCount
                // at 0.
                frag.pageCount = 0;

                if (!jsonRes.getBoolean("error")) {
                    // Only when the first page (itemId still 0) of the signed-in account's own
                    // list arrives is the new-friends counter in App cleared.
                    if (frag.itemId == 0 && App.getInstance().accountId == frag.profileId) {
                        App.getInstance().newFriendsCount = 0;
                    }
                    frag.itemId = jsonRes.getInt("itemId");
                    if (jsonRes.has("items")) {
                        JSONArray array = jsonRes.getJSONArray("items");
                        frag.pageCount = array.length();
                        if (frag.pageCount > 0) {
                            for (int count = 0; count < array.length(); count++) {
                                JSONObject object = (JSONObject) array.get(count);
                                NearbyUser item = new NearbyUser(object);
                                frag.friendsData.add(item);
                                // Each row is announced as a single insertion at the end, so
                                // earlier rows are not rebound.
                                frag.friendsAdapter.notifyItemInserted(frag.friendsData.size() - 1);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } finally {
                Log.d("Friends", jsonRes.toString());
                // Inside finally, so a missing key or bad item still ends the load.
                frag.onFriendsLoaded();
            }
        } else {
            Log.e("ERROR", "Friends Fragment Not Added to Activity");
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        FriendsFragment frag = this.fragment;
        if (frag.isAdded() && frag.getActivity() != null) {
            frag.onFriendsLoaded();
        } else {
            Log.e("ERROR", "Friends Fragment Not Added to Activity");
        }
    }
}
