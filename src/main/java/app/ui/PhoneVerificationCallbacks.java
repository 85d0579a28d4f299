/*
 * Reacts to the Firebase phone verification stages on behalf of PhoneVerifyClickListener,
 * switching its phone, code and progress layouts and writing into its codeSent and verificationId
 * holders. A sent code shows the six-digit entry. Automatic verification signs in at once through
 * AppActivity.signInWithCredential. A failure returns to phone number entry with a message chosen
 * by exception type.
 */
package app.ui;

import android.view.View;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.R;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final PhoneVerifyClickListener holder;

    public PhoneVerificationCallbacks(PhoneVerifyClickListener phoneVerifyClickListener) {
        this.holder = phoneVerifyClickListener;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        Log.d("ActivityBase", "onCodeSent:" + verificationId);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        // All six digit fields are cleared, so digits from an earlier code do not mix with a
        // resent one.
        phoneVerifyClickListener.digit1.setText("");
        phoneVerifyClickListener.digit2.setText("");
        phoneVerifyClickListener.digit3.setText("");
        phoneVerifyClickListener.digit4.setText("");
        phoneVerifyClickListener.digit5.setText("");
        phoneVerifyClickListener.digit6.setText("");
        // Only the code layout and the action button stay visible.
        phoneVerifyClickListener.codeLayout.setVisibility(View.VISIBLE);
        phoneVerifyClickListener.progressLayout.setVisibility(View.GONE);
        phoneVerifyClickListener.phoneLayout.setVisibility(View.GONE);
        phoneVerifyClickListener.submitButton.setVisibility(View.VISIBLE);
        phoneVerifyClickListener.submitButton.setText(phoneVerifyClickListener.activity.getText(R.string.action_check_code));
        // codeSent and verificationId are one-element arrays held by the click listener. Writing
        // element 0 changes the listener's own state, not a copy, so any code holding the same
        // arrays sees the new values.
        phoneVerifyClickListener.codeSent[0] = true;
        phoneVerifyClickListener.verificationId[0] = verificationId;
        Context context = phoneVerifyClickListener.activity;
        // The confirmation toast comes last, after the code screen and the stored verification id
        // are in place.
        Toast.makeText(context, context.getString(R.string.otp_verification_code_sent_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        // Firebase calls this when the number is verified without the user typing the code, for
        // example through instant verification or automatic SMS retrieval. codeSent is cleared
        // first. The credential, the views and the codeSent array are then handed to
        // signInWithCredential.
        Log.d("ActivityBase", "onVerificationCompleted:" + phoneAuthCredential);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        phoneVerifyClickListener.codeSent[0] = false;
        AppActivity.signInWithCredential(phoneVerifyClickListener.activity, phoneVerifyClickListener.auth, phoneAuthCredential, phoneVerifyClickListener.codeSent, phoneVerifyClickListener.progressLayout, phoneVerifyClickListener.phoneLayout, phoneVerifyClickListener.codeLayout, phoneVerifyClickListener.submitButton);
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        Log.w("ActivityBase", "onVerificationFailed", firebaseException);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        // Failure restores the phone number step: the phone layout and button are visible, the
        // button reads "send code" again, the code layout is hidden and codeSent is cleared.
        phoneVerifyClickListener.progressLayout.setVisibility(View.GONE);
        phoneVerifyClickListener.phoneLayout.setVisibility(View.VISIBLE);
        phoneVerifyClickListener.codeLayout.setVisibility(View.GONE);
        phoneVerifyClickListener.submitButton.setVisibility(View.VISIBLE);
        phoneVerifyClickListener.submitButton.setText(phoneVerifyClickListener.activity.getText(R.string.action_send_code));
        phoneVerifyClickListener.codeSent[0] = false;
        Context context;
        Toast toast;
        // Invalid credentials and too many requests each get their own localized message; any
        // other failure shows the exception's localized text. Duration 0 is Toast.LENGTH_SHORT.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            context = phoneVerifyClickListener.activity;
            toast = Toast.makeText(context, context.getString(R.string.otp_verification_phone_number_error_msg), 0);
        } else if (firebaseException instanceof FirebaseTooManyRequestsException) {
            context = phoneVerifyClickListener.activity;
            toast = Toast.makeText(context, context.getString(R.string.otp_verification_many_requests_error_msg), 0);
        } else {
            toast = Toast.makeText(phoneVerifyClickListener.activity, firebaseException.getLocalizedMessage(), 0);
        }
        toast.show();
    }
}
