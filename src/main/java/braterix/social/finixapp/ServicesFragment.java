package braterix.social.finixapp;

import app.ui.ServicesClickListener;
import app.ui.SocialRequest;
import app.ui.FacebookCallback;
import app.ui.ResponseHandler;
import app.ui.SignInRequest;
import app.common.Constants;
import app.flow.LoginOauthData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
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

// subclass of Fragment
public class ServicesFragment extends Fragment implements Constants {
    public static final int DEFAULT_FLAG = 0;
    public ProgressDialog progressDialog;
    public Button facebookDisconnectButton;
    public Button googleDisconnectButton;
    public Button createAccountButton;
    public TextView googleSubLabel;
    public TextView facebookSubLabel;
    public LoginButton loginButton;
    public SignInButton googleSignInButton;
    public CallbackManager signInManager;
    public GoogleSignInClient googleSignInClient;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public CardView googleCard;
    public CardView facebookCard;
    public CardView loginCreateCard;
    public String pendingToken = "";
    public Boolean signingIn = false;

    /**
     * Dismisses the loading dialog.
     */
    public final void dismissProgress() {
        // Guarded so teardown can call this whether or not a request is running.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog.
     */
    public final void showProgress() {
        // Guarded so a rebuilt view or a second request never stacks a second show.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Constructs and queues a request to verify the access token.
     */
    public final void refreshAccountStatus() {
        // Set before queuing so a view rebuilt while the request is in flight shows the dialog
        // again.
        this.signingIn = true;
        showProgress();
        SignInRequest request = new SignInRequest(
                this,
                new FacebookCallback(this, 2),
                new FacebookCallback(this, 3),
                1);
        // The request goes on the app-wide queue, so it is not tied to this fragment's view.
        App.getInstance().addToRequestQueue(request);
    }



    /**
     * Constructs and queues a request to log in through the social service.
     *
     * @param pendingToken The token to authenticate.
     */
    public final void authenticateWithToken(String pendingToken) {
        // Same rule as refreshAccountStatus: flag and dialog come before the request is queued.
        this.signingIn = true;
        showProgress();
        // The token is handed both to the request and to the success handler.
        SocialRequest request = new SocialRequest(
                this,
                "https://api.example/api/v2/method/account.oauth",
                new ResponseHandler(6, this, pendingToken),
                new FacebookCallback(this, 5),
                pendingToken,
                4);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Activates views that display connected/non-connected information for access Google and Facebook accounts.
     */
    public final void updateConnectionViews() {
        // By default, hide all the cards
        loginCreateCard.setVisibility(View.GONE);
        // Every card is hidden first so each branch below only turns on what it needs.
        facebookCard.setVisibility(View.GONE);
        googleCard.setVisibility(View.GONE);

        // Show the contents of the page according to the current account status
        if (App.getInstance().loginCreateMode == DEFAULT_FLAG) {
            if (Constants.FACEBOOK_ENABLED) {
                facebookCard.setVisibility(View.VISIBLE);
                App app = App.getInstance();
                // A null id is replaced by "" in App itself, so the length checks cannot throw.
                if (app.facebookId == null) app.facebookId = "";
                // Facebook counts as connected only for ids longer than 4 characters ("12345" is,
                // "1234" is not); Google below accepts any non-empty id.
                if (app.facebookId.length() > 4) {
                    loginButton.setVisibility(View.GONE);
                    facebookDisconnectButton.setVisibility(View.VISIBLE);
                    facebookSubLabel.setText(getString(R.string.label_account_connected_to_facebook));
                } else {
                    loginButton.setVisibility(View.VISIBLE);
                    facebookDisconnectButton.setVisibility(View.GONE);
                    facebookSubLabel.setText(getString(R.string.label_account_connect_to_facebook));
                }
            }
            if (Constants.GOOGLE_ENABLED) {
                googleCard.setVisibility(View.VISIBLE);
                App app = App.getInstance();
                if (app.googleId == null) app.googleId = "";
                if (app.googleId.length() > 0) {
                    googleSignInButton.setVisibility(View.GONE);
                    googleDisconnectButton.setVisibility(View.VISIBLE);
                    googleSubLabel.setText(getString(R.string.label_account_connected_to_google));
                } else {
                    googleSignInButton.setVisibility(View.VISIBLE);
                    googleDisconnectButton.setVisibility(View.GONE);
                    googleSubLabel.setText(getString(R.string.label_account_connect_to_google));
                }
            }
        } else {
            facebookCard.setVisibility(View.GONE);
            googleCard.setVisibility(View.GONE);
            loginCreateCard.setVisibility(View.VISIBLE);
        }
    }

    @Override // called to do initial creation of a fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so the sign-in clients and signingIn outlive configuration changes.
        setRetainInstance(true);

        // log out of the social login if a session already exists
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        // callback manager for the social login results
        signInManager = CallbackManager.Factory.create();

        // configure sign-in to request user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();

        // build a GoogleSignInClient with the options specified by gso
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // registers an intent to start an activity for a result passing in an ActivityResultContract and an ActivityResultCallback object
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginOauthData(this, 7));
    }

    @Override // creates and returns the view hierarchy associated with the fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflates the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_services, container, false);

        // binds the progress dialog to the current activity
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so a pending request cannot be hidden by a back press.
        progressDialog.setCancelable(false);

        // show loading dialog if visible
        if (signingIn) {
            // Re-shows the dialog when the view is rebuilt during a request started by
            // refreshAccountStatus or authenticateWithToken.
            showProgress();
        }

        // initializes buttons
        loginButton = (LoginButton) rootView.findViewById(R.id.login_button);
        // Only the public_profile permission is requested.
        loginButton.setReadPermissions("public_profile");
        googleCard = (CardView) rootView.findViewById(R.id.google_card);
        facebookCard = (CardView) rootView.findViewById(R.id.facebook_card);
        loginCreateCard = (CardView) rootView.findViewById(R.id.login_create_card);
        googleSubLabel = (TextView) rootView.findViewById(R.id.google_sub_label);
        facebookSubLabel = (TextView) rootView.findViewById(R.id.facebook_sub_label);
        facebookDisconnectButton = (Button) rootView.findViewById(R.id.facebook_disconnect_button);
        googleDisconnectButton = (Button) rootView.findViewById(R.id.google_disconnect_button);
        createAccountButton = (Button) rootView.findViewById(R.id.login_create_button);

        // configures button actions
        facebookDisconnectButton.setOnClickListener(new ServicesClickListener(this, 0));
        googleDisconnectButton.setOnClickListener(new ServicesClickListener(this, 1));
        createAccountButton.setOnClickListener(new ServicesClickListener(this, 2));

        // configures the Google sign-in button size and label
        googleSignInButton = (SignInButton) rootView.findViewById(R.id.google_sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        // SignInButton is a ViewGroup, so its children can be scanned for the label.
        ViewGroup buttonGroup = googleSignInButton;
        String buttonText = getString(R.string.action_connect_with_google);

        // replaces the text of the first label inside the sign-in button
        for (int i = 0; i < buttonGroup.getChildCount(); i++) {
            View buttonView = buttonGroup.getChildAt(i);
            if (!(buttonView instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) buttonView;
            // setTextSize with a plain number is in sp.
            textView.setTextSize(15);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setText(buttonText);
            // Only the first TextView is changed; if none is found the default label stays.
            break;
        }

        // button on click
        googleSignInButton.setOnClickListener(new ServicesClickListener(this, 3));

        // hook up callback from Facebook Login.
        LoginManager.getInstance().registerCallback(signInManager, new FacebookCallback(this, 4));

        // update the connection views with user settings
        updateConnectionViews();

        // return view
        return rootView;
    }

    @Override // called when a child activity returns a result
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode, so the social login can finish.
        signInManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override // called once fragment is associated with an activity
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override // state is not saved
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override // performs cleanup when fragment's view is destroyed
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed with the view; signingIn lets the next onCreateView show it again.
        dismissProgress();
    }

    @Override // called when fragment is no longer associated with an activity
    public final void onDetach() {
        super.onDetach();
    }
}
