/*
 * Checks one registration field after each edit, writing the field's text into the matching public
 * field of RegisterActivity and setting or clearing the error on its input. The username and email
 * checks run only while App reports a connection. Once those values pass the local checks, each
 * queues a ParamsRequest2 to a server check endpoint, with a listener of the same class for both
 * the response and the error. The full name and password checks are purely local. Only
 * afterTextChanged does anything, so each check sees the text after the edit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;

public final class RegisterFieldWatcher implements TextWatcher {

    public final int mode;

    public final RegisterActivity activity;

    public RegisterFieldWatcher(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = mode;
        // mode selects the field: 0 username, 1 full name, 2 password, otherwise email
        switch (i) {
            case 0:
                // When offline nothing happens at all: the username is neither copied into the
                // activity nor checked.
                if (App.getInstance().isConnected()) {
                    RegisterActivity registerActivity = activity;
                    registerActivity.username = registerActivity.usernameInput.getText().toString();
                    new ImageSaver();
                    // It starts true and is cleared by each failing branch, so the server check
                    // runs only for a username with no error shown.
                    boolean valid = true;
                    if (registerActivity.username.length() == 0) {
                        registerActivity.usernameInput.setError(registerActivity.getString(R.string.error_field_empty));
                        valid = false;
                    } else if (registerActivity.username.length() >= 5) {
                        if (!ImageSaver.isValidUsername(registerActivity.username)){
                            registerActivity.usernameInput.setError(registerActivity.getString(R.string.error_wrong_format));
                            valid = false;
                        }
                        else{
                            registerActivity.usernameInput.setError(null);
                        }
                    } else {
                        registerActivity.usernameInput.setError(registerActivity.getString(R.string.error_small_username));
                        valid = false;
                    }
                    if (valid) {
                        // The same UsernameCheckListener class is used for both the response and
                        // the error, as two separate instances bound to this watcher.
                        App.getInstance().addToRequestQueue(
                                new ParamsRequest2(
                                        this,
                                        "https://api-host.example/api/v2/method/app.checkUsername",
                                        new UsernameCheckListener(this),
                                        new UsernameCheckListener(this),
                                        6));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Unlike username and email, this check does not depend on connectivity: "" gives
                // the empty error, "A" gives the too-short error, and "Al" or longer clears the
                // error.
                RegisterActivity registerActivity2 = activity;
                registerActivity2.fullname = registerActivity2.fullnameInput.getText().toString();
                if (registerActivity2.fullname.length() == 0) {
                    registerActivity2.fullnameInput.setError(registerActivity2.getString(R.string.error_field_empty));
                    return;
                } else if (registerActivity2.fullname.length() >= 2) {
                    registerActivity2.fullnameInput.setError(null);
                    return;
                } else {
                    registerActivity2.fullnameInput.setError(registerActivity2.getString(R.string.error_small_fullname));
                    return;
                }
            case 2:
                RegisterActivity registerActivity3 = activity;
                // "" gives the empty error and "abc12" (five characters) gives the too-short
                // error; from six characters on, only ImageSaver.isValidPassword decides.
                registerActivity3.password = registerActivity3.passwordInput.getText().toString();
                new ImageSaver();
                if (registerActivity3.password.length() == 0) {
                    registerActivity3.passwordInput.setError(registerActivity3.getString(R.string.error_field_empty));
                    return;
                } else if (registerActivity3.password.length() >= 6) {
                    if (!ImageSaver.isValidPassword(registerActivity3.password)) {
                        registerActivity3.passwordInput.setError(registerActivity3.getString(R.string.error_wrong_format));
                        return;
                    } else {
                        registerActivity3.passwordInput.setError(null);
                        return;
                    }
                } else {
                    registerActivity3.passwordInput.setError(registerActivity3.getString(R.string.error_small_password));
                    return;
                }
            default:
                // Any mode above 2, or below 0, lands on the email check.
                if (App.getInstance().isConnected()) {
                    RegisterActivity registerActivity4 = activity;
                    registerActivity4.email = registerActivity4.emailInput.getText().toString();
                    new ImageSaver();
                    boolean valid2 = true;
                    // Email has no minimum length beyond being non-empty; the format check alone
                    // decides.
                    if (registerActivity4.email.length() == 0) {
                        registerActivity4.emailInput.setError(registerActivity4.getString(R.string.error_field_empty));
                        valid2 = false;
                    } else if (!ImageSaver.isValidEmail(registerActivity4.email)) {
                        registerActivity4.emailInput.setError(registerActivity4.getString(R.string.error_wrong_format));
                        valid2 = false;
                    } else {
                        registerActivity4.emailInput.setError(null);
                    }
                    // The email check request is sent only when the address passed the local
                    // format check, mirroring the username flow.
                    if (valid2) {
                        App.getInstance().addToRequestQueue(
                                new ParamsRequest2(
                                        this,
                                        "https://api-host.example/api/v2/method/app.checkEmail",
                                        new EmailCheckCallback(this),
                                        new EmailCheckCallback(this),
                                        7));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Both this method and onTextChanged are left empty, so the checks run only once the edit has
     * been applied.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
