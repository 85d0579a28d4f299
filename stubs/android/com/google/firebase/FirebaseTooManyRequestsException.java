// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): too many requests.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
