/*
 * onCreateView picks one of two forms from App.loginCreateMode and wires Save to submit. submit
 * validates in a fixed order and queues account.setPassword only when every check passes. Because
 * the fragment is retained, the entered strings and the submitting flag survive a rotation, and
 * the progress dialog is rebuilt for the new activity. The mode is read again on each submit
 * rather than stored.
 */
package braterix.social.finixapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.social.request.ImageSaver;
import app.ui.ParamsRequest;
import app.ui.PasswordChangeListener;
import braterix.social.finixapp.app.App;

/**
 * Changes the password, or, for an account made without one (App.loginCreateMode != 0), creates a
 * login and password. PasswordChangeListener handles the reply.
 */
public class ChangePasswordFragment extends Fragment {

    public ProgressDialog progressDialog;
    public EditText newLoginInput;
    public EditText currentPasswordInput;
    public EditText newPasswordInput;
    public String newLoginText = "";
    public String currentPasswordText = "";
    public String newPasswordText = "";
    /**
     * submitting becomes true when the request is queued; onCreateView reads it to bring the
     * dialog back after recreation.
     */
    public Boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes; views and the dialog
        // do not survive, so onCreateView builds them again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        // A new dialog is made for each view because the old one belonged to the previous
        // activity.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
        if (submitting && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        newLoginInput = rootView.findViewById(R.id.newLogin);
        currentPasswordInput = rootView.findViewById(R.id.currentPassword);
        newPasswordInput = rootView.findViewById(R.id.newPassword);
        boolean createLogin = App.getInstance().loginCreateMode != 0;
        ((TextView) rootView.findViewById(R.id.infoText)).setText(createLogin ? R.string.label_login_create : R.string.label_change_password);
        newLoginInput.setVisibility(createLogin ? View.VISIBLE : View.GONE);
        currentPasswordInput.setVisibility(createLogin ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.saveButton).setOnClickListener(v -> submit());
        return rootView;
    }

    /** Checks the fields (login and new password as at sign-up) and sends account.setPassword. */
    public void submit() {
        boolean createLogin = App.getInstance().loginCreateMode != 0;
        // In change mode the login is sent as "". Passwords are not trimmed, so spaces count
        // toward their length.
        newLoginText = createLogin ? newLoginInput.getText().toString().trim() : "";
        currentPasswordText = currentPasswordInput.getText().toString();
        newPasswordText = newPasswordInput.getText().toString();
        // Checks stop at the first failure, so only one field shows an error per tap. For example,
        // "abcd" (4 characters) gets error_small_username without its format being checked.
        if (createLogin && (newLoginText.length() < 5 || !ImageSaver.isValidUsername(newLoginText))) {
            newLoginInput.setError(getString(newLoginText.length() < 5 ? R.string.error_small_username : R.string.error_wrong_format));
            return;
        }
        // The current password is required only when changing a password, not when creating a
        // login.
        if (!createLogin && currentPasswordText.length() == 0) {
            currentPasswordInput.setError(getString(R.string.error_field_empty));
            return;
        }
        // A 5-character password gets error_small_password; one of 6 or more characters that
        // isValidPassword rejects gets error_wrong_format.
        if (newPasswordText.length() < 6 || !ImageSaver.isValidPassword(newPasswordText)) {
            newPasswordInput.setError(getString(newPasswordText.length() < 6 ? R.string.error_small_password : R.string.error_wrong_format));
            return;
        }
        // Connectivity is checked last, after the fields pass. When offline nothing is queued and
        // submitting stays unchanged.
        if (!App.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        submitting = true;
        progressDialog.show();
        // The same listener instance handles both the reply and the error.
        PasswordChangeListener listener = new PasswordChangeListener(this);
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/account.setPassword", listener, listener, 5));
    }

    public void hideProgressDialog() {
        // The isShowing check lets this be called whether or not the dialog is up.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed along with the view so it does not stay on a window that is
        // going away.
        hideProgressDialog();
    }
}
