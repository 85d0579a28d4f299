/*
 * Handles the reply to an email availability check from the registration form. A JSON reply whose
 * error flag is true puts the taken-email message on the registration activity's email field, and
 * a transport failure is only logged. One instance serves as both the success and the error
 * listener.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailCheckCallback implements Response.Listener, Response.ErrorListener {
    public final RegisterFieldWatcher host;

    public EmailCheckCallback(RegisterFieldWatcher host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        var result = (JSONObject) response;
            try {
                // error true marks the email as taken. A false result never clears an error set
                // earlier.
                if (result.getBoolean("error")) {
                                                    host.activity.emailInput.setError(host.activity.getString(R.string.error_email_taken));
                                                }
            } catch (JSONException e) {
                // A reply with no boolean error key lands here and leaves the email field as it
                // was.
                e.printStackTrace();
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Email()", error.toString());
    }
}
