/*
 * Serves both as the Picasso load callback for the player's preview image and as the Volley
 * listener for a reaction request. Either image outcome hides the progress bar, while the network
 * outcomes are only logged.
 */
package app.ui;

import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.R;

import com.squareup.picasso.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionCallback implements Callback, Response.Listener, Response.ErrorListener {
    public final PlayerFragment fragmentRef;

    public ReactionCallback(PlayerFragment playerRef) {
        this.fragmentRef = playerRef;
    }
    @Override
    public final void onError() {
        // A failed load swaps in the loading placeholder.
        fragmentRef.progressBar.setVisibility(View.GONE);
        fragmentRef.previewImage.setImageResource(R.drawable.img_loading);
    }
    @Override
    public final void onSuccess() {
        fragmentRef.progressBar.setVisibility(View.GONE);
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject what = (JSONObject) response;
        // The finally block logs the whole response whether or not the error key is present; a
        // missing key only prints the JSONException.
        try {
            what.getBoolean("error");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Log.e("Item.Reaction", what.toString());
        }
    }
    @Override
    public final void onErrorResponse(VolleyError apiError) {
        Log.e("Item.Reaction", apiError.toString());
    }
}
