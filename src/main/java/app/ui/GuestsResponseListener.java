/*
 * Replies of the guests list and of its clear request land here and write into
 * NotificationsFragment's items, lastItemId and loadedCount. Kind 3 marks a clear reply, and any
 * other kind is treated as a guests page. Every path ends in onGuestsLoaded, so the list always
 * redraws.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;
import braterix.social.finixapp.app.App;

/**
 * The guests list's listeners: kind 0 is the row-touch callbacks object (rows open profiles
 * themselves), 1/2 take the guests.get reply/error and 3/4 the guests.clear reply/error.
 */
public final class GuestsResponseListener implements Response.Listener, Response.ErrorListener {
    public final NotificationsFragment fragment;
    public final int kind;

    public GuestsResponseListener(NotificationsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        NotificationsFragment fragment = this.fragment;
        // A reply after the fragment has left its activity is only logged.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
            return;
        }
        // A clear reply closes the progress dialog, and it empties the list only when the reply
        // reports no error.
        if (kind == 3) {
            fragment.dismissProgress();
            try {
                if (!response.getBoolean("error")) {
                    fragment.items.clear();
                    fragment.loadedCount = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Redraws even if parsing failed.
                fragment.onGuestsLoaded();
            }
            return;
        }
        // A page fetched while loading is set is appended; any other reply replaces the list.
        if (!fragment.loading) {
            fragment.items.clear();
        }
        try {
            // Reset first so that an error reply records an empty page.
            fragment.loadedCount = 0;
            if (!response.getBoolean("error")) {
                // The first page has been seen, so the guests badge is cleared.
                if (fragment.lastItemId == 0) {
                    App.getInstance().newGuestsCount = 0;
                }
                fragment.lastItemId = response.getInt("itemId");
                // A reply may omit items; the page then counts as empty, but its cursor is still
                // taken.
                if (response.has("items")) {
                    JSONArray items = response.getJSONArray("items");
                    fragment.loadedCount = items.length();
                    for (int i = 0; i < items.length(); i++) {
                        fragment.items.add(new UserProfile(items.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.onGuestsLoaded();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NotificationsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // Only a failed clear had a progress dialog showing.
            if (kind == 4) {
                fragment.dismissProgress();
            }
            // Redraws with the current list so that the loading state ends.
            fragment.onGuestsLoaded();
        } else {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
        }
    }
}
