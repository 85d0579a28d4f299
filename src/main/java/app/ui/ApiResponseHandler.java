package app.ui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiError;
import app.network.ErrorListener;
import app.network.ResponseListener;

/**
 * Both the success path and the error path end in host.onItemPosted().
 */
public final class ApiResponseHandler implements ResponseListener<JSONObject>, ErrorListener {

    public final NewItemFragment2 host;

    public ApiResponseHandler(NewItemFragment2 host) {
        this.host = host;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            response.getBoolean("error");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            host.onItemPosted();
            Log.d("Success", response.toString());
        }
    }

    @Override
    public void onErrorResponse(ApiError error) {
        host.onItemPosted();
        Log.e("Error", error.toString());
    }
}
