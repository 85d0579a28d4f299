/*
 * Receives the people search's network replies and search-box events for a SearchFilter and writes
 * their results into its public fields. A submitted query resets the paging cursors and flags,
 * then calls searchItems. A reply fills items, stores the next cursor and itemCount, and always
 * ends in loadingComplete, which redraws the list. The kind fixed at construction decides which
 * cursor a reply moves. Kinds 1 and 3 behave alike on error.
 */
package app.ui;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NearbyUser;
import braterix.social.finixapp.app.App;

/**
 * The people search's listeners: kind 0/1 people.searchPreload reply/error, 2/3 people.search
 * reply/error, 4 the list's row callbacks (rows open profiles themselves), 5 the search box.
 */
public final class ResponseCallback implements Response.Listener, Response.ErrorListener, SearchView.OnQueryTextListener {
    public final SearchFilter fragment;
    public final int kind;

    public ResponseCallback(SearchFilter fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Blank input is kept in trimmedQuery but starts nothing, and offline submits are dropped.
        // True is returned either way, so the SearchView does not fire its own search intent.
        fragment.trimmedQuery = text.trim();
        if (App.getInstance().isConnected() && fragment.trimmedQuery.length() != 0) {
            fragment.lastQuery = fragment.trimmedQuery;
            fragment.preload = false;
            fragment.loading = false;
            // userId is the search page cursor, and 0 asks for the first page. Setting preload to
            // false switches the empty-list message to the results text.
            fragment.userId = 0;
            fragment.searchItems();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "SearchFilter Not Added to Activity");
            return;
        }
        // A page fetched while loading is set is appended; any other reply replaces the list.
        if (!fragment.loading) {
            fragment.items.clear();
        }
        try {
            // Reset before parsing, so a reply with error true, or one that fails to parse, leaves
            // itemCount at 0 and loadingComplete turns viewMore off.
            fragment.itemCount = 0;
            if (!response.getBoolean("error")) {
                // Only kind 2 (people.search) moves the search cursor userId. The suggestions
                // reply (kind 0) moves itemId instead.
                if (kind == 2) {
                    fragment.userId = response.getInt("itemId");
                } else {
                    fragment.itemId = response.getInt("itemId");
                }
                JSONArray items = response.getJSONArray("items");
                fragment.itemCount = items.length();
                for (int i = 0; i < items.length(); i++) {
                    fragment.items.add(new NearbyUser(items.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing throws, so the spinner and the loading flag are always reset.
            fragment.loadingComplete();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error leaves items and itemCount as they were, so viewMore is recomputed from the
        // previous page's count.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.loadingComplete();
        }
    }
}
