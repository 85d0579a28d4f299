/*
 * Handles the server's reply to a username check during registration. An error flag of true marks
 * the username field as taken, and false leaves the field untouched.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsernameCheckListener implements Response.Listener, Response.ErrorListener {
    public final RegisterFieldWatcher host;

    public UsernameCheckListener(RegisterFieldWatcher registerFieldWatcher) {
        this.host = registerFieldWatcher;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A network failure is only logged, and the username field shows no error.
        Log.e("Username()", error.toString());
    }

    @Override
    public final void onResponse(Object object) {
        try {
            if (((JSONObject)object).getBoolean("error")) {
                RegisterActivity activity = this.host.activity;
                activity.usernameInput.setError(activity.getString(R.string.error_login_taken));
                return;
            }
            return;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
}
