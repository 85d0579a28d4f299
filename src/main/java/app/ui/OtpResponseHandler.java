/*
 * Handles the server's reply to the OTP verification request for OtpVerificationFragment. A reply
 * with error false and verified true marks the phone as verified in App and saves that. An error
 * reply shows one of two toasts, chosen by its error code. Every parsed reply then clears
 * codeSent, hides the progress and updates the input state; a network error only clears codeSent
 * and hides the progress.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpResponseHandler implements Response.Listener, Response.ErrorListener {

    public final OtpVerificationFragment fragment;

    public OtpResponseHandler(OtpVerificationFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jSONObject = (JSONObject) response;
        try {
            // A reply without an "error" key changes nothing here and goes straight to the finally
            // block.
            if (jSONObject.has("error")) {
                if (!jSONObject.getBoolean("error")) {
                    if (jSONObject.has("verified") && jSONObject.getBoolean("verified")) {
                        App.getInstance().otpVerified = 1;
                        App.getInstance().otpPhone = fragment.phoneNumber;
                        // saveData persists the verified flag and phone number set just above.
                        App.getInstance().saveData();
                    }
                } else if (jSONObject.has("error_code")) {
                    // Code 507 is the one answered with the phone-number-taken message, and only
                    // that code clears verifyInProgress; other codes leave it as it was.
                    if (jSONObject.getInt("error_code") == 507) {
                        Toast.makeText(
                                fragment.getActivity(),
                                fragment.getString(R.string.otp_verification_phone_number_taken_error_msg),
                                Toast.LENGTH_LONG
                        ).show();
                        fragment.verifyInProgress = false;
                    } else {
                        Toast.makeText(
                                fragment.getActivity(),
                                fragment.getString(R.string.otp_verification_error_msg),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSONException, so the progress is hidden whatever the reply held.
            Log.e("Response", jSONObject.toString());
            fragment.codeSent = false;
            fragment.hideProgress();
            fragment.updateInputState();
        }
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        Log.e("OTP finishVerification", response.toString());
        fragment.codeSent = false;
        fragment.hideProgress();
    }
}
