// Stand-in for Google sign-in (play-services-auth): the sign-in service is not rebuilt here. It
// answers "cancelled" unless the run setting -Dgoogle.account=id|name|email|photoUrl or a test's own
// call to setAccount gives it an identity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status code Google sign-in gives when the user cancels. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account = GoogleSignInAccount.fromSetting(System.getProperty("google.account"));

    private GoogleSignIn() {
    }

    /** For tests: the identity the next sign-ins answer with (null: cancelled). */
    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * Ignores the intent and answers the account from setting or setAccount; the real method reads
     * the sign-in result from the intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account);
    }
}
