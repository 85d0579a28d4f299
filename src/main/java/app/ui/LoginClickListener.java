/*
 * Handles three clicks on the login screen, picked by the action code given at construction: 0
 * starts Google sign-in, 1 opens the recovery screen, and any other value validates the typed
 * username and password and sends a sign-in request. The submit path reads and writes fields of
 * the LoginFragment (cached credentials, input errors, progress flag and dialog). It queues a
 * LoginRequest on the app-wide request queue only when the device is online and both fields pass,
 * and each failed check puts its message on the input it concerns and stops there.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.social.request.ImageSaver;
import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RecoveryActivity;
import braterix.social.finixapp.app.App;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 and 1 pick the two fixed branches and every other value picks
     * credential submission.
     */
    public final int action;

    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                LoginFragment loginFragment = this.fragment;
                // The intent comes from the fragment's Google client and is handed to the
                // fragment's launcher; the sign-in result is not handled in this class.
                Intent signInIntent = loginFragment.googleSignInClient.getSignInIntent();
                loginFragment.googleSignInLauncher.launch(signInIntent, null);
                break;
            }
            case 1: {
                LoginFragment loginFragment = this.fragment;
                Intent intent = new Intent(loginFragment.getActivity(), RecoveryActivity.class);
                loginFragment.startActivity(intent);
                break;
            }
            default:

                final LoginFragment loginFragment = this.fragment;
                // Both fields are cached before the connectivity check, so they hold the typed
                // text even when the device is offline and only the toast below is shown.
                loginFragment.cachedUsername = loginFragment.usernameInput.getText().toString();
                loginFragment.cachedPassword = loginFragment.passwordInput.getText().toString();
                boolean isConnected = App.getInstance().isConnected();
                if (isConnected) {
                    Boolean usernameValid;
                    // The username is reread and its old error cleared before checking, so a
                    // message from an earlier attempt does not outlive a corrected entry.
                    loginFragment.cachedUsername = loginFragment.usernameInput.getText().toString();
                    loginFragment.usernameInput.setError(null);
                    ImageSaver UserSignup = new ImageSaver();
                    // Checks run in order and the first failure wins: "abc" (length 3) gets the
                    // short-username message, while a 7-character string must match either the
                    // username rule or the email rule.
                    if (loginFragment.cachedUsername.length() == 0) {
                        loginFragment.usernameInput.setError(loginFragment.getString(R.string.error_field_empty));
                        usernameValid = false;
                    } else if (loginFragment.cachedUsername.length() < 5) {
                        loginFragment.usernameInput.setError(loginFragment.getString(R.string.error_small_username));
                        usernameValid = false;
                    } else if (ImageSaver.isValidUsername(loginFragment.cachedUsername)
                            || ImageSaver.isValidEmail(loginFragment.cachedUsername)) {
                        usernameValid = true;
                    } else {
                        loginFragment.usernameInput.setError(loginFragment.getString(R.string.error_wrong_format));
                        usernameValid = false;
                    }
                    // The password is checked only after the username passes, so a single click
                    // never sets new errors on both fields.
                    if (usernameValid) {
                        Boolean passwordValid;
                        loginFragment.cachedPassword = loginFragment.passwordInput.getText().toString();
                        loginFragment.passwordInput.setError(null);
                        UserSignup = new ImageSaver();
                        // Same order as for the username: empty, shorter than 6, then the format
                        // rule; "abc12" (5 characters) is rejected as too short before its format
                        // is examined.
                        if (loginFragment.cachedPassword.length() == 0) {
                            loginFragment.passwordInput.setError(loginFragment.getString(R.string.error_field_empty));
                            passwordValid = false;
                        } else if (loginFragment.cachedPassword.length() < 6) {
                            loginFragment.passwordInput.setError(loginFragment.getString(R.string.error_small_password));
                            passwordValid = false;
                        } else if (ImageSaver.isValidPassword(loginFragment.cachedPassword)) {
                            passwordValid = true;
                        } else {
                            loginFragment.passwordInput.setError(loginFragment.getString(R.string.error_wrong_format));
                            passwordValid = false;
                        }
                        if (passwordValid) {
                            String serverURL = "https://service.example/api/v2/method/account.signIn";

                            // The flag and dialog are set before the request is queued, so
                            // progress shows for the whole round trip; show() is skipped when the
                            // dialog is already on screen.
                            loginFragment.showProgress = true;
                            if (!(loginFragment.progressDialog.isShowing())) {
                                loginFragment.progressDialog.show();
                            }

                            // The two LoginCallback instances differ only in their mode (0 and 1)
                            // and both act on this fragment; the trailing 0 is passed to
                            // LoginRequest unchanged.
                            final LoginRequest request = new LoginRequest(
                                    loginFragment, serverURL,
                                    new LoginCallback(loginFragment, 0),
                                    new LoginCallback(loginFragment, 1), 0
                            );
                            App.getInstance().addToRequestQueue(request);
                        }
                    }
                } else {
                    Toast.makeText(loginFragment.getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
