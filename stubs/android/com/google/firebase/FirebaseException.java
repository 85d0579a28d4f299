// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): its base error type.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
