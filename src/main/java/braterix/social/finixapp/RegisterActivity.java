/*
 * Runs a four-page sign-up in a ViewPager whose pages are all inflated at start, with their inputs
 * and buttons wired to small handler classes that each receive this activity and a case number.
 * The answers live in the public fields below, and updateView turns them into labels and icon
 * states while updateNavigation, addMarkers and applyPageStyle redraw the chrome for the current
 * page. Google sign-in, gallery, camera and permission results come in through launchers
 * registered in onCreate, and Facebook results come through onActivityResult. finishRegistration
 * ends the flow on the UI thread and opens MainActivity in a fresh task.
 */
package braterix.social.finixapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.FusedLocationProviderClient;

import app.ui.DialogClickListener2;
import app.ui.FacebookLoginHandler;
import app.ui.PageSelectedListener;
import app.ui.PermissionResultCallback;
import app.ui.RegisterActivityResultHandler;
import app.ui.RegisterClickListener;
import app.ui.RegisterClickListener2;
import app.ui.RegisterFieldWatcher;
import app.ui.RegisterRequest;
import base.BaseActivity;
import braterix.social.finixapp.app.App;
import ui.WelcomePagerAdapter;

import java.util.Locale;

/**
 * Sign up, page by page: the account form (or Google / Facebook), a profile photo, gender and age,
 * then location access; the last page sends account.signUp and the photo is uploaded after it.
 */
public class RegisterActivity extends BaseActivity {

    public ViewPager viewPager;
    public LinearLayout markersLayout;
    public Button backButton;
    public Button nextButton;
    /**
     * Layout ids of the four pages. Its length sets both the number of pages and the number of
     * marker dots.
     */
    public int[] layouts;
    /**
     * Views inflated from layouts in the same order, so index i is page i.
     */
    public View[] pages;

    public EditText usernameInput;
    public EditText fullnameInput;
    public EditText passwordInput;
    public EditText emailInput;
    public EditText referrerInput;
    public ImageView photoView;
    public ImageView screenTwoIcon;
    public ImageView screenThreeIcon;
    public TextView genderValue;
    public TextView ageValue;
    public View locationContainer;
    public Button grantAccessButton;

    public String username = "";
    public String fullname = "";
    public String password = "";
    public String email = "";
    public String referrer = "";
    /**
     * onCreate replaces this with the device's language code, for example "de". The literal is
     * only the value before onCreate runs.
     */
    public String language = "en";
    public String photoUrl = "";
    public String oauthId = "";
    /**
     * 0 stands for Facebook, as loginWithFacebook sets it.
     */
    public int oauthType = 0;
    public String facebookId = "";
    /**
     * 0 means not chosen yet. updateView shows 1 as male and any other positive value as female.
     */
    public int gender = 0;
    /**
     * 0 means not given. Only positive values are displayed.
     */
    public int age = 0;
    public String phoneNumber = "";
    public int countryCode = 0;

    public String newImageFileName;
    public Uri newImageFileUri;
    public Uri selectedImageUri;
    // The chosen photo; page 2 needs one, and it is uploaded after sign-up.
    public String newImagePath = "";

    public Location lastLocation;
    public FusedLocationProviderClient fusedLocationClient;

    public ActivityResultLauncher<Intent> googleSignInLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<String> cameraPermissionLauncher;
    public ActivityResultLauncher<String[]> storagePermissionLauncher;
    public ActivityResultLauncher<String[]> locationPermissionLauncher;
    public GoogleSignInClient googleSignInClient;
    public CallbackManager callbackManager;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The dialog cannot be cancelled, so the user cannot dismiss it while a request runs.
        // showProgress and hideProgress switch it on and off.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.msg_loading));
        progressDialog.setCancelable(false);

        language = Locale.getDefault().getLanguage();
        callbackManager = CallbackManager.Factory.create();
        // Requesting an ID token for the web client id gives the server a token it can verify for
        // the Google account. The email address is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Launchers are registered before the activity starts, as AndroidX requires.
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterActivityResultHandler(this, 0));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterActivityResultHandler(this, 1));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterActivityResultHandler(this, 2));
        // The integer passed to each handler selects which result it processes. The three
        // permission launchers share one callback class with cases 0 to 2.
        locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this, 0));
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 1));
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this, 2));

        viewPager = findViewById(R.id.view_pager);
        markersLayout = findViewById(R.id.layout_markers);
        backButton = findViewById(R.id.button_back);
        nextButton = findViewById(R.id.button_next);

        layouts = new int[]{
                R.layout.register_screen_1,
                R.layout.register_screen_2,
                R.layout.register_screen_3,
                R.layout.register_screen_4};
        // The pages are made once here, so their views can be found before the pager shows them.
        pages = new View[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            // With attachToRoot false the pager is only used for layout parameters, so the pages
            // are not yet added to it here.
            pages[i] = getLayoutInflater().inflate(layouts[i], viewPager, false);
        }

        // Page 1: the account form
        usernameInput = pages[0].findViewById(R.id.usernameInput);
        fullnameInput = pages[0].findViewById(R.id.fullnameInput);
        passwordInput = pages[0].findViewById(R.id.passwordInput);
        emailInput = pages[0].findViewById(R.id.emailInput);
        referrerInput = pages[0].findViewById(R.id.referrerInput);
        // Watchers 0 to 3 cover username, full name, password and email. referrerInput gets no
        // watcher.
        usernameInput.addTextChangedListener(new RegisterFieldWatcher(this, 0));
        fullnameInput.addTextChangedListener(new RegisterFieldWatcher(this, 1));
        passwordInput.addTextChangedListener(new RegisterFieldWatcher(this, 2));
        emailInput.addTextChangedListener(new RegisterFieldWatcher(this, 3));
        // Cases of RegisterClickListener2 used on these pages: 5 continue, 4 Google, 7 terms, 0
        // photo, 1 gender, 2 age, 3 location access.
        pages[0].findViewById(R.id.continueButton).setOnClickListener(new RegisterClickListener2(this, 5));
        pages[0].findViewById(R.id.googleButton).setOnClickListener(new RegisterClickListener2(this, 4));
        pages[0].findViewById(R.id.termsButton).setOnClickListener(new RegisterClickListener2(this, 7));
        LoginButton facebookButton = pages[0].findViewById(R.id.facebookButton);
        // Only public_profile is requested, so the Facebook login does not ask for the email
        // address.
        facebookButton.setPermissions("public_profile");
        facebookButton.registerCallback(callbackManager, new FacebookLoginHandler(this, 0));

        // Page 2: the photo
        photoView = pages[1].findViewById(R.id.photoView);
        screenTwoIcon = pages[1].findViewById(R.id.screenTwoIcon);
        photoView.setOnClickListener(new RegisterClickListener2(this, 0));
        // Tapping the photo or the button starts the same case 0.
        pages[1].findViewById(R.id.choosePhotoButton).setOnClickListener(new RegisterClickListener2(this, 0));

        // Page 3: gender and age
        screenThreeIcon = pages[2].findViewById(R.id.screenThreeIcon);
        genderValue = pages[2].findViewById(R.id.genderValue);
        ageValue = pages[2].findViewById(R.id.ageValue);
        pages[2].findViewById(R.id.genderButton).setOnClickListener(new RegisterClickListener2(this, 1));
        pages[2].findViewById(R.id.ageButton).setOnClickListener(new RegisterClickListener2(this, 2));

        // Page 4: location access
        locationContainer = pages[3].findViewById(R.id.locationContainer);
        grantAccessButton = pages[3].findViewById(R.id.grantAccessButton);
        grantAccessButton.setOnClickListener(new RegisterClickListener2(this, 3));

        viewPager.setAdapter(new WelcomePagerAdapter(this, 0));
        viewPager.addOnPageChangeListener(new PageSelectedListener(this, 1));
        // Back and Next use the other listener class, with cases 2 and 3.
        backButton.setOnClickListener(new RegisterClickListener(this, 2));
        nextButton.setOnClickListener(new RegisterClickListener(this, 3));

        // Page 0 is styled here because a page-change listener is not called for the page the
        // pager starts on.
        addMarkers(0);
        applyPageStyle(this, 0);
        updateView();
        updateNavigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK reports through this older callback, so the result must be passed to
        // callbackManager before the registered FacebookLoginHandler can run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Shows the chosen photo, gender and age. */
    public void updateView() {
        // Text is set only for chosen values, so an unset field keeps the text from its layout.
        if (gender > 0) {
            genderValue.setText(gender == 1 ? R.string.label_male : R.string.label_female);
        }
        if (age > 0) {
            ageValue.setText(Integer.toString(age));
        }
        // Example: a chosen photo with gender 2 and age 0 shows the female label, clears any
        // filter on the page-2 icon, and keeps the page-3 icon's filter until an age is set.
        if (newImagePath.length() != 0) {
            screenTwoIcon.clearColorFilter();
        }
        if (gender > 0 && age > 0) {
            screenThreeIcon.clearColorFilter();
        }
    }

    /** The form page has its own continue button; Back and Next show from the second page on. */
    public void updateNavigation() {
        int current = viewPager.getCurrentItem();
        // INVISIBLE rather than GONE keeps the buttons' space, so the bar does not shift between
        // page 0 and page 1.
        backButton.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateFormLayout() {
        updateNavigation();
    }

    /** Asks where the photo comes from: item 0 the gallery, item 1 the camera. */
    public void choosePhoto() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // The order of adding defines the index the click listener receives, so adding the items
        // in another order would swap the two sources.
        adapter.add(getString(R.string.action_gallery));
        adapter.add(getString(R.string.action_camera));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.action_choose_photo));
        builder.setAdapter(adapter, new DialogClickListener2(this, 0));
        builder.create().show();
    }

    public void showProgress() {
        // The guard makes a second show harmless, and the one in hideProgress does the same for
        // hiding when nothing is shown.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Signs in with the Facebook identity read by FacebookLoginHandler (oauth type 0). */
    public void loginWithFacebook() {
        // facebookId must already hold the id from the Facebook login before this runs, because it
        // becomes the OAuth id for the request.
        oauthId = facebookId;
        oauthType = 0;
        showProgress();
        // Queued on the app-wide request queue, with FacebookLoginHandler cases 1 and 2 passed to
        // RegisterRequest for its outcome.
        App.getInstance().addToRequestQueue(new RegisterRequest(this, "https://backend.example/api/v2/method/account.oauth",
                new FacebookLoginHandler(this, 1), new FacebookLoginHandler(this, 2), 0));
    }

    /** One dot per page; the current one is white. */
    public void addMarkers(int currentPage) {
        TextView[] markers = new TextView[layouts.length];
        // Old dots are removed first, so each call rebuilds exactly layouts.length dots.
        markersLayout.removeAllViews();
        for (int i = 0; i < markers.length; i++) {
            markers[i] = new TextView(this);
            markers[i].setText(Html.fromHtml("&#8226;"));
            markers[i].setTextSize(35);
            markers[i].setTextColor(getResources().getColor(R.color.overlay_dark_2));
            markersLayout.addView(markers[i]);
        }
        // currentPage must lie between 0 and 3, or this throws ArrayIndexOutOfBoundsException.
        // Example: page 2 turns dot 2 white and leaves dots 0, 1 and 3 dark.
        markers[currentPage].setTextColor(getResources().getColor(R.color.overlay_white));
    }

    /** Sets the status bar colour of a page. */
    public void applyPageStyle(Activity activity, int page) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int[] colors = {R.color.bg_welcome_screen_1, R.color.bg_welcome_screen_2, R.color.bg_welcome_screen_3, R.color.bg_welcome_screen_4};
        // Pages beyond the fourth fall back to a transparent bar instead of indexing past the
        // array.
        window.setStatusBarColor(page < colors.length ? activity.getColor(colors[page]) : Color.TRANSPARENT);
    }

    /** Marks the icon of a step that still needs an answer. */
    public static void highlightIcon(ImageView icon) {
        // updateView clears this red filter once the step has an answer.
        icon.setColorFilter(Color.RED);
    }

    /** Location access is granted: the explanation is no longer needed. */
    public static void onLocationGranted(View locationContainer) {
        locationContainer.setVisibility(View.GONE);
    }

    /** Sign-up (and its photo upload) is done: the session is kept and home opens. */
    public static void finishRegistration(RegisterActivity activity) {
        // Posted to the UI thread so callers on any thread can use it, because the dialog and
        // startActivity have to run there.
        activity.runOnUiThread(() -> {
            activity.hideProgress();
            App.getInstance().saveData();
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the sign-up screens from the back stack,
            // so Back from home cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        });
    }
}
