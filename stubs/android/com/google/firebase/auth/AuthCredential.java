// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): a sign-in credential.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
