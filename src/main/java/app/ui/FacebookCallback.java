package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Bundle;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import app.handler.TaggedHandler;
import app.util.ParamsUtil;

/**
 * Serves as the server response and error listener for several modes, and as the Facebook login
 * callback.
 */
public final class FacebookCallback implements Response.Listener, Response.ErrorListener, m7.u_2 {

    public final int mode;
    public final ServicesFragment fragment;

    public FacebookCallback(ServicesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Both branches are identical; the mode matters only inside handleResponse and on errors.
     */
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0:
                handleResponse((JSONObject) response);
                break;
            default:
                handleResponse((JSONObject) response);
                break;
        }
    }

    /**
     * Mode 1 keeps pendingToken; every other mode clears it before resetting the progress state.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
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

    /**
     * Login errors and cancellations do nothing. Progress is shown only in onSuccess, so none is
     * left visible here.
     */
    @Override
    public void b(m7.w_2 error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(Object result) {
        // When offline, a successful login is dropped without any message.
        if(App.getInstance().isConnected()) {
            fragment.signingIn = true;
            fragment.showProgress();
            m7.b_2 session = w6.z_2.k();
            // Request the user's profile fields from Facebook
            m7.m0 request = androidx.lifecycle.o1_2.a0(session, new TaggedHandler(this, 15));
            // The bundle must be assigned before d() is called.
            Bundle parameters = ParamsUtil.bundleOf("fields", "id,name,link,email");
            request.d = parameters;
            request.d();
        }
    }

    /**
     * Mode 0 handles removing the connection; every other mode handles adding it.
     */
    public void handleResponse(JSONObject response) {
        switch (mode) {
            case 0:
                JSONObject object = response;
                try {
                    // Only "error": false counts as success. A missing key changes nothing, but
                    // the cleanup in finally still runs.
                    if (object.has("error")) {
                        if (!object.getBoolean("error")) {
                            //Remove account
                            App.getInstance().facebookId = "";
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
                        // Success also requires error_code. Code 304 shows the failure message;
                        // any other code stores pendingToken as facebookId.
                        if (!json.getBoolean("error") && json.has("error_code")) {
                            if (json.getInt("error_code") == 304) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_facebook_error), Toast.LENGTH_SHORT).show();
                            } else {
                                App.getInstance().facebookId = fragment.pendingToken;
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_facebook_success), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                   // pendingToken is cleared only after it may have been copied into facebookId.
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
