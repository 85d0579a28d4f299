/*
 * Handles the Volley success and error replies for LikersFragment. A success reply is parsed into
 * NearbyUser items. Whenever the fragment is still attached, each path ends in hideLoading.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import app.model.NearbyUser;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikersResponseHandler implements Response.Listener, Response.ErrorListener {
    public final LikersFragment fragment;

    public LikersResponseHandler(LikersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        LikersFragment fragment = this.fragment;
        // A reply that arrives after the fragment has detached is only logged.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // When not in loading mode, the list is cleared so this reply replaces it; in loading
            // mode the new users are appended.
            if (!fragment.loading) {
                fragment.items.clear();
            }

            JSONArray jsonArray;
            JSONObject jsonObject2;
            int length;

            try {
                // count is reset first, so an error reply or a reply without items leaves it at 0.
                fragment.count = 0;

                if (!jsonObject.getBoolean("error")) {
                    fragment.elementId = jsonObject.getInt("elementId");

                    if (jsonObject.has("items")) {
                        jsonArray = jsonObject.getJSONArray("items");

                        length = jsonArray.length();
                        // count is the size of this reply only, not of the whole list; for
                        // example, a 3-element array gives 3.
                        fragment.count = length;
                        if (length > 0) {
                            // The length variable is reused as the loop index.
                            for (length = 0; length < jsonArray.length(); ++length) {
                                jsonObject2 = (JSONObject) jsonArray.get(length);

                                NearbyUser entity = new NearbyUser(jsonObject2);
                                fragment.items.add(entity);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad element stops the loop, and the users already added stay in the list.
                e.printStackTrace();
            } finally {
                // finally makes hideLoading run after a success, an error flag or a parse failure.
                fragment.hideLoading();
            }
        } else {
            Log.e("ERROR", "LikersFragment Not Added to Activity");
        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        LikersFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.hideLoading();
        } else {
            Log.e("ERROR", "LikersFragment Not Added to Activity");
        }
    }
}
