/*
 * Links or unlinks a Facebook account for a ServicesFragment. A successful Facebook login in
 * onSuccess starts a Graph profile request. Its reply arrives in onCompleted, which puts the
 * profile id in the fragment's pendingToken and calls refreshAccountStatus. The Volley methods
 * then handle the server's JSON reply or failure. The mode fixed at construction chooses how
 * replies are read: mode 0 as an unlink, any other mode as a link of pendingToken. The reply and
 * failure paths share the fragment's signingIn flag and progress indicator, clearing the flag and
 * dismissing the indicator.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Bundle;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the server response and error listener for several modes, as the Facebook login
 * callback, and as the callback of the Graph profile request that follows the login.
 */
public final class FacebookCallback implements Response.Listener, Response.ErrorListener,
        com.facebook.FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {

    /**
     * Fixed per instance. It chooses the branch in onErrorResponse and in handleResponse, so one
     * mode value must serve both of them.
     */
    public final int mode;
    public final ServicesFragment fragment;

    public FacebookCallback(ServicesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // Both branches hand the reply to handleResponse, which switches on mode itself. The cast
        // expects the request to deliver a JSONObject; any other type throws ClassCastException.
        switch (mode) {
            case 0:
                handleResponse((JSONObject) response);
                break;
            default:
                handleResponse((JSONObject) response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mode 1 keeps pendingToken. Mode 3 and every other mode, mode 0 included, clear it before
        // showing the same loading error and resetting the progress state.
        switch (mode) {
            case 1:
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                fragment.signingIn = false;
                fragment.dismissProgress();
                break;
            case 3:
                fragment.pendingToken = "";
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                fragment.signingIn = false;
                fragment.dismissProgress();
                break;
            default:
                fragment.pendingToken = "";
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                fragment.signingIn = false;
                fragment.dismissProgress();
                break;
        }
    }

    @Override
    public void onError(FacebookException error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(LoginResult result) {
        // With no network connection nothing happens: no progress is shown and signingIn keeps its
        // old value.
        if(App.getInstance().isConnected()) {
            fragment.signingIn = true;
            fragment.showProgress();
            // Reads the token the Facebook SDK holds after this login instead of the one in
            // result. Passing this as the callback sends the Graph reply to onCompleted on the
            // same object.
            AccessToken session = AccessToken.getCurrentAccessToken();
            // Request the user's profile fields from Facebook
            GraphRequest request = GraphRequest.newMeRequest(session, this);
            // The bundle must be assigned before executeAsync() is called.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,link,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * The Graph profile: its id is the one to link (pendingToken), checked by refreshAccountStatus.
     */
    @Override
    public void onCompleted(JSONObject obj, GraphResponse response) {
        try {
            // getString throws when obj is null or has no id. Catching Throwable covers both
            // cases, so the finally block still decides how the flow ends.
            fragment.pendingToken = obj.getString("id");
        } catch (Throwable ex) {
            Log.e("Profile", "Could not parse malformed JSON: \"" + obj + "\"");
        } finally {
            // The finally block runs whether or not the id parsed; when parsing failed,
            // pendingToken keeps its earlier value.
            if (AccessToken.getCurrentAccessToken() != null) {
                // The Facebook session is closed as soon as the id is read, so only pendingToken
                // carries the id on to the linking step.
                LoginManager.getInstance().logOut();
            }
            // Stops when the app user is not signed in or no id was stored. Otherwise
            // refreshAccountStatus continues the flow while signingIn stays true and the progress
            // stays shown.
            if (!App.getInstance().isSignedIn() || fragment.pendingToken.equals("")) {
                fragment.signingIn = false;
                fragment.dismissProgress();
            } else {
                fragment.refreshAccountStatus();
            }
        }
    }

    /**
     * A missing "error" key changes no account data. In both modes the finally block still
     * refreshes the connection views and resets signingIn and the progress indicator, even after a
     * JSONException.
     */
    public void handleResponse(JSONObject response) {
        switch (mode) {
            case 0:
                JSONObject object = response;
                try {
                    // Mode 0: only a reply with error false clears facebookId and persists it.
                    // Error true leaves the stored id as it was.
                    if (object.has("error")) {
                        if (!object.getBoolean("error")) {
                            //Remove account
                            App.getInstance().facebookId = "";
                            App.getInstance().saveData();
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_facebook_removed), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Update connection buttons
                    fragment.updateConnectionViews();
                    fragment.signingIn = false;
                    fragment.dismissProgress();
                }
                break;
            default:
                JSONObject json = response;
                try {
                    if (json.has("error")) {
                        // Link mode needs error false and an error_code. Code 304 shows the
                        // connect error. Any other code, for example 0, stores pendingToken as
                        // facebookId and saves it.
                        if (!json.getBoolean("error") && json.has("error_code")) {
                            if (json.getInt("error_code") == 304) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_facebook_error), Toast.LENGTH_SHORT).show();
                            } else {
                                App.getInstance().facebookId = fragment.pendingToken;
                                App.getInstance().saveData();
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_facebook_success), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                   // pendingToken is emptied on every outcome here, including parse failures, so
                   // the next link attempt starts without a stale id.
                   fragment.pendingToken = "";
                    // Update connection buttons
                    fragment.updateConnectionViews();
                    fragment.signingIn = false;
                    fragment.dismissProgress();
                }
                break;
        }
    }
}
