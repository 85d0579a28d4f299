/*
 * Routes callbacks for an AppActivity through one object, with the int mode fixed at construction
 * choosing the branch in each callback. Volley JSON replies go through handleResponse, Volley
 * errors through onErrorResponse, and Play services Task results through onComplete. In
 * handleResponse, mode 0 authorizes the account and opens MainActivity or falls back to the start
 * screen, and mode 2 reads server settings and then always reports them loaded. Every other mode
 * stores an account id and access token and restarts AppActivity. In onComplete, mode 0 stores an
 * FCM token in App, and other modes save the last known location into App.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResponseHandler
        implements Response.Listener, Response.ErrorListener, OnCompleteListener {

    /**
     * Selects the branch in all four callbacks, and each branch casts its result to its own type
     * (JSONObject, String or Location), so an instance must only be attached to calls whose result
     * fits its mode.
     */
    public final int mode;
    public final AppActivity activity;

    public ActivityResponseHandler(final AppActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every mode casts the reply to JSONObject and passes it to handleResponse, where the
     * mode-specific work happens; a reply of another type throws ClassCastException here.
     */
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0:
                handleResponse((JSONObject) response);
                break;
            case 2:
                handleResponse((JSONObject) response);
                break;
            default:
                handleResponse((JSONObject) response);
                break;
        }
    }

    /**
     * Volley errors never reach handleResponse. Mode 1 returns to the start screen. Mode 3 calls
     * onSettingsLoaded so the activity can go on without server settings, but it leaves
     * settingsLoaded unchanged. Every other mode dismisses the progress dialog, switches to screen
     * 5 and shows the number-taken message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 1:
                activity.showStartScreen();
                break;

            case 3:
                activity.onSettingsLoaded();
                Log.e("loadSettings()", error.toString());
                break;

            default:
                Log.e("OTP finishVerification", error.toString());
                activity.progressDialog.dismiss();
                AppActivity.showScreen(activity, 5);
                Toast.makeText(activity, activity.getString(R.string.otp_verification_phone_number_taken_error_msg), Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }

    /**
     * Mode 0 expects a String result and stores it as the FCM token. Any other mode expects a
     * Location, and a null result is logged the same way as a failed task.
     */
    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 0:
                if (!task.isSuccessful()) {
                    Log.w("ActivityBase", "Fetching FCM registration token failed", task.getException());
                } else {
                    String newToken = (String) task.getResult();
                    App.getInstance().setFcmToken(newToken);
                    Log.d("FCM Token", newToken);
                }
                break;
            default:
                if (task.isSuccessful() && task.getResult() != null) {
                    // Both coordinates are copied into App before saveData, so the saved data
                    // includes this fix.
                    activity.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = activity.lastLocation.getLatitude();
                    App.getInstance().longitude = activity.lastLocation.getLongitude();
                    App.getInstance().saveData();
                } else {
                    Log.d("GPS", "AppActivity getLastLocation:exception", task.getException());
                }
                break;
        }
    }

    public void handleResponse(final JSONObject response) {
        switch (mode) {
            case 0:
                // authorize reads the reply into App. Only an account in state 0 opens
                // MainActivity, and NEW_TASK together with CLEAR_TASK drops the whole back stack.
                // Any other state shows the start screen and logs out.
                if (App.getInstance().authorize(response)) {
                    if (App.getInstance().state == 0) {
                        App.getInstance().onAuthorized();
                        Intent MainIntent = new Intent(activity, MainActivity.class);
                        MainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(MainIntent);
                    } else {
                        activity.showStartScreen();
                        App.getInstance().logout();
                    }
                } else {
                    activity.showStartScreen();
                }
                break;

            case 2:
                try {
                    // Settings are read only when error is false; if the error key is missing,
                    // getBoolean throws JSONException.
                    if (!response.getBoolean("error"))
                        App.getInstance().settings.read(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    activity.settingsLoaded = true;
                    activity.onSettingsLoaded();
                }
                break;
            default:
                try {
                    // A reply without an error key only reaches the log below. When error is
                    // false, account_id and access_token are each stored if present, then the data
                    // is saved and AppActivity becomes the only task. When error is true, the
                    // number-taken message is shown and the activity returns to screen 5.
                    if (response.has("error")) {
                        boolean errorCode = response.getBoolean("error");
                        if (errorCode == false) {
                            if (response.has("account_id") == true) {
                                App.getInstance().accountId = response.getLong("account_id");
                            }
                            if (response.has("access_token") == true)
                                App.getInstance().accessToken = response.getString("access_token");

                            App.getInstance().saveData();

                            Intent AppIntent = new Intent(activity, braterix.social.finixapp.AppActivity.class);
                            AppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(AppIntent);

                        } else {
                            Toast.makeText(activity, activity.getString(R.string.otp_verification_phone_number_taken_error_msg),
                                    Toast.LENGTH_LONG).show();
                            activity.progressDialog.dismiss();
                            AppActivity.showScreen(activity, 5);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // opt returns null instead of throwing, so this log line also works when the
                    // error key is absent.
                    Log.e("Response", "error=" + response.opt("error"));
                }

                break;
        }
    }

}
