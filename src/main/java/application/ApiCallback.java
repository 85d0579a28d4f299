/*
 * Volley listener for both the success and the failure of several API calls, where the int given
 * at construction picks the branch in each switch. On success, the default branch copies settings
 * and counters into the shared App and saves them, variant 4 stores the returned coordinates and
 * saves, and variants 0, 2 and 6 only read the error flag. On failure, each variant logs under its
 * own tag, except variant 7, which logs the user out and reloads stored data.
 */
package application;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.app.App;


import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCallback
        implements Response.Listener, Response.ErrorListener {
    // selects which request's response and error handling applies
    public final int variant;
    /**
     * App given at construction. Only variant 4 writes through it; every other branch goes through
     * App.getInstance().
     */
    public final App app;


    public ApiCallback(App app, final int variant) {
        this.variant = variant;
        this.app = app;
    }

    public void handleResponse(final JSONObject jsonObject) {
        switch (variant) {
            // Although listed first, this label only matches variants other than 0, 2, 4 and 6.
            // Its finally block logs and saves even when error is true or a key fails to parse.
            default: {
                try {
                    if (!jsonObject.getBoolean("error")) {
                        App.getInstance().settings.read(jsonObject);

                        // Each counter is optional, and a missing key leaves the earlier App value
                        // as it was.
                        if (jsonObject.has("messagesCount")) {
                            App.getInstance().setMessagesCount(jsonObject.getInt("messagesCount"));
                        }
                        if (jsonObject.has("notificationsCount")) {
                            App.getInstance().setNotificationsCount(jsonObject.getInt("notificationsCount"));
                        }
                        if (jsonObject.has("guestsCount")) {
                            App.getInstance().newGuestsCount = jsonObject.getInt("guestsCount");
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                } finally {
                    Log.d("App getSettings()", jsonObject.toString());
                    App.getInstance().saveData();
                }
                break;
            }
            case 2:{
                try {
                    if (jsonObject.getBoolean("error")) {return; }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4:{
                try {
                    // Returning here still runs the finally block, so an error response is logged
                    // and saved without changing the coordinates.
                    if (jsonObject.getBoolean("error")) return;
                    if (jsonObject.has("lat")) {
                        this.app.latitude = jsonObject.getDouble("lat");
                    }
                    if (jsonObject.has("lng")) {
                        this.app.longitude = jsonObject.getDouble("lng");
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                } finally {
                    Log.d("Set GEO Success", jsonObject.toString());
                    App.getInstance().saveData();
                }
                break;
            }
            case 6:{
                try {
                    if (jsonObject.getBoolean("error")) return;
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 0:{
                try {
                    if (jsonObject.getBoolean("error")) return;
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(final Object response) {
        // A response that is not a JSONObject fails this cast with ClassCastException.
        handleResponse((JSONObject) response);
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The error cases are 1, 3, 5 and 7. Any other value, including the success variants, logs
        // under the settings tag.
        switch (variant) {
            case 1:{
                Log.e("updateGeoLocation()", error.toString());
                break;
            }
            case 3:{
                Log.e("setGcmToken", error.toString());
                break;
            }
            case 5:{
                Log.d("Set GEO Error", error.toString());
                break;
            }
            case 7:{
                // Logs the user out and then reloads the stored data; the error itself is not
                // logged.
                App.getInstance().logout();
                App.getInstance().readData();
                break;
            }
            default:{
                Log.e("App getSettings()", error.toString());
                break;
            }
        }
    }
}
