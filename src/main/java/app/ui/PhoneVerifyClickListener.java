/*
 * Runs the submit button of a two-step phone verification with Firebase Auth, using codeSent[0] to
 * tell the two steps apart. On the first click it checks the typed number, builds the full number
 * with a plus sign and the country digits, and stores it in phoneNumber[0]. It then starts
 * verifyPhoneNumber with a 60-second timeout and PhoneVerificationCallbacks bound to this
 * listener, and sets codeSent[0]. On later clicks it joins the six digit boxes into a code and
 * builds a credential from it and verificationId[0]. AppActivity.signInWithCredential then
 * finishes the sign-in. The one-element arrays let other objects holding the same arrays see and
 * change this state.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.R;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class PhoneVerifyClickListener implements View.OnClickListener {

    public final AppActivity activity;

    /**
     * A one-element array, so the flag outlives a single click and is shared with whoever else
     * holds the array.
     */
    public final boolean[] codeSent;

    public final EditText digit1;

    public final EditText digit2;

    public final EditText digit3;

    public final EditText digit4;

    public final EditText digit5;

    public final EditText digit6;

    public final LinearLayout codeLayout;

    public final LinearLayout phoneLayout;

    public final LinearLayout progressLayout;

    public final Button submitButton;

    /**
     * Only read here, as the first element, when the credential is built.
     */
    public final String[] verificationId;

    public final FirebaseAuth auth;

    public final EditText phoneInput;

    /**
     * Filled on the first step with the full number that is sent to Firebase.
     */
    public final String[] phoneNumber;

    public final TextView countryCode;

    public PhoneVerifyClickListener(AppActivity activity, boolean[] codeSent, EditText digit1, EditText digit2, EditText digit3, EditText digit4, EditText digit5, EditText digit6, LinearLayout codeLayout, LinearLayout phoneLayout, LinearLayout progressLayout, Button submitButton, String[] verificationId, FirebaseAuth auth, EditText phoneInput, String[] phoneNumber, TextView countryCode) {
        this.activity = activity;
        this.codeSent = codeSent;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
        this.digit5 = digit5;
        this.digit6 = digit6;
        this.codeLayout = codeLayout;
        this.phoneLayout = phoneLayout;
        this.progressLayout = progressLayout;
        this.submitButton = submitButton;
        this.verificationId = verificationId;
        this.auth = auth;
        this.phoneInput = phoneInput;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public final void onClick(View view) {
        String trim;
        if (codeSent[0]) {
            // Each box is trimmed before joining, and only the combined length is checked; a box
            // holding two characters can make up for an empty one.
            trim = digit1.getText().toString().trim() + digit2.getText().toString().trim() + digit3.getText().toString().trim() + digit4.getText().toString().trim() + digit5.getText().toString().trim() + digit6.getText().toString().trim();
            if (trim.length() == 6) {
                // The code layout stays visible while the other parts hide during sign-in; the
                // layouts and the flag are passed along so the sign-in step can change them.
                codeLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId[0], trim);
                AppActivity appActivity = activity;
                FirebaseAuth firebaseAuth = auth;
                boolean[] sent = codeSent;
                AppActivity.signInWithCredential(appActivity, firebaseAuth, credential, sent, progressLayout, phoneLayout, codeLayout, submitButton);
                return;
            }
            Toast.makeText(activity, activity.getString(R.string.auth_2fa_sms_code_error), Toast.LENGTH_SHORT).show();
            return;
        }
        trim = phoneInput.getText().toString().trim();
        // The trimmed input must be only digits, 6 to 13 of them: "5551234567" passes, while
        // "555-1234" or "+5551234" fail.
        if (Pattern.compile("\\d{6,13}").matcher(trim).matches()) {
            progressLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            PhoneVerificationCallbacks callbacks = new PhoneVerificationCallbacks(this);
            PhoneAuthOptions.Builder newBuilder = PhoneAuthOptions.newBuilder(auth);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("+");
            // Anything that is not a digit is stripped from the country code, so "+44" and
            // "7700900123" give "+447700900123".
            stringBuilder.append(countryCode.getText().toString().replaceAll("[^0-9]", ""));
            stringBuilder.append(trim);
            phoneNumber[0] = stringBuilder.toString();
            PhoneAuthProvider.verifyPhoneNumber(newBuilder.setPhoneNumber(phoneNumber[0]).setTimeout(Long.valueOf(60), TimeUnit.SECONDS).setActivity(activity).setCallbacks(callbacks).build());
            // The flag is set as soon as the request is issued, so the next click is handled as
            // code entry.
            codeSent[0] = true;
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auth_2fa_phone_number_error), Toast.LENGTH_SHORT).show();
        }
    }
}
