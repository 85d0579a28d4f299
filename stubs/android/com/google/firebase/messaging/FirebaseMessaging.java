// Stand-in for Firebase Cloud Messaging (firebase-messaging, not served / not rebuilt here): no push
// service is reached. The registration token is refused (no token) unless the run setting
// -Dfirebase.fcm.token=<token> or a test's own call to setToken gives one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token = System.getProperty("firebase.fcm.token");

    private FirebaseMessaging() {
    }

    /** For tests: the registration token the next requests answer with (null: none). */
    public static void setToken(String registrationToken) {
        token = registrationToken;
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        if (token == null) {
            return Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(token);
    }
}
