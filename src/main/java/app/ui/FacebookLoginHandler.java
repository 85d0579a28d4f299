/*
 * Links Facebook login, the Graph profile lookup and the app's sign-in request for a
 * RegisterActivity. It copies profile fields onto the activity and drives the activity's progress
 * indicator. onSuccess shows progress and starts an async Graph request whose callback is a fresh
 * handler. That handler's onCompleted fills facebookId, fullname, email and gender, signs out of
 * Facebook and calls loginWithFacebook when an id was read. onResponse and onErrorResponse are
 * Volley listeners, and both end by hiding progress.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import org.json.JSONObject;

/**
 * Facebook sign-up on the register screen: onSuccess (Facebook login) asks Graph for the profile,
 * onCompleted reads it, and onResponse / onErrorResponse handle the sign-in request's response and
 * error. mode only changes what onErrorResponse logs.
 */
public final class FacebookLoginHandler implements GraphRequest.GraphJSONObjectCallback, FacebookCallback<LoginResult>, Response.Listener, Response.ErrorListener {
    /**
     * Used for the JSON parse failure in onCompleted and the fixed mode 2 error message.
     */
    private static final String TAG = "Facebook Login";
    public final RegisterActivity activity;
    /**
     * Read only by onErrorResponse: 2 logs a fixed "Error" under TAG, and any other value logs the
     * Volley error under "signup()".
     */
    public final int mode;

    public FacebookLoginHandler(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    /**
     * The Facebook login succeeded: the profile is asked from Graph, and onCompleted of a mode 0
     * handler reads it.
     */
    @Override
    public final void onSuccess(LoginResult result) {
        activity.showProgress();
        // The Graph callback is a new handler with mode 0, so this instance's mode never reaches
        // onCompleted.
        GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookLoginHandler(activity, 0));
        Bundle parameters = new Bundle();
        // Email is not among the requested fields, so activity.email is set only if the Graph
        // response carries it anyway.
        parameters.putString("fields", "id, name");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    /**
     * Cancel and error do nothing; progress is shown only in onSuccess, so there is nothing to
     * hide here.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException error) {
    }

    @Override
    public final void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
        // The outer finally runs whether parsing succeeds or throws, so the Facebook session is
        // cleared and progress is always settled.
        try {
            try {
                if (jSONObject.has("id")) {
                    activity.facebookId = jSONObject.getString("id");
                }
                if (jSONObject.has("name")) {
                    activity.fullname = jSONObject.getString("name");
                }
                if (jSONObject.has("email")) {
                    activity.email = jSONObject.getString("email");
                }
                // Gender is set to 0 for every Facebook sign-up, since the profile gives none.
                activity.gender = 0;
            } catch (org.json.JSONException e) {
                Log.e(TAG, "Could not parse malformed JSON: \"" + jSONObject.toString() + "\"");
            }
        } finally {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            // An empty facebookId means no id was read, so the flow stops here and the spinner is
            // hidden instead of signing in.
            if (!activity.facebookId.equals("")) {
                activity.loginWithFacebook();
            } else {
                activity.hideProgress();
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        final JSONObject jSONObject = (JSONObject) response;

        Toast toast;
        // authorize decides success; state 0 completes registration, states 2 and 3 only show a
        // toast, and any other state does nothing before progress is hidden.
        if (App.getInstance().authorize(jSONObject)) {
            if (App.getInstance().state == 0) {
                RegisterActivity.finishRegistration(activity);
            } else if (App.getInstance().state == 2) {
                toast = android.widget.Toast.makeText(activity, activity.getText(R.string.msg_account_blocked), android.widget.Toast.LENGTH_SHORT);
                toast.show();
            } else if (App.getInstance().state == 3) {
                toast = android.widget.Toast.makeText(activity, activity.getText(R.string.msg_account_deactivated), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            toast = Toast.makeText(activity, activity.getText(R.string.error_data_loading), Toast.LENGTH_LONG);
            toast.show();
        }
        activity.hideProgress();
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (mode) {
            case 2:
                Log.e(TAG, "Error");
                activity.hideProgress();
                break;
            default:
                Log.e("signup()", volleyError.toString());
                activity.hideProgress();
                break;
        }
    }

}
