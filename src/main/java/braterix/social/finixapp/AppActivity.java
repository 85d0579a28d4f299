package braterix.social.finixapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.AppMenuClickListener;
import base.BaseActivity;
import braterix.social.finixapp.app.App;

/**
 * The start screen. With a saved session it opens the home screen; without one it shows the start
 * sheet (sign in, sign up, browse the stream, Google, terms), after the welcome pages on first run.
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
        progressDialog.setCancelable(false);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

        findViewById(R.id.start_button).setOnClickListener(v -> openSheet(this, 0));

        if (App.getInstance().isSignedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (savedInstanceState == null && !App.getInstance().prefs.getBoolean("welcomeShown", false)) {
            App.getInstance().prefs.edit().putBoolean("welcomeShown", true).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            showStartScreen();
        }
    }

    /** Shows the start screen with its sheet. */
    public void showStartScreen() {
        progressDialog.dismiss();
        showScreen(this, 0);
        openSheet(this, 0);
    }

    public void onSettingsLoaded() {
        progressDialog.dismiss();
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /** Shows one screen of the activity's layout: 0 is the start screen. */
    public static void showScreen(AppActivity activity, int screen) {
        ViewFlipper screens = activity.findViewById(R.id.screens);
        screens.setDisplayedChild(Math.min(screen, screens.getChildCount() - 1));
    }

    /** Opens a sheet: 0 the start sheet, 3 the other ways to sign in. */
    public static void openSheet(AppActivity activity, int sheet) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(sheet == 3 ? R.layout.sheet_more : R.layout.sheet_start, null);
        int[] buttons = {R.id.close_button, R.id.stream_button, R.id.login_button, R.id.signup_button,
                R.id.google_button, R.id.more_button, R.id.terms_button};
        for (int kind = 0; kind < buttons.length; kind++) {
            View button = view.findViewById(buttons[kind]);
            if (button != null) {
                button.setOnClickListener(new AppMenuClickListener(activity, kind));
            }
        }
        dialog.setContentView(view);
        activity.sheetDialog = dialog;
        dialog.show();
    }
}
