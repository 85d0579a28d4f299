package app.ui;

import android.util.Log;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the username availability reply. Only "error": true marks the login field as taken;
 * false leaves the field unchanged.
 */
public final class UsernameCheckListener implements l6.o_2, l6.n_2 {
    public final RegisterFieldWatcher host;

    public UsernameCheckListener(RegisterFieldWatcher registerFieldWatcher) {
        this.host = registerFieldWatcher;
    }

    @Override
    public final void j(l6.r_2 error) {
        Log.e("Username()", error.toString());
    }

    @Override
    public final void h(Object object) {
        try {
            // A missing or non-boolean "error" key throws JSONException, which is only logged.
            if (((JSONObject)object).getBoolean("error")) {
                RegisterActivity activity = (RegisterActivity)this.host.host.activity;
                activity.loginInput.setError(activity.getString(R.string.error_login_taken));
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
