/*
 * Receives Firebase phone-number verification events for OtpVerificationFragment and mirrors them
 * into its state. Every event clears codeSent and hides the progress. onCodeSent sets
 * verifyInProgress and stores the verification id, while completion and failure both clear
 * verifyInProgress. On automatic completion, the credential is used at once to sign in with the
 * fragment's FirebaseAuth, and the result goes to a CompleteListener of kind 5.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import com.google.android.material.snackbar.Snackbar;

import braterix.social.finixapp.R;
import callbacks.CompleteListener;

public final class OtpVerificationCallbacks
        extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    public final OtpVerificationFragment fragment;

    public OtpVerificationCallbacks(OtpVerificationFragment f) {
        this.fragment = f;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        Log.d("MYTAG", "onVerificationCompleted:" + credential);
        fragment.codeSent = false;
        fragment.hideProgress();
        fragment.verifyInProgress = false;

        // Passing the activity scopes the completion listener to it; Firebase Tasks remove such a
        // listener when the activity stops.
        fragment.auth.signInWithCredential(credential)
                .addOnCompleteListener(
                        fragment.getActivity(),
                        new CompleteListener(fragment, 5));
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        Log.w("MYTAG", "onVerificationFailed", e);
        fragment.codeSent = false;
        fragment.hideProgress();
        fragment.verifyInProgress = false;

        // Only invalid-credential and too-many-requests failures reach the user. Any other
        // FirebaseException is only logged.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            fragment.inputField.setError(
                    fragment.getString(R.string.otp_verification_phone_number_error_msg_2));
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getString(R.string.otp_verification_phone_number_error_msg),
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof FirebaseTooManyRequestsException) {
            // Shown as a Snackbar on the fragment's root view rather than as a toast.
            Snackbar.make(
                    fragment.getView(),
                    fragment.getString(R.string.otp_verification_many_requests_error_msg),
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCodeSent(String verificationId,
                           PhoneAuthProvider.ForceResendingToken token) {
        Log.d("MYTAG", "onCodeSent:" + verificationId);
        fragment.codeSent = false;
        fragment.hideProgress();
        fragment.verifyInProgress = true;
        // Firebase needs this verificationId together with the SMS code the user types to build a
        // credential, and the input field is emptied to take that code.
        fragment.verificationId = verificationId;

        fragment.inputField.setText("");
        Toast.makeText(
                fragment.getActivity(),
                fragment.getString(R.string.otp_verification_code_sent_msg),
                Toast.LENGTH_LONG).show();
        fragment.updateInputState();
    }
}
