package app.ui;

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

/**
 * Firebase phone-auth callbacks. They switch the holder's views between phone entry, code entry
 * and progress.
 */
public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final PhoneVerifyClickListener holder;

    public PhoneVerificationCallbacks(PhoneVerifyClickListener phoneVerifyClickListener) {
        this.holder = phoneVerifyClickListener;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        Log.d("ActivityBase", "onCodeSent:" + verificationId);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        // The whole-code field and all six digit fields are cleared, so digits from an earlier
        // code do not mix with a resent one.
        phoneVerifyClickListener.codeInput.setText("");
        phoneVerifyClickListener.digitInput1.setText("");
        phoneVerifyClickListener.digitInput2.setText("");
        phoneVerifyClickListener.digitInput3.setText("");
        phoneVerifyClickListener.digitInput4.setText("");
        phoneVerifyClickListener.digitInput5.setText("");
        phoneVerifyClickListener.digitInput6.setText("");
        // Visibility 0 is VISIBLE and 8 is GONE. Only the code layout and the action button stay
        // visible.
        phoneVerifyClickListener.codeLayout.setVisibility(0);
        phoneVerifyClickListener.progressView.setVisibility(8);
        phoneVerifyClickListener.phoneLayout.setVisibility(8);
        phoneVerifyClickListener.actionButton.setVisibility(0);
        phoneVerifyClickListener.actionButton.setText(phoneVerifyClickListener.context.getText(R.string.action_check_code));
        // Both values go into the holder's one-element arrays, so the holder sees what this
        // callback wrote.
        phoneVerifyClickListener.codeSent[0] = true;
        phoneVerifyClickListener.verificationId[0] = verificationId;
        Context context = phoneVerifyClickListener.context;
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, context.getString(R.string.otp_verification_code_sent_msg), 1).show();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        // Firebase calls this when it verifies the number without manual code entry. codeSent is
        // cleared before sign-in starts.
        Log.d("ActivityBase", "onVerificationCompleted:" + phoneAuthCredential);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        phoneVerifyClickListener.codeSent[0] = false;
        AppActivity.signInWithPhoneCredential(phoneVerifyClickListener.context, phoneVerifyClickListener.auth, phoneAuthCredential, phoneVerifyClickListener.codeSent, phoneVerifyClickListener.phoneLayout, phoneVerifyClickListener.codeLayout, phoneVerifyClickListener.progressView, phoneVerifyClickListener.actionButton);
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        Log.w("ActivityBase", "onVerificationFailed", firebaseException);
        PhoneVerifyClickListener phoneVerifyClickListener = this.holder;
        // On failure the screen returns to phone entry with the send-code button, and codeSent is
        // reset.
        phoneVerifyClickListener.progressView.setVisibility(8);
        phoneVerifyClickListener.phoneLayout.setVisibility(0);
        phoneVerifyClickListener.codeLayout.setVisibility(8);
        phoneVerifyClickListener.actionButton.setVisibility(0);
        phoneVerifyClickListener.actionButton.setText(phoneVerifyClickListener.context.getText(R.string.action_send_code));
        phoneVerifyClickListener.codeSent[0] = false;
        Context context;
        Toast toast;
        // Invalid credentials and rate limiting get their own messages. Any other failure shows
        // Firebase's localized message.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            context = phoneVerifyClickListener.context;
            toast = Toast.makeText(context, context.getString(R.string.otp_verification_phone_number_error_msg), 0);
        } else if (firebaseException instanceof FirebaseTooManyRequestsException) {
            context = phoneVerifyClickListener.context;
            toast = Toast.makeText(context, context.getString(R.string.otp_verification_many_requests_error_msg), 0);
        } else {
            toast = Toast.makeText(phoneVerifyClickListener.context, firebaseException.getLocalizedMessage(), 0);
        }
        toast.show();
    }
}
