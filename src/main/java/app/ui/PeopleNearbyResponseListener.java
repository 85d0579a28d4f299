/*
 * Receives the nearby-users reply for NearbyFragment. On success it turns the items array into
 * NearbyUser objects added to the fragment's list, and stores the returned itemId as the next
 * cursor. A network error only calls loadingComplete. The success path also calls it, but only
 * while the fragment is still attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NearbyUser;

public final class PeopleNearbyResponseListener
implements Response.Listener,
Response.ErrorListener {
    public final NearbyFragment fragment;

    public PeopleNearbyResponseListener(NearbyFragment nearbyFragment) {
        this.fragment = nearbyFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        NearbyFragment nearbyFragment = this.fragment;
        nearbyFragment.loadingComplete();
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject object = (JSONObject)response;
        NearbyFragment nearbyFragment = this.fragment;
        if (nearbyFragment.isAdded() && nearbyFragment.getActivity() != null) {
            // The list is cleared only when loading is false; with loading true, new users are
            // appended after those already shown.
            if (!nearbyFragment.loading) {
                nearbyFragment.itemsList.clear();
            }
            try {
                // itemCount is zeroed before parsing, so a true error flag, a missing items array
                // or a JSON failure all leave it at 0.
                nearbyFragment.itemCount = 0;
                if (!object.getBoolean("error")) {
                    // itemId is read before items, so the cursor updates even when the array is
                    // empty or absent.
                    nearbyFragment.itemId = object.getInt("itemId");
                    if (object.has("items")) {
                        JSONArray items = object.getJSONArray("items");
                        nearbyFragment.itemCount = items.length();
                        if (nearbyFragment.itemCount > 0) {
                            for (int index = 0; index < items.length(); index++) {
                                NearbyUser nearbyUser = new NearbyUser((JSONObject)items.get(index));
                                nearbyFragment.itemsList.add(nearbyUser);
                            }
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                // A fragment detached meanwhile ends the call here
                if (nearbyFragment.isAdded() && nearbyFragment.getActivity() != null) {
                    // Because this sits in finally, loadingComplete runs even after a
                    // JSONException in the parsing above.
                    nearbyFragment.loadingComplete();
                    Log.e("Response", object.toString());
                } else {
                    Log.e("ERROR", "PeopleNearbyFragment Not Added to Activity");
                    return;
                }
            }
            return;
        }
        Log.e("ERROR", "PeopleNearbyFragment Not Added to Activity");
    }
}
