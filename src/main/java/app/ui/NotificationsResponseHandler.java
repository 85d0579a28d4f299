/*
 * Handles the notifications list reply for NotificationsFragment. On success it resets the app's
 * notifications count to 0, stores the paging cursor in notifyId and appends each FriendRequest
 * built from the notifications array, telling the adapter of each insert. For an attached fragment
 * every outcome ends with updateView; a detached fragment is left untouched and only a log line is
 * written.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.app.App;

import app.model.FriendRequest;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationsResponseHandler implements Response.Listener, Response.ErrorListener {
    public final NotificationsFragment fragment;

    public NotificationsResponseHandler(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        final JSONObject response = (JSONObject) obj;

        final NotificationsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            int count;
            JSONArray jsonItems;

            try {
                // Reset before parsing so an error reply or a parse failure reports 0 loaded
                // items.
                fragment.loadedCount = 0;

                // clear items array
                if (!fragment.loading) {
                    // Only a refresh (loading false) clears; a paging load keeps the existing
                    // items and appends to them.
                    fragment.items.clear();
                }

                if (!response.getBoolean("error")) {
                    // reset notifications count
                    App.getInstance().setNotificationsCount(0);
                    fragment.notifyId = response.getInt("notifyId");

                    // getJSONArray throws if the key is missing, which lands in the catch block
                    // and still reaches updateView.
                    jsonItems = response.getJSONArray("notifications");
                    fragment.loadedCount = jsonItems.length();
                    if (fragment.loadedCount > 0) {
                        for (count = 0; count < jsonItems.length(); count++) {
                            final JSONObject jsonItem = (JSONObject) jsonItems.get(count);
                            FriendRequest item = new FriendRequest(jsonItem);
                            // Each insert is announced at the new last index: with 3 items
                            // present, the first new one is reported at index 3.
                            fragment.items.add(item);
                            // notify adapter
                            fragment.adapter.notifyItemInserted(fragment.items.size() - 1);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            } finally {
                fragment.updateView();
            }
        } else {
            Log.e("ERROR", "NotificationsFragment Not Added to Activity");
        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        final NotificationsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateView();
        } else {
            Log.e("ERROR", "NotificationsFragment Not Added to Activity");
        }
    }
}
