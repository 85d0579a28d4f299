/*
 * Reacts to a balance-history screen's scroll position and to the responses of its list request,
 * keeping the fragment's paging flags and item list in step. Reaching the bottom of the scroll
 * view starts a load of the next page. onResponse and onErrorResponse then finish that load
 * through the fragment's loadingComplete, and a successful response either replaces the list or
 * appends to it.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.CreditTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceHistoryCallbacks implements NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener {
    public final BalanceHistoryFragment fragment;

    public BalanceHistoryCallbacks(BalanceHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scroll, int oldScrollX, int oldScrollY) {
        int i = scroll;
        // The bottom is reached when the vertical offset equals content height minus viewport
        // height; for example, 2000 px of content in an 800 px view triggers at exactly 1200.
        if (i == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            BalanceHistoryFragment _this = this.fragment;
            // A page load already in flight, a list with no more pages (viewMore false) or a
            // running pull-to-refresh starts no second request.
            if (!_this.loadingMore && _this.viewMore) {
                SwipeRefreshLayout swipeRefreshLayout = _this.refreshLayout;
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    _this.loadingMore = true;
                    _this.loadItems();
                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        BalanceHistoryFragment balanceHistoryFragment = this.fragment;
        // A detached fragment has no views to update, so this returns without calling
        // loadingComplete and leaves the refresh indicator and loadingMore as they were.
        if (!balanceHistoryFragment.isAdded() || balanceHistoryFragment.getActivity() == null) {
            Log.e("ERROR", "BalanceHistoryFragment Not Added to Activity");
            return;
        }
        try {
            // Reset first so that a response with error true, or one that fails to parse, reports
            // zero new items rather than the previous page's count.
            balanceHistoryFragment.itemCount = 0;
            // A paging load appends to the existing list; any other load replaces it.
            if (!balanceHistoryFragment.loadingMore) {
                balanceHistoryFragment.items.clear();
            }
            boolean error = jsonObject.getBoolean("error");
            if (!error) {
                balanceHistoryFragment.itemId = jsonObject.getInt("itemId");
                JSONArray itemArray = jsonObject.getJSONArray("items");
                CreditTransaction item;
                balanceHistoryFragment.itemCount = itemArray.length();
                if (balanceHistoryFragment.itemCount > 0) {
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject itemJson = (JSONObject) itemArray.get(i);
                        item = new CreditTransaction(itemJson);
                        balanceHistoryFragment.items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after a JSONException too, so a malformed response still closes out the load.
            balanceHistoryFragment.loadingComplete();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BalanceHistoryFragment balanceHistoryFragment = this.fragment;
        if (!balanceHistoryFragment.isAdded() || balanceHistoryFragment.getActivity() == null) {
            Log.e("ERROR", "BalanceHistoryFragment Not Added to Activity");
            return;
        }
        balanceHistoryFragment.loadingComplete();
    }
}
