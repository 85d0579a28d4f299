/*
 * onCreate sets up the shared progress dialog, the Google sign-in launcher and the phone sign-in
 * listener, starts the push token and location lookups, then takes one of three paths. Server
 * replies come back through ActivityResponseHandler, whose mode number picks the next step. A
 * saved session therefore runs getSettings, then onSettingsLoaded, then account.authorize, in that
 * order. All screens are children of one ViewFlipper switched by showScreen, and each sheet maps
 * its buttons to AppMenuClickListener kinds by position. The static helpers take the activity as a
 * parameter, so the listener classes can call them.
 */
package braterix.social.finixapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.messaging.FirebaseMessaging;

import app.flow.LoginOauthData;
import app.ui.ActivityResponseHandler;
import app.ui.AppMenuClickListener;
import app.ui.DialogClickListener3;
import app.ui.ParamsRequest2;
import app.ui.PhoneVerifyClickListener;
import callbacks.CompleteListener;
import ui.PhoneLoginViews;
import base.BaseActivity;
import braterix.social.finixapp.app.App;

/**
 * The start screen. With a saved session it loads the service's settings (account.getSettings),
 * then checks the session with the server (account.authorize) before home opens; without one it
 * shows the start sheet (sign in, sign up, browse the stream, Google, phone, terms), after the
 * welcome pages on first run. Its second screen is the phone sign-in.
 */
public class AppActivity extends BaseActivity {

    public BottomSheetDialog sheetDialog;
    public GoogleSignInClient googleSignInClient;
    public ActivityResultLauncher<Intent> googleSignInLauncher;
    public ProgressDialog progressDialog;
    public Location lastLocation;
    public boolean settingsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.msg_loading));
        // It is not cancelable, so it stays up until hideProgressDialog or showStartScreen
        // dismisses it.
        progressDialog.setCancelable(false);

        // requestIdToken with the web client id makes the signed-in Google account carry an ID
        // token that a backend can verify; requestEmail adds the address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // The launcher is registered in onCreate because an activity result launcher must exist
        // before the activity starts. LoginOauthData kind 3 handles the returned sign-in intent.
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginOauthData(this, 3));

        // The start button reopens the start sheet after it has been dismissed.
        findViewById(R.id.start_button).setOnClickListener(v -> openSheet(this, 0));

        // Phone sign-in: one button sends the SMS, then checks the six-digit code.
        Button submitButton = findViewById(R.id.phone_submit_button);
        // The one-element arrays are mutable slots that the listener keeps across clicks. The
        // boolean lets the same listener tell its two steps apart.
        submitButton.setOnClickListener(new PhoneVerifyClickListener(this, new boolean[]{false},
                findViewById(R.id.code_digit_1), findViewById(R.id.code_digit_2), findViewById(R.id.code_digit_3),
                findViewById(R.id.code_digit_4), findViewById(R.id.code_digit_5), findViewById(R.id.code_digit_6),
                findViewById(R.id.code_layout), findViewById(R.id.phone_layout), findViewById(R.id.progress_layout),
                submitButton, new String[]{""}, FirebaseAuth.getInstance(), findViewById(R.id.phone_input),
                new String[]{""}, findViewById(R.id.country_code)));

        // The country code is chosen from a list (DialogClickListener3 type 0).
        View countryCode = findViewById(R.id.country_code);
        countryCode.setOnClickListener(new DialogClickListener3(0, this, countryCode));

        // The push token (mode 0) and the last known location (mode 1) reach App through the handler.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ActivityResponseHandler(this, 0));
        // No permission is requested here; if coarse location is not already granted, the lookup
        // is skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnCompleteListener(new ActivityResponseHandler(this, 1));
        }

        // A stored session wins over everything else, so a signed-in user never sees the welcome
        // pages or the sheet.
        if (App.getInstance().isSignedIn()) {
            // The service's settings come first (mode 2 reads them, mode 3 a failed load); either
            // way onSettingsLoaded then checks the saved session.
            progressDialog.show();
            App.getInstance().addToRequestQueue(new ParamsRequest2(this, "https://api.example/api/v2/method/account.getSettings",
                    new ActivityResponseHandler(this, 2), new ActivityResponseHandler(this, 3), 8));
        } else if (savedInstanceState == null && !App.getInstance().prefs.getBoolean("welcomeShown", false)) {
            // The flag is written before leaving, so the welcome pages show at most once. apply
            // updates the in-memory prefs at once and writes to disk later.
            App.getInstance().prefs.edit().putBoolean("welcomeShown", true).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            showStartScreen();
        }
    }

    /** Shows the start screen with its sheet. */
    public void showStartScreen() {
        // The dialog is dismissed first because the session path may have shown it before falling
        // back here.
        progressDialog.dismiss();
        showScreen(this, 0);
        openSheet(this, 0);
    }

    /** The saved session is checked: mode 0 opens home, mode 1 (no answer) the sheet. */
    public void onSettingsLoaded() {
        // This runs after the settings load has finished, whatever its outcome, so the two
        // requests never overlap. Both use ParamsRequest2 type 8, with different handlers.
        App.getInstance().addToRequestQueue(new ParamsRequest2(this, "https://backend.example/api/v2/method/account.authorize",
                new ActivityResponseHandler(this, 0), new ActivityResponseHandler(this, 1), 8));
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Signs in to Firebase with the phone credential; its ID token then signs in to the app
     * (account.phoneLogin, CompleteListener kind 1). A wrong code goes back to code entry.
     */
    public static void signInWithCredential(AppActivity activity, FirebaseAuth auth, PhoneAuthCredential credential, boolean[] codeSent,
                                            LinearLayout progressLayout, LinearLayout phoneLayout, LinearLayout codeLayout, Button button) {
        // The progress layout replaces code entry while Firebase checks the code.
        progressLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        // Passing the activity ties the listener to its lifecycle, so the task drops it when the
        // activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                // getCurrentUser is set after a successful sign-in; getIdToken(true) forces a
                // fresh token rather than a cached one.
                auth.getCurrentUser().getIdToken(true).addOnCompleteListener(
                        new CompleteListener(new PhoneLoginViews(activity, phoneLayout, codeLayout, button, progressLayout), 1));
            } else {
                // Code entry and the button come back so the user can type the code again.
                progressLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                Toast.makeText(activity, activity.getString(R.string.auth_2fa_sms_code_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows one screen of the activity's layout: 0 is the start screen, the last one phone sign-in. */
    public static void showScreen(AppActivity activity, int screen) {
        ViewFlipper screens = activity.findViewById(R.id.screens);
        // The index is clamped to the last child. With three children, showScreen(activity, 5)
        // shows child min(5, 2) = 2.
        screens.setDisplayedChild(Math.min(screen, screens.getChildCount() - 1));
    }

    /** Opens a sheet: 0 the start sheet, 3 the other ways to sign in. */
    public static void openSheet(AppActivity activity, int sheet) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // Any value but 3, including 0, inflates the start sheet.
        View view = activity.getLayoutInflater().inflate(sheet == 3 ? R.layout.sheet_more : R.layout.sheet_start, null);
        // The kind passed to AppMenuClickListener is the index in this array: close 0, stream 1,
        // login 2, signup 3, google 4, more 5, terms 6. Reordering the array changes what each
        // button does.
        int[] buttons = {R.id.close_button, R.id.stream_button, R.id.login_button, R.id.signup_button,
                R.id.google_button, R.id.more_button, R.id.terms_button};
        for (int kind = 0; kind < buttons.length; kind++) {
            View button = view.findViewById(buttons[kind]);
            // Each sheet layout holds only some of these ids, so missing buttons are skipped.
            if (button != null) {
                button.setOnClickListener(new AppMenuClickListener(activity, kind));
            }
        }
        // The phone button is wired here, not through AppMenuClickListener. It closes this sheet
        // and moves to the last screen by way of the clamp in showScreen.
        View phoneButton = view.findViewById(R.id.phone_button);
        if (phoneButton != null) {
            phoneButton.setOnClickListener(v -> {
                dialog.dismiss();
                showScreen(activity, 5);
            });
        }
        dialog.setContentView(view);
        // sheetDialog always points at the most recently opened sheet.
        activity.sheetDialog = dialog;
        dialog.show();
    }
}
