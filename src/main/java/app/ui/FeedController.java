/*
 * Handles GalleryFragment's gallery.get replies and also serves as that request's retry policy. A
 * successful reply stores the next paging cursor in fragment.position and appends the parsed
 * GalleryItems to the list. Every reply or error, even one that fails to parse, ends in
 * updateView. Callbacks that arrive after the fragment has left its activity are logged and
 * dropped.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.GalleryItem;

/**
 * GalleryFragment's gallery.get reply, retry policy and grid touch target. A reply for the first
 * page (position 0) replaces the list; the reply's itemId is where the next page starts.
 */
public final class FeedController implements Response.Listener, Response.ErrorListener, RetryPolicy {
    public final GalleryFragment fragment;

    public FeedController(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "GalleryFragment Not Added to Activity");
            return;
        }
        JSONObject json = (JSONObject) response;
        try {
            // A position of 0 marks the first page, so the old list is replaced rather than
            // extended.
            if (fragment.position == 0) {
                fragment.items.clear();
            }
            // loadedCount is reset before parsing, so an error reply or a parse failure reports 0
            // items.
            fragment.loadedCount = 0;
            if (!json.getBoolean("error")) {
                // The reply's itemId becomes the cursor for the next page.
                fragment.position = json.getInt("itemId");
                if (json.has("items")) {
                    JSONArray array = json.getJSONArray("items");
                    fragment.loadedCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        fragment.items.add(new GalleryItem(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs updateView even after a JSONException, so the loading state
            // always ends.
            fragment.updateView();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "GalleryFragment Not Added to Activity");
            return;
        }
        fragment.updateView();
    }

    @Override
    public int getCurrentTimeout() {
        // The timeout is in milliseconds, 50 seconds here.
        return 50000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 50000;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Rethrowing the error means Volley never retries and delivers the first failure to
        // onErrorResponse.
        throw error;
    }
}
