/*
 * Drives paging of the referrals list: scrolling to the bottom starts the next load, and the
 * Volley response either replaces or extends ReferralsFragment.items depending on the fragment's
 * loading flag. The loading, viewMore, position and loadedCount fields are shared between these
 * handlers and the fragment. While the fragment is attached, updateView runs after every response,
 * successful or not, and after every error.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.NearbyUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralsCallback implements NestedScrollView.OnScrollChangeListener, Response.Listener<JSONObject>, Response.ErrorListener {

    public final ReferralsFragment fragment;

    public ReferralsCallback(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int i, int oldScrollX, int oldScrollY) { // Called when the referrals page is being scrolled
        // Exact bottom test: the vertical offset must equal content height minus viewport height.
        if (i == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            ReferralsFragment fragment = this.fragment;
            // A false viewMore stops further paging; loading is set before loadReferrals so the
            // coming response appends instead of replacing.
            if (!fragment.loading && fragment.viewMore) {
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);

                    fragment.loading = true;
                    fragment.loadReferrals();
                }
            }
        }
    }

    @Override
    public final void onResponse(JSONObject response) {
        ReferralsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // A load not started by scrolling (loading false) replaces the list.
            if (!fragment.loading) {
                fragment.items.clear();
            }

            try {
                // loadedCount is zeroed first so an error flag or a missing items array reports 0
                // for this page; position takes the response's itemId.
                fragment.loadedCount = 0;
                if (!response.getBoolean("error")) {
                    fragment.position = response.getInt("itemId");
                    if (response.has("items")) {
                        JSONArray itemsArr = response.getJSONArray("items");
                        fragment.loadedCount = itemsArr.length();
                        if (fragment.loadedCount > 0) {
                            for (int i = 0; i < itemsArr.length(); i++) {
                                final JSONObject itemObject = (JSONObject) itemsArr.get(i);
                                final NearbyUser itemObj = new NearbyUser(itemObject);
                                fragment.items.add(itemObj);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } finally {
                Log.d("Referrals", response.toString());
                fragment.updateView();
            }
        } else
            Log.e("ERROR", "Referrals Fragment Not Added to Activity");
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ReferralsFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateView();
            return;
        }
        Log.e("ERROR", "Referrals Fragment Not Added to Activity");
    }
}
