/*
 * Routes the market screen's picks, searches and server replies through one class whose kind picks
 * the role; all state lives on MarketSearchFragment. A submitted query resets the search cursor
 * and flags and calls searchItems. The reply then replaces or extends adapterData and stores the
 * next-page id. Every reply and error ends with updateResults.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.EntrySelectionCallback;
import app.model.EntryItem;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.app.App;

/**
 * The market screen's listeners in one class: kind 0 opens a picked item's seller, 1 runs a
 * submitted query, 2/3 take the market.search reply/error and 4/5 the market.preload reply/error.
 */
public final class MarketSearchCallback implements EntrySelectionCallback, SearchView.OnQueryTextListener, Response.Listener,
        Response.ErrorListener {
    public final MarketSearchFragment fragment;
    public final int kind;

    public MarketSearchCallback(MarketSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onEntrySelected(EntryItem item) {
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        intent.putExtra("profileId", item.fromUserId);
        fragment.startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.queryText = query;
        // The check uses the trimmed text, so "  shoes " is sent as "shoes" and "   " sends
        // nothing.
        fragment.trimmedQuery = query.trim();
        // A blank query or no connection sends nothing.
        if (App.getInstance().isConnected() && fragment.trimmedQuery.length() != 0) {
            // lastQuery records what was actually searched, and searchId 0 asks for the first
            // page.
            fragment.lastQuery = fragment.trimmedQuery;
            fragment.searchId = 0;
            fragment.preload = Boolean.FALSE;
            fragment.loading = Boolean.FALSE;
            fragment.searchItems();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView; nothing is searched until submit.
        return false;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        // A reply arriving after the fragment is detached is logged and dropped before it touches
        // the list.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "MarketSearchFragment Not Added to Activity");
            return;
        }
        // A page fetched while loading is set is appended; any other reply replaces the list.
        if (!fragment.loading) {
            fragment.adapterData.clear();
        }
        try {
            // Set to 0 first so a failed or unreadable reply counts as an empty page.
            fragment.pageIndex = 0;
            if (!response.getBoolean("error")) {
                // kind 2 is a search reply and moves searchId; any other kind, the preload, moves
                // itemId instead.
                if (kind == 2) {
                    fragment.searchId = response.getInt("itemId");
                } else {
                    fragment.itemId = response.getInt("itemId");
                }
                // optInt gives 0 when itemsCount is missing instead of throwing.
                fragment.itemCount = response.optInt("itemsCount");
                JSONArray items = response.getJSONArray("items");
                fragment.pageIndex = items.length();
                for (int i = 0; i < items.length(); i++) {
                    fragment.adapterData.add(new EntryItem(items.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSONException, so the screen always leaves its loading state.
            fragment.updateResults();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateResults();
        } else {
            Log.e("ERROR", "MarketSearchFragment Not Added to Activity");
        }
    }
}
