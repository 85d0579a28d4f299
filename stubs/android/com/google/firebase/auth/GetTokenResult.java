// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): an ID token. The
// stand-in's token is the verified phone number itself, which the API stand-in's account.phoneLogin
// and account.otp read in its place.
package com.google.firebase.auth;

public final class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
