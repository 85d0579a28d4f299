// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): no SMS is sent. A
// verification answers "failed" (phone sign-in not available) unless the run setting
// -Dfirebase.sms.code=<code> or a test's own call to setSmsCode gives the code the stand-in "sent";
// then it answers onCodeSent, and a credential with that code signs in as the number. Answers come
// on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public final class PhoneAuthProvider {
    private static final String ID_PREFIX = "stand-in-verification:";
    private static String smsCode = System.getProperty("firebase.sms.code");

    private PhoneAuthProvider() {
    }

    /** For tests: the code the next verifications "send" (null: phone sign-in not available). */
    public static void setSmsCode(String code) {
        smsCode = code;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * This stub never calls onVerificationCompleted, so the caller always has to build a
     * credential with getCredential; Firebase calls it when it verifies the number instantly or
     * reads the incoming SMS code by itself.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (smsCode == null || smsCode.isEmpty()) {
                options.callbacks.onVerificationFailed(new FirebaseException("Phone sign-in is not available."));
            } else if (options.phoneNumber == null || !options.phoneNumber.matches("\\+?[0-9]{7,15}")) {
                options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_PHONE_NUMBER", "The phone number is invalid."));
            } else {
                options.callbacks.onCodeSent(ID_PREFIX + options.phoneNumber, new ForceResendingToken());
            }
        });
    }

    /** The number a credential signs in as, or null when its code is not the one sent. */
    static String phoneFor(PhoneAuthCredential credential) {
        if (smsCode == null || credential.verificationId == null || !credential.verificationId.startsWith(ID_PREFIX)
                || !smsCode.equals(credential.smsCode)) {
            return null;
        }
        return credential.verificationId.substring(ID_PREFIX.length());
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
