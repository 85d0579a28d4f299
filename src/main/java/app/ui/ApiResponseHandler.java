/*
 * Receives the JSON reply or the Volley error for a request. Both paths call the host
 * NewMarketItemFragment's onItemPosted and then log the result.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;


public final class ApiResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final NewMarketItemFragment host;

    public ApiResponseHandler(NewMarketItemFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            response.getBoolean("error");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // This sits in finally, so the host is notified even when reading the error flag
            // throws.
            host.onItemPosted();
            Log.d("Success", response.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onItemPosted();
        Log.e("Error", error.toString());
    }
}
