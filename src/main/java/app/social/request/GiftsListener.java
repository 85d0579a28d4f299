/*
 * Loads gifts from a JSON reply into the list held by App and refreshes the given adapter, both
 * after a reply and after a network failure. One instance acts as both the success listener and
 * the error listener.
 */
package app.social.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeListAdapter;
import app.model.Gift;

import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftsListener implements Response.Listener, Response.ErrorListener {
    public final MultiTypeListAdapter adapter;

    public GiftsListener(MultiTypeListAdapter multiTypeListAdapter) {
        this.adapter = multiTypeListAdapter;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        RecyclerView.Adapter adapter = this.adapter;
        try {
            // Each item becomes a Gift appended to the shared list in reply order. The list is not
            // cleared, so a repeated load appends the same gifts again. A missing or non-boolean
            // error key throws JSONException and adds nothing.
            if (!response.getBoolean("error") && response.has("items")) {
                JSONArray itemsArray = response.getJSONArray("items");
                if (itemsArray.length() > 0) {
                    for (int index = 0; index < itemsArray.length(); index++) {
                        JSONObject itemObject = (JSONObject) itemsArray.get(index);
                        Gift gift = new Gift(itemObject);
                        App.getInstance().getGifts().add(gift);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block refreshes the adapter even when parsing fails.
            Log.e("Load gifts", response.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("Load gifts error", error.toString());
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
