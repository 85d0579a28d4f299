// Stand-in for Facebook login (facebook-login, not served / not rebuilt here): no Facebook screen
// opens. A login answers "cancelled" unless the run setting -Dfacebook.account=id|name|email or a
// test's own call to setAccount gives it an identity; then it answers success with a token of that
// identity. Answers come on the main thread to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String account = System.getProperty("facebook.account");

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the identity ("id|name|email") the next logins answer with (null: cancelled). */
    public static void setAccount(String identity) {
        account = identity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Opens no login screen and ignores the permissions; the SDK starts Facebook's login activity
     * and reports the result through the callback manager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    /**
     * Clears only the token; the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn() {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null || account.isEmpty()) {
                target.onCancel();
                return;
            }
            String[] parts = (account + "||").split("\\|", -1);
            AccessToken token = new AccessToken("fb-" + parts[0], parts[0], parts[1], parts[2]);
            AccessToken.setCurrentAccessToken(token);
            target.onSuccess(new LoginResult(token));
        });
    }
}
