/*
 * Loads the feelings list from a JSON reply into the list held by App and refreshes the given
 * adapter, both after a reply and after a network failure. The same object serves as both Volley
 * listeners, so one instance can be passed for both roles.
 */
package app.social.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeListAdapter;
import app.model.Feeling;

import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeelingsListener implements Response.Listener, Response.ErrorListener {
    public final MultiTypeListAdapter adapter;

    public FeelingsListener(MultiTypeListAdapter multiTypeListAdapter) {
        this.adapter = multiTypeListAdapter;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        RecyclerView.Adapter adapter = this.adapter;
        try {
            if (!response.getBoolean("error") && response.has("items")) {
                JSONArray itemsArray = response.getJSONArray("items");
                // The leading id-0 entry is added only when the reply holds at least one item; an
                // empty array leaves the shared list untouched. The list is not cleared first, so
                // each successful reply appends again: two replies of 3 items give 8 entries.
                if (itemsArray.length() > 0) {
                    // Leading entry with id 0 before the loaded feelings
                    Feeling feeling = new Feeling();
                    feeling.id = 0L;
                    App.getInstance().getFeelings().add(feeling);
                    for (int index = 0; index < itemsArray.length(); index++) {
                        JSONObject itemObject = (JSONObject) itemsArray.get(index);
                        Feeling feeling2 = new Feeling(itemObject);
                        App.getInstance().getFeelings().add(feeling2);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, after an early exit or after a JSONException, so the adapter,
            // when set, is refreshed whenever a reply arrives.
            Log.e("Load feelings", response.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("Error load feelings", error.toString());
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
