// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): a sign-in result.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
