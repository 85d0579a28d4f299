/*
 * Receives the reply to a blocked-users list request and writes it into the BlackListFragment's
 * shared fields: it resets pageSize, clears items unless loadingMore is set, records itemId and
 * appends one BlockedUser per JSON entry. Both the success and the error path end in
 * fragment.showItems(), but only while the fragment is added and has an activity; otherwise they
 * only log.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.BlackListFragment;

import app.model.BlockedUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlackListResponseHandler implements Response.Listener, Response.ErrorListener {
    public final BlackListFragment fragment;

    public BlackListResponseHandler(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * User list loaded
     */
    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        // A reply that arrives after the fragment has left its activity changes neither the list
        // nor the views.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                // pageSize starts at 0, so a server error or a JSON failure leaves it at 0; it
                // becomes list.length() only once the array is read, e.g. 3 entries give 3.
                fragment.pageSize = 0;
                if (!fragment.loadingMore) {
                    // Only a fresh load clears the list; while loadingMore is set, the new page is
                    // appended after the existing entries.
                    fragment.items.clear();
                }
                if (!response.getBoolean("error")) {
                    // itemId is read before the items, so it is updated even when the array is
                    // empty.
                    fragment.itemId = response.getInt("itemId");
                    JSONArray list = response.getJSONArray("items");
                    fragment.pageSize = list.length();
                    if (fragment.pageSize > 0) {
                        JSONObject unit;
                        BlockedUser user;
                        for (int i = 0; i < list.length(); i++) {
                            unit = (JSONObject) list.get(i);
                            user = new BlockedUser(unit);
                            fragment.items.add(user);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Because this is in finally, showItems also runs after a JSONException, with
                // whatever entries were added before the failure.
                fragment.showItems();
            }
        } else {
            Log.e("ERROR", "BlackListFragment Not Added to Activity");
        }
    }

    /**
     * User list error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // A failed request adds nothing, but showItems is still called with items as they were
            // before the request.
            fragment.showItems();
        } else {
            Log.e("ERROR", "BlackListFragment Not Added to Activity");
        }
    }
}
