/*
 * Finishes the login screen's sign-in flows by passing a server reply to App.authorize and acting
 * on the account state it leaves. State 2 logs the user straight out with a blocked-account toast,
 * while any other state saves the session and opens MainActivity. A failed authorize or a network
 * error shows a loading error. Every server outcome ends by clearing the fragment's progress flag
 * and hiding its progress view.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONObject;

/**
 * Handles both outcomes of the sign-in requests of the login screen (account.signIn and
 * account.oauth), and the Facebook login result of its Facebook button.
 */
public final class LoginCallback implements Response.Listener, Response.ErrorListener, FacebookCallback<LoginResult> {
    public final LoginFragment fragment;
    public final int mode;

    public LoginCallback(LoginFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onResponse(Object response) {

        JSONObject json = (JSONObject) response;

        if (App.getInstance().authorize(json)) {

            if (App.getInstance().state == 0) {

                App.getInstance().saveData();
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the login screens from the back stack, so Back
                // from MainActivity does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);

            } else if (App.getInstance().state == 2) {

                // The reply was accepted by authorize, so for a blocked account logout runs
                // instead of saveData and no screen is opened.
                App.getInstance().logout();
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_account_blocked), Toast.LENGTH_SHORT).show();

            } else {

                App.getInstance().saveData();
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);

            }

        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
        }

        // Runs after every branch above, success or not, so the progress view is always hidden
        // once a reply arrives.
        fragment.showProgress = Boolean.FALSE;
        fragment.hideProgress();

    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {

        Log.e("Google", "signInWithCredential:failure");
        Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
        fragment.showProgress = Boolean.FALSE;
        fragment.hideProgress();

    }

    /**
     * The Facebook identity signs in through account.oauth; oauthAttempts 0 is the Facebook type.
     */
    @Override
    public final void onSuccess(LoginResult result) {
        // The Facebook user id goes into pendingUsername, and the progress dialog is shown before
        // requestOAuthLogin is called.
        fragment.pendingUsername = result.getAccessToken().getUserId();
        fragment.showProgress = true;
        fragment.progressDialog.show();
        fragment.requestOAuthLogin();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException error) {
    }
}
