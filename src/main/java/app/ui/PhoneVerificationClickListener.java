/*
 * Handles two buttons of OtpVerificationFragment: mode 0 opens RecoveryActivity, and any other
 * mode runs the phone sign-in. Sign-in has two stages keyed on the fragment's verifyInProgress
 * flag. First, the typed number is sent to PhoneAuthProvider with the fragment's
 * verificationCallbacks. Then a 6-character code and the fragment's verificationId form a
 * credential for signInWithCredential, whose outcome goes to CompleteListener with mode 5. This
 * class reads verificationId and verifyInProgress but does not set them.
 */
package app.ui;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import braterix.social.finixapp.RecoveryActivity;

import callbacks.CompleteListener;

import java.util.concurrent.TimeUnit;

public final class PhoneVerificationClickListener implements View.OnClickListener {

    public final int mode;
    public final OtpVerificationFragment fragment;

    public PhoneVerificationClickListener(final OtpVerificationFragment fragment,
                                          final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final Intent recoIntent = new Intent(fragment.getActivity(), RecoveryActivity.class);
                fragment.startActivity(recoIntent);
                break;

            default:
                // The keyboard is hidden only when the field holds non-blank text.
                if (!fragment.inputField.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm =(InputMethodManager)
                            fragment.getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The first press sends the SMS; once the code is sent (verifyInProgress) the
                // same button checks the code.
                if (!fragment.verifyInProgress) {

                    fragment.phoneNumber = fragment.inputField.getText().toString();
                    // The length counts the raw text, including any plus sign or spaces. A
                    // 10-character entry sends nothing and shows no message, while an 11-character
                    // entry starts verification.
                    if (fragment.phoneNumber.length() > 10) {
                        String phoneNumber = fragment.phoneNumber;
                        fragment.codeSent = Boolean.TRUE;
                        fragment.showProgress();

                        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(fragment.auth)
                                .setPhoneNumber(phoneNumber) // Phone number to verify
                                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                                .setActivity(fragment.getActivity()) // Activity (for callback binding)
                                .setCallbacks(fragment.verificationCallbacks) // OnVerificationStateChangedCallbacks
                                .build();
                        // verifyPhoneNumber returns at once; the result arrives later through the
                        // fragment's verificationCallbacks.
                        PhoneAuthProvider.verifyPhoneNumber(options);

                        // codeSent (request pending) is set as soon as the request starts, before
                        // any callback reports the outcome.
                        fragment.codeSent = true;
                    }

                }  // code already sent: check the entered code
                else {
                    fragment.verificationCode = fragment.inputField.getText().toString();
                    // Only exactly 6 characters are submitted; a 5- or 7-character entry is
                    // ignored without a message.
                    if (fragment.verificationCode.length() == 6) {

                        String verificationId = fragment.verificationId;
                        String verificationCode = fragment.verificationCode;
                        fragment.codeSent = Boolean.TRUE;
                        fragment.showProgress();

                        PhoneAuthCredential phoneCredential = PhoneAuthProvider.getCredential(verificationId,
                                verificationCode);
                        // Passing the activity ties the completion listener to that activity's
                        // lifecycle.
                        fragment.auth.signInWithCredential(phoneCredential).addOnCompleteListener(fragment.getActivity(),
                                new CompleteListener(fragment, 5));
                    }
                }
                break;
        }
    }
}
