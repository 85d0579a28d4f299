/*
 * Handles the taps on RegisterActivity's sign-up screens, with the action code fixed at
 * construction choosing the branch. Branches do the following: request storage or location
 * permissions through the activity's launchers, open gender and age lists whose picks go to
 * DialogClickListener2, start Google sign-in, validate the first form page before moving the view
 * pager forward, clear the phone fields, or open the terms page. Most outcomes arrive later
 * through the activity's launchers and dialog listeners rather than in this class.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.social.request.ImageSaver;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.WebViewActivity;

/**
 * Dispatches the register page actions by code.
 */
public final class RegisterClickListener2 implements View.OnClickListener {

    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener2(RegisterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity activity = this.activity;
        switch (this.action) {

            case 0:

                // Load photo
                ImageSaver imageSaver = new ImageSaver(activity.getApplicationContext());
                // Without storage access, the branch requests it and stops, so choosePhoto is not
                // called on that tap.
                if(!ImageSaver.hasStoragePermission()) {
                    // Request for permission
                    if (Build.VERSION.SDK_INT >= 33) {
                        activity.storagePermissionLauncher.launch(
                                new String[] { Manifest.permission.READ_MEDIA_IMAGES }, null);
                    } else {
                        activity.storagePermissionLauncher.launch(
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE }, null);
                    }
                    break;
                }

                // Pick an image
                activity.choosePhoto();
                break;

            case 1:

                AlertDialog.Builder dateBuilder = new AlertDialog.Builder(activity);
                ArrayAdapter<String> genderAdapter =
                        new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);

                // Index 0 is male and index 1 is female, in the order added. A pick goes to
                // DialogClickListener2 code 3, and Cancel goes to code 4.
                genderAdapter.add(activity.getString(R.string.label_male));
                genderAdapter.add(activity.getString(R.string.label_female));

                dateBuilder.setTitle(activity.getText(R.string.action_choose_gender));
                dateBuilder.setAdapter(genderAdapter, new DialogClickListener2(activity, 3));
                dateBuilder.setNegativeButton("Cancel", new DialogClickListener2(activity, 4));
                dateBuilder.create().show();

                break;

            case 2:

                AlertDialog.Builder ageBuilder = new AlertDialog.Builder(activity);
                ArrayAdapter<String> ageAdapter =
                        new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);

                // Lists ages 18 through 100, so item index i stands for age 18 + i. For example,
                // index 0 is 18 and index 82 is 100. Picks go to DialogClickListener2 code 1.
                for (int a=18; a<101; a++) {
                    ageAdapter.add(Integer.toString(a));
                }

                ageBuilder.setTitle(activity.getText(R.string.register_screen_3_title));
                ageBuilder.setAdapter(ageAdapter, new DialogClickListener2(activity, 1));
                ageBuilder.setNegativeButton("Cancel", new DialogClickListener2(activity, 2));
                ageBuilder.create().show();

                break;

            case 3:
                // A request is made only when neither fine nor coarse location is granted. If
                // either one is granted, the tap does nothing.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Both paths launch the same request for fine and coarse location, with the
                    // result going to locationPermissionLauncher.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        activity.locationPermissionLauncher.launch(
                                new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                null);
                    } else {
                        //proceed with usual request.
                        activity.locationPermissionLauncher.launch(
                                new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                null);
                    }

                }
                break;
            case 4:

                // Start google signin
                Intent googleSignInIntent = activity.googleSignInClient.getSignInIntent();
                // The result of the sign-in intent returns to the activity's googleSignInLauncher.
                activity.googleSignInLauncher.launch(googleSignInIntent, null);

                break;

            case 5:

                // Open the next page
                View currentView = activity.getCurrentFocus();
                // The keyboard is hidden only when some view has focus, because its window token
                // is needed.
                if (currentView != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                }

                // Get data
                activity.username = activity.usernameInput.getText().toString();
                activity.fullname = activity.fullnameInput.getText().toString();
                activity.password = activity.passwordInput.getText().toString();
                activity.email = activity.emailInput.getText().toString();
                activity.referrer = activity.referrerInput.getText().toString();

                // Reset errors.
                activity.usernameInput.setError(null);
                activity.fullnameInput.setError(null);
                activity.passwordInput.setError(null);
                activity.emailInput.setError(null);

                // Perform input validations; only the first invalid field gets an error
                Boolean cancel = false;
                TextView focusView = null;
                String error = null;

                // Create a formatter
                ImageSaver formatter = new ImageSaver();

                // Checks run in field order and stop at the first failure. Username must be
                // non-empty, at least 5 characters and accepted by isValidUsername. Full name
                // needs at least 2 characters. Password needs at least 6 characters and must pass
                // isValidPassword. Email must be non-empty and pass isValidEmail. For example,
                // username "abc" fails the length check and no later field is checked.
                if (activity.username.length() == 0) {
                    focusView = activity.usernameInput;
                    error = activity.getString(R.string.error_field_empty);
                } else if (activity.username.length() < 5) {
                    focusView = activity.usernameInput;
                    error = activity.getString(R.string.error_small_username);
                } else if (!formatter.isValidUsername(activity.username)) {
                    focusView = activity.usernameInput;
                    error = activity.getString(R.string.error_wrong_format);
                } else if (activity.fullname.length() == 0) {
                    focusView = activity.fullnameInput;
                    error = activity.getString(R.string.error_field_empty);
                } else if (activity.fullname.length() < 2) {
                    focusView = activity.fullnameInput;
                    error = activity.getString(R.string.error_small_fullname);
                } else if (activity.password.length() == 0) {
                    focusView = activity.passwordInput;
                    error = activity.getString(R.string.error_field_empty);
                } else if (activity.password.length() < 6) {
                    focusView = activity.passwordInput;
                    error = activity.getString(R.string.error_small_password);
                } else if (!formatter.isValidPassword(activity.password)) {
                    focusView = activity.passwordInput;
                    error = activity.getString(R.string.error_wrong_format);
                } else if (activity.email.length() == 0) {
                    focusView = activity.emailInput;
                    error = activity.getString(R.string.error_field_empty);
                } else if (!formatter.isValidEmail(activity.email)) {
                    focusView = activity.emailInput;
                    error = activity.getString(R.string.error_wrong_format);
                }

                // At most one field is marked, and cancel becomes true exactly when a failure was
                // found.
                if (focusView != null) {
                    focusView.setError(error);
                    cancel = true;
                }

                if (!cancel) {

                    // Move to next
                    activity.viewPager.setCurrentItem(
                            activity.viewPager.getCurrentItem() + 1);

                    // Update form layout
                    activity.updateFormLayout();
                }
                break;

            case 6:

                // Clears the entered phone number and country code, then updateFormLayout redraws
                // the form from these values.
                activity.phoneNumber = "";

                activity.countryCode = 0;

                // Update ui
                activity.updateFormLayout();

                break;
            // Every code not handled above opens WebViewActivity, passing the terms URL and the
            // page title as extras.
            default:

                // Load the terms and policies
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://social.example/api/v2/method/app.terms");
                intent.putExtra("title", activity.getText(R.string.signup_label_terms_and_policies));
                activity.startActivity(intent);

                break;
        }
    }
}
