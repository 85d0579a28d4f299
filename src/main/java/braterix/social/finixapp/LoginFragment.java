/*
 * Login fragment that offers username and password sign-in and sets up Google and Facebook
 * sign-in. onCreate builds the lasting pieces: a fresh Facebook callback manager after logging out
 * any current token, a Google client that asks for an ID token and email, and a result launcher
 * handled by LoginOauthData. onCreateView builds a new progress dialog, shows it again if
 * showProgress is set, hides both social buttons, and wires the click listeners. requestOAuthLogin
 * resets the attempt count and queues a request to the account.oauth endpoint. The dialog is
 * dismissed when the view is destroyed.
 */
package braterix.social.finixapp;

import app.common.Constants;
import app.flow.LoginOauthData;
import app.ui.LoginCallback;
import app.ui.LoginClickListener;
import app.ui.LoginRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

import braterix.social.finixapp.app.App;

public class LoginFragment extends Fragment implements Constants {
    public final static int DEFAULT_FLAGS = 0;

    /**
     * Read in onCreateView to show the dialog again after a rotation; it survives because the
     * instance is retained.
     */
    public Boolean showProgress = false;
    public CallbackManager callbackManager;
    public EditText usernameInput;
    public EditText passwordInput;
    public String cachedUsername;
    public String cachedPassword;
    public GoogleSignInClient googleSignInClient;
    public ActivityResultLauncher<Intent> googleSignInLauncher;
    public SignInButton googleSignInButton;
    public LoginButton facebookLoginButton;
    public ProgressDialog progressDialog;

    /**
     * The pending fields start empty.
     */
    public String pendingUsername = "";
    public String pendingPassword = "";
    public String pendingEmail = "";
    public String pendingToken = "";
    /**
     * Set back to 0 each time requestOAuthLogin queues a request.
     */
    public int oauthAttempts = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so showProgress and the callback manager
        // outlive a rotation. onCreateView then rebuilds the dialog for the new activity.
        setRetainInstance(true);

        if (AccessToken.getCurrentAccessToken() != null) {
            // Logging out first means any Facebook sign-in on this screen starts with no cached
            // token.
            LoginManager.getInstance().logOut();
        }
        callbackManager = CallbackManager.Factory.create();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // The launcher is registered in onCreate because result launchers must be registered
        // before the fragment starts.
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginOauthData(this, 5));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // A new dialog is built for each view, since it is bound to the current activity, which
        // changes on rotation while this instance is kept.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        if (showProgress && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        googleSignInButton = (SignInButton) rootView.findViewById(R.id.google_sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        String googleButtonText = getString(R.string.action_login_with_google);
        // Restyle the label of the Google sign-in button
        for (int i = 0; i < googleSignInButton.getChildCount(); i++) {
            View child = googleSignInButton.getChildAt(i);
            if (child instanceof TextView) {
                TextView label = (TextView) child;
                label.setTextSize(15.0F);
                label.setTypeface(null, Typeface.NORMAL);
                label.setText(googleButtonText);
                break;
            }
        }
        googleSignInButton.setOnClickListener(new LoginClickListener(this, 0));

        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.login_button);
        facebookLoginButton.setPermissions("public_profile");
        facebookLoginButton.setVisibility(View.GONE);

        // The Facebook result reaches this callback only through callbackManager, which is fed
        // from onActivityResult.
        facebookLoginButton.registerCallback(callbackManager,
                new LoginCallback(this, 2));
        facebookLoginButton.setVisibility(View.GONE);
        // Both social buttons are hidden, which leaves the username and password form as the
        // visible sign-in.
        googleSignInButton.setVisibility(View.GONE);
        usernameInput = (EditText) rootView.findViewById(R.id.signinUsername);
        passwordInput = (EditText) rootView.findViewById(R.id.signinPassword);

        TextView forgotPasswordTextView = (TextView) rootView.findViewById(R.id.forgotPassword);
        forgotPasswordTextView.setOnClickListener(new LoginClickListener(this, 1));

        Button signinBtn = (Button) rootView.findViewById(R.id.signinBtn);
        signinBtn.setOnClickListener(new LoginClickListener(this, 2));
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook SDK so the callback registered in onCreateView can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void requestOAuthLogin() {
        oauthAttempts = 0;
        LoginRequest request = new LoginRequest(this, "https://backend.example/api/v2/method/account.oauth",
                new LoginCallback(this, 4),
                new LoginCallback(this, 5),
                1);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialog outliving the view and activity it was shown in.
        hideProgress();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    /**
     * progressDialog must exist, so this must run after onCreateView has built it.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
