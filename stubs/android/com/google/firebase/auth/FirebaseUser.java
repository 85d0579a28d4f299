// Stand-in for Firebase Auth (firebase-auth, not served / not rebuilt here): the user signed in by
// phone.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; Firebase returns a signed JWT.
        return Tasks.forResult(new GetTokenResult(phoneNumber));
    }
}
