package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import org.json.JSONObject;

/**
 * Method a reads the profile JSON, and h and j handle the login request's response and error. mode
 * only changes what j logs.
 */
public final class FacebookLoginHandler implements m7.h0_2, Response.Listener, Response.ErrorListener {
    private static final String TAG = "Facebook Login";
    public final RegisterActivity activity;
    public final int mode;

    public FacebookLoginHandler(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void a(JSONObject jSONObject) {
        try {
            try {
                if (jSONObject.has("id")) {
                    activity.facebookId = jSONObject.getString("id");
                }
                if (jSONObject.has("name")) {
                    activity.fullName = jSONObject.getString("name");
                }
                if (jSONObject.has("email")) {
                    activity.email = jSONObject.getString("email");
                }
                // gender is reset to 0 whenever no JSON error occurs first, even if none of the
                // fields above were present.
                activity.gender = 0;
            } catch (org.json.JSONException e) {
                Log.e(TAG, "Could not parse malformed JSON: \"" + jSONObject.toString() + "\"");
            }
        } finally {
            // This runs in finally, so even malformed JSON ends in either loginWithFacebook or a
            // hidden progress dialog, never with the dialog left open.
            if (w6.z_2.k() != null) {
                k8.g0_2.j.m().d();
            }
            // An empty facebookId means no "id" was read, so login is skipped. facebookId must be
            // non-null here or equals throws.
            if (!activity.facebookId.equals("")) {
                activity.loginWithFacebook();
            } else {
                activity.hideProgressDialog();
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        final JSONObject jSONObject = (JSONObject) response;

        Toast toast;
        // accountState values other than 0, 2 and 3 show no message; the dialog is still hidden
        // below.
        if (App.getInstance().authorize(jSONObject)) {
            if (App.getInstance().accountState == 0) {
                RegisterActivity.onLoginSuccess(activity);
            } else if (App.getInstance().accountState == 2) {
                toast = android.widget.Toast.makeText(activity, activity.getText(R.string.msg_account_blocked), android.widget.Toast.LENGTH_SHORT);
                toast.show();
            } else if (App.getInstance().accountState == 3) {
                toast = android.widget.Toast.makeText(activity, activity.getText(R.string.msg_account_deactivated), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            toast = Toast.makeText(activity, activity.getText(R.string.error_data_loading), Toast.LENGTH_LONG);
            toast.show();
        }
        activity.hideProgressDialog();
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Both branches hide the progress dialog. Only the log text differs: mode 2 logs a fixed
        // message, other modes log the error.
        switch (mode) {
            case 2:
                Log.e(TAG, "Error");
                activity.hideProgressDialog();
                break;
            default:
                Log.e("signup()", volleyError.toString());
                activity.hideProgressDialog();
                break;
        }
    }

}
