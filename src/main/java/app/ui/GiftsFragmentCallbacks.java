/*
 * Handles the gifts list's network replies and its scroll-to-bottom paging for GiftsFragment.
 * onResponse parses a page of UserItem entries into fragment.items, records the next paging cursor
 * in offset and the page size in loadedCount, then always calls updateView; onErrorResponse only
 * calls updateView. onScrollChange starts the next page by setting loading and calling loadGifts,
 * and that loading flag is what makes onResponse append the page instead of replacing the list.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.core.widget.NestedScrollView;

import app.model.UserItem;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GiftsFragmentCallbacks implements Response.Listener, NestedScrollView.OnScrollChangeListener, Response.ErrorListener {
    public final GiftsFragment fragment;

    public GiftsFragmentCallbacks(GiftsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        final JSONObject response = (JSONObject) obj;
        final GiftsFragment itemsFragment = this.fragment;
        if (itemsFragment.isAdded() && itemsFragment.getActivity() != null) {

            // A refresh (loading false) replaces the list; a scroll-triggered page (loading true)
            // is appended to it.
            if (!itemsFragment.loading) {
                itemsFragment.items.clear();
            }

            Log.e("gifts", response.toString());
            int count;
            try {

                // Reset before parsing so an error reply or a parse failure leaves loadedCount at
                // 0 rather than the previous page's size.
                itemsFragment.loadedCount = 0;
                if (!response.getBoolean("error")) {
                    JSONArray jsonItems;
                    itemsFragment.offset = response.getInt("itemId");
                    if (response.has("items")) {
                        jsonItems = response.getJSONArray("items");
                        itemsFragment.loadedCount = jsonItems.length();
                        if (itemsFragment.loadedCount > 0) {
                            for (count = 0; count < jsonItems.length(); count++) {
                                final JSONObject jsonItem = (JSONObject) jsonItems.get(count);
                                UserItem item = new UserItem(jsonItem);
                                itemsFragment.items.add(item);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            } finally {
                // Runs even after a JSONException, so the view is updated with whatever items were
                // added before the failure.
                itemsFragment.updateView();
            }
        } else {
            Log.e("ERROR", "GiftsFragment Not Added to Activity");
        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        final GiftsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateView();
        } else {
            Log.e("ERROR", "GiftsFragment Not Added to Activity");
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        final GiftsFragment fragment = this.fragment;

        // if diff is zero, then the bottom has been reached
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) &&
                !fragment.loading && fragment.hasMore && !fragment.refreshLayout.isRefreshing()) {
            // Example: with content 2000 px tall in an 800 px viewport, the bottom is scrollY
            // 1200; the loading, hasMore and isRefreshing checks keep a second request from
            // starting while one is in flight.
            fragment.refreshLayout.setRefreshing(true);
            fragment.loading = Boolean.TRUE;
            // fetch the next page
            fragment.loadGifts();
        }
    }
}
