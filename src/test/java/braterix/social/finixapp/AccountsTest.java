/*
 * Drives the account screens end to end: each test builds a real activity with Robolectric, types
 * into its views and clicks them, then blocks in waitFor or waitForStart while the main looper
 * runs until the HTTP reply from the in-process API server is handled. Preconditions come from api
 * calls straight to the server or from signInByApi, which also saves a session in App. App, the
 * preset Google, Facebook and phone sign-in values and the name counter live for the whole
 * process, so reset clears the sign-in values before each test and every test makes fresh names
 * with unique.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.ui.RegisterActivityResultHandler;
import braterix.social.finixapp.app.App;
import stubs.apiserver.ApiServer;

/**
 * The account jobs through the app's own classes against the API stand-in: sign up, sign in, the
 * session check, log out, recovery, password, deactivate, Google / Facebook / phone sign-in, OTP.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends ApiTestSupport {

    @Before
    public void reset() {
        // Clears the accounts and SMS code that the sign-in calls hand back, so a test that sets
        // none, such as googleCancelledStaysOnTheStartScreen, gets no Google account even after an
        // earlier test set one.
        GoogleSignIn.setAccount(null);
        LoginManager.setAccount(null);
        PhoneAuthProvider.setSmsCode(null);
        // later starts of AppActivity show the start sheet, not the welcome pages
        App.getInstance().prefs.edit().putBoolean("welcomeShown", true).commit();
    }

    // ---- sign up ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chosen photo is decoded for the photo view
    public void signUpRunsThroughThePagesToHome() throws Exception {
        // Robolectric's MimeTypeMap starts with no mappings, so jpg is registered here for any
        // lookup of the photo file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        String name = unique("ann");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // field rules: a short login stops the form
        a.usernameInput.setText("abc");
        // A three-letter login fails a local check: the error is asserted straight after the
        // click, without waiting for any reply, and the pager stays on page 0.
        a.pages[0].findViewById(R.id.continueButton).performClick();
        assertEquals(a.getString(R.string.error_small_username), String.valueOf(a.usernameInput.getError()));
        assertEquals(0, a.viewPager.getCurrentItem());

        a.usernameInput.setText(name);
        a.fullnameInput.setText("Ann Smith");
        a.passwordInput.setText("secret12");
        a.emailInput.setText(name + "@example.com");
        a.pages[0].findViewById(R.id.continueButton).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());

        // page 2 needs a photo: the camera result (the app's own handler) brings one
        a.nextButton.performClick();
        // The pager not moving proves Next is refused while no photo exists.
        assertEquals(1, a.viewPager.getCurrentItem());
        // mkdirs makes sure the Pictures directory exists before the photo file is written into
        // it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // the FileProvider's external root is the storage directory holding Pictures, as on a device
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // A real 8 by 8 RGB JPEG is written with ImageIO so that, under native graphics, it
        // decodes into a bitmap for the photo view; the file name reuses the unique login, so
        // files from other tests never collide.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new File(pictures, name + ".jpg"));
        a.newImageFileName = name + ".jpg";
        // The handler gets kind 2, RESULT_OK and a null data Intent; with no data in the result,
        // the photo is found through newImageFileName, set on the line before to the file just
        // written.
        new RegisterActivityResultHandler(a, 2).onActivityResult(new ActivityResult(Activity.RESULT_OK, null));
        a.nextButton.performClick();
        // Page 2 is reached only now, which shows the handled result counted as the required
        // photo.
        assertEquals(2, a.viewPager.getCurrentItem());

        // page 3: gender and age from their dialogs
        a.pages[2].findViewById(R.id.genderButton).performClick();
        // clickOnItem picks by list position; the assertions below fix the result, so position 1
        // gives gender 2 and position 7 gives age 25.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.pages[2].findViewById(R.id.ageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        assertEquals(2, a.gender);
        assertEquals(25, a.age);
        a.nextButton.performClick();
        assertEquals(3, a.viewPager.getCurrentItem());

        a.nextButton.performClick(); // finish: account.signUp, then the photo upload
        // The start of home is awaited rather than read at once; by then the upload has also
        // finished, since the photoUrl check below runs without any further waiting.
        Intent home = waitForStart(a);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(App.getInstance().isSignedIn());
        assertEquals(name, App.getInstance().username);
        // The URL is also the failure message, so a wrong value is printed; containing /uploads/
        // shows the server stored the photo.
        assertTrue(App.getInstance().photoUrl, App.getInstance().photoUrl.contains("/uploads/"));
    }

    @Test
    public void signUpWithATakenLoginShowsItsError() throws Exception {
        String name = unique("bea");
        // The login is taken through the API first with a different email from the one the form
        // uses below, so only the login clash can make the sign-up fail.
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The fields are set directly and the pager jumped to page 3, skipping the page checks and
        // the photo, so the Next click goes straight to the sign-up call.
        a.username = name;
        a.fullname = "Bea";
        a.password = "secret12";
        a.email = name + "2@example.com";
        a.viewPager.setCurrentItem(3);
        a.nextButton.performClick();
        // The progress dialog closing marks the reply as handled; only then is the toast read.
        waitFor(() -> !a.progressDialog.isShowing());
        assertEquals(a.getString(R.string.error_login_taken), ShadowToast.getTextOfLatestToast());
        // On a taken login the form goes back to page 0, where the login is entered.
        assertEquals(0, a.viewPager.getCurrentItem());
        assertFalse(App.getInstance().isSignedIn());
    }

    @Test
    public void liveCheckMarksATakenEmail() throws Exception {
        String name = unique("cid");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Only the text is set, with no click: the email is checked against the server as it is
        // typed, so the test waits for the field error to appear.
        a.emailInput.setText(name + "@example.com");
        waitFor(() -> a.emailInput.getError() != null);
        assertEquals(a.getString(R.string.error_email_taken), String.valueOf(a.emailInput.getError()));
    }

    // ---- sign in ----

    @Test
    public void signInOpensHomeAndABadPasswordShowsAnError() throws Exception {
        String name = unique("dan");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        FragmentActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = ((LoginActivity) host).fragment.getView();
        EditText user = root.findViewById(R.id.signinUsername);
        EditText password = root.findViewById(R.id.signinPassword);

        user.setText(name);
        password.setText("abc");
        // A three-letter password is refused locally; like the login rule, its error is read
        // without waiting.
        root.findViewById(R.id.signinBtn).performClick();
        assertEquals(host.getString(R.string.error_small_password), String.valueOf(password.getError()));

        password.setText("wrongpass");
        root.findViewById(R.id.signinBtn).performClick();
        // The short-password case set only a field error, so no toast exists before this reply and
        // the first toast marks it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.error_data_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isSignedIn());

        password.setText("secret12");
        root.findViewById(R.id.signinBtn).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(host).getComponent().getClassName());
        assertTrue(App.getInstance().isSignedIn());
    }

    @Test
    public void aBlockedAccountIsNotSignedIn() throws Exception {
        String name = unique("eve");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        // Account state 2 on the server makes the sign-in end with the msg_account_blocked toast,
        // no session and no screen started.
        server.setAccountState(name, 2);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = host.fragment.getView();
        ((EditText) root.findViewById(R.id.signinUsername)).setText(name);
        ((EditText) root.findViewById(R.id.signinPassword)).setText("secret12");
        root.findViewById(R.id.signinBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.msg_account_blocked), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isSignedIn());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aDeactivatedAccountSignsInAgain() throws Exception {
        String name = unique("ewa");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        // With state 3 the same sign-in still succeeds and opens home, unlike state 2 above.
        server.setAccountState(name, 3);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = host.fragment.getView();
        ((EditText) root.findViewById(R.id.signinUsername)).setText(name);
        ((EditText) root.findViewById(R.id.signinPassword)).setText("secret12");
        root.findViewById(R.id.signinBtn).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(host).getComponent().getClassName());
        assertTrue(App.getInstance().isSignedIn());
    }

    // ---- session check, log out ----

    @Test
    public void aSavedSessionIsCheckedBeforeHome() throws Exception {
        // AppActivity checks the session that signInByApi saved; home opens only after that
        // check's reply, hence the wait.
        signInByApi(unique("fay"));
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStart(start).getComponent().getClassName());
    }

    @Test
    public void aDeadSessionGoesBackToTheStartSheet() throws Exception {
        // A session made up here, not taken from a sign-in, is saved, so the check at start fails.
        App.getInstance().accountId = 424242;
        App.getInstance().accessToken = "dead";
        App.getInstance().saveData();
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The condition checks that the sheet exists before asking isShowing; the sheet showing
        // with no activity started is the outcome of the failed check.
        waitFor(() -> start.sheetDialog != null && start.sheetDialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSessionAndShowsTheStartScreen() throws Exception {
        signInByApi(unique("gus"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        app.ui.SettingsFragment fragment = (app.ui.SettingsFragment) settings.fragment;
        // The preference's click listener is called directly rather than through a click on a
        // view.
        fragment.logoutPref.getOnPreferenceClickListener().onPreferenceClick(fragment.logoutPref);
        // getLatestAlertDialog returns only platform AlertDialogs, and this confirm dialog is the
        // AppCompat one, so the latest dialog of any kind is taken and cast.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AppActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
        assertFalse(App.getInstance().isSignedIn());
    }

    // ---- recovery, password, deactivate ----

    @Test
    public void recoverySendsTheLinkOrSaysNoSuchUser() throws Exception {
        String name = unique("hal");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        RecoveryActivity host = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
        View root = host.fragment.getView();
        ((EditText) root.findViewById(R.id.PasswordRecoveryEmail)).setText("nobody@example.com");
        // An email no account uses gets msg_no_such_user_in_bd and the screen stays open for a
        // second try.
        root.findViewById(R.id.PasswordRecoveryBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.msg_no_such_user_in_bd), ShadowToast.getTextOfLatestToast());

        ((EditText) root.findViewById(R.id.PasswordRecoveryEmail)).setText(name + "@example.com");
        root.findViewById(R.id.PasswordRecoveryBtn).performClick();
        // The toast from the first try is still the latest, so waiting for a toast would pass at
        // once; the wait is on the screen finishing, and its toast is read after.
        waitFor(host::isFinishing);
        assertEquals(host.getString(R.string.msg_password_reset_link_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        String name = unique("ida");
        signInByApi(name);
        ChangePasswordActivity host = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View root = host.fragment.getView();
        ((EditText) root.findViewById(R.id.currentPassword)).setText("secret12");
        ((EditText) root.findViewById(R.id.newPassword)).setText("better34");
        root.findViewById(R.id.saveButton).performClick();
        waitFor(host::isFinishing);
        assertEquals(host.getString(R.string.msg_password_changed), ShadowToast.getTextOfLatestToast());
        // Signing in through the API with the new password proves the change reached the server,
        // not just the screen; error false means the server accepted it.
        assertFalse(api("account.signIn", "username", name, "password", "better34", "clientId", "1").getBoolean("error"));
    }

    @Test
    public void deactivateLogsOutToTheStartScreen() throws Exception {
        signInByApi(unique("jon"));
        DeactivateActivity host = Robolectric.buildActivity(DeactivateActivity.class).setup().get();
        host.fragment.getView().findViewById(R.id.deactivateBtn).performClick();
        // This confirm dialog is a platform AlertDialog, so ShadowAlertDialog finds it directly.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AppActivity.class.getName(), waitForStart(host).getComponent().getClassName());
        assertFalse(App.getInstance().isSignedIn());
    }

    // ---- Google, Facebook, phone ----

    @Test
    public void googleOnTheStartSheetSignsIn() throws Exception {
        // The Google sign-in hands back this account: the first argument ends up as App's
        // googleId, the second as its fullname, then the email, as the later tests assert.
        GoogleSignIn.setAccount(new GoogleSignInAccount(unique("g"), "Gina", unique("gina") + "@example.com", null));
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        // idle lets the start sheet appear before its buttons are looked up.
        idle();
        // The more button is clicked first, because the Google button is reached through it.
        start.sheetDialog.findViewById(R.id.more_button).performClick();
        start.sheetDialog.findViewById(R.id.google_button).performClick();
        ShadowActivity.IntentForResult google = shadowOf(start).getNextStartedActivityForResult();
        // Robolectric keeps the for-result list apart from the plain started list, and the sign-in
        // intent sits in both; taking it out here lets waitForStart see MainActivity next instead
        // of this intent.
        assertEquals(google.intent, shadowOf(start).getNextStartedActivity());
        // The result carries an empty Intent; the identity comes from the account set at the top
        // of the test.
        shadowOf(start).receiveResult(google.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), waitForStart(start).getComponent().getClassName());
        assertTrue(App.getInstance().isSignedIn());
        // the Menu tab re-reads the saved state: the session is in it
        SocialTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_menu);
        assertTrue(App.getInstance().isSignedIn());
    }

    @Test
    public void googleOnTheLoginScreenAndOnSignUpSignsIn() throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount(unique("g"), "Gil", unique("gil") + "@example.com", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickSignInButton(login.fragment.getView().findViewById(R.id.google_sign_in_button));
        answerGoogle(login);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());

        // Logging out between the two runs makes the sign-up screen start with no session, so the
        // second sign-in stands on its own.
        App.getInstance().logout();
        GoogleSignIn.setAccount(new GoogleSignInAccount(unique("g"), "Gwen", unique("gwen") + "@example.com", null));
        RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        signUp.pages[0].findViewById(R.id.googleButton).performClick();
        answerGoogle(signUp);
        assertEquals(MainActivity.class.getName(), waitForStart(signUp).getComponent().getClassName());
        // The fullname comes from the second account's display name.
        assertEquals("Gwen", App.getInstance().fullname);
    }

    @Test
    public void servicesLinksGoogle() throws Exception {
        signInByApi(unique("max"));
        String googleId = unique("gl");
        // This account has an empty email; the link is judged by the Google id alone.
        GoogleSignIn.setAccount(new GoogleSignInAccount(googleId, "Max", "", null));
        ServicesActivity host = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        clickSignInButton(host.fragment.getView().findViewById(R.id.google_sign_in_button));
        answerGoogle(host);
        // The link is done once App holds the same Google id the account carried.
        waitFor(() -> googleId.equals(App.getInstance().googleId));
        assertEquals(host.getString(R.string.label_account_connected_to_google),
                ((TextView) host.fragment.getView().findViewById(R.id.google_sub_label)).getText().toString());
        // the Menu tab re-reads the saved state: the link is in it
        SocialTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_menu);
        // A second ServicesActivity shows the linked label too, built from the state the Menu tab
        // reloaded.
        ServicesActivity again = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        assertEquals(host.getString(R.string.label_account_connected_to_google),
                ((TextView) again.fragment.getView().findViewById(R.id.google_sub_label)).getText().toString());
    }

    @Test
    public void googleCancelledStaysOnTheStartScreen() {
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        start.sheetDialog.findViewById(R.id.more_button).performClick();
        start.sheetDialog.findViewById(R.id.google_button).performClick();
        ShadowActivity.IntentForResult google = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(google.intent, shadowOf(start).getNextStartedActivity());
        // RESULT_OK arrives, but reset left no account set, so after idle no activity starts and
        // there is no session.
        shadowOf(start).receiveResult(google.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(App.getInstance().isSignedIn());
    }

    @Test
    public void facebookOnSignUpSignsIn() throws Exception {
        // The Facebook account is a pipe-separated id, full name and email; the middle part
        // becomes App's fullname, as asserted below.
        LoginManager.setAccount(unique("fb") + "|Fred Fox|" + unique("fred") + "@example.com");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.pages[0].findViewById(R.id.facebookButton).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(a).getComponent().getClassName());
        assertEquals("Fred Fox", App.getInstance().fullname);
    }

    @Test
    public void phoneSignInFromTheStartSheet() throws Exception {
        // The six code boxes filled below must spell this code.
        PhoneAuthProvider.setSmsCode("123456");
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        start.sheetDialog.findViewById(R.id.more_button).performClick();
        start.sheetDialog.findViewById(R.id.phone_button).performClick();
        ((EditText) start.findViewById(R.id.phone_input)).setText("55512" + (1000 + next++));
        // The number typed above is 55512 followed by 1000 plus the shared counter, such as
        // 555121004 when next is 4, so each run uses a new number.
        start.findViewById(R.id.phone_submit_button).performClick();
        idle();
        // After the first submit the code boxes are shown; the same submit button then sends the
        // code.
        assertEquals(View.VISIBLE, start.findViewById(R.id.code_layout).getVisibility());
        int[] digits = {R.id.code_digit_1, R.id.code_digit_2, R.id.code_digit_3, R.id.code_digit_4, R.id.code_digit_5, R.id.code_digit_6};
        // Box i gets the digit i + 1, so the boxes read 1 to 6, matching the code set at the top.
        for (int i = 0; i < digits.length; i++) {
            ((EditText) start.findViewById(digits[i])).setText(Integer.toString(i + 1));
        }
        start.findViewById(R.id.phone_submit_button).performClick();
        // A finished phone sign-in starts AppActivity again rather than MainActivity, with the
        // session already in App.
        assertEquals(AppActivity.class.getName(), waitForStart(start).getComponent().getClassName());
        assertTrue(App.getInstance().isSignedIn());
    }

    @Test
    public void otpVerifiesThePhoneNumber() throws Exception {
        signInByApi(unique("kim"));
        // The single input must receive this code on its second use.
        PhoneAuthProvider.setSmsCode("654321");
        OtpVerificationActivity host = Robolectric.buildActivity(OtpVerificationActivity.class).setup().get();
        View root = host.fragment.getView();
        EditText input = root.findViewById(R.id.inputRow);
        shadowOf(host).setCurrentFocus(input);
        // The same field first takes the phone number, here +1555 followed by 1000000 plus the
        // counter, such as +15551000005 when next is 5.
        input.setText("+1555" + (1000000 + next++));
        // The first click sends the number; idle runs what it posted before the field is reused
        // for the code.
        root.findViewById(R.id.actionBtn).performClick();
        idle();
        input.setText("654321");
        root.findViewById(R.id.actionBtn).performClick();
        // otpVerified turns 1 once the code is accepted, and the info box then shows the success
        // text.
        waitFor(() -> App.getInstance().otpVerified == 1);
        assertEquals(host.getString(R.string.otp_verification_success_msg), ((TextView) root.findViewById(R.id.infoBox)).getText().toString());
    }

    @Test
    public void servicesLinksFacebook() throws Exception {
        signInByApi(unique("lea"));
        String fbId = unique("fbl");
        // Only the id and name are given and the email part is empty; the link is judged by
        // facebookId alone.
        LoginManager.setAccount(fbId + "|Lea|");
        ServicesActivity host = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        host.fragment.getView().findViewById(R.id.login_button).performClick();
        waitFor(() -> fbId.equals(App.getInstance().facebookId));
        assertEquals(host.getString(R.string.label_account_connected_to_facebook),
                ((TextView) host.fragment.getView().findViewById(R.id.facebook_sub_label)).getText().toString());
        // the Menu tab re-reads the saved state: the link is in it
        SocialTest.openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_menu);
        ServicesActivity again = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        assertEquals(host.getString(R.string.label_account_connected_to_facebook),
                ((TextView) again.fragment.getView().findViewById(R.id.facebook_sub_label)).getText().toString());
    }

    // ---- helpers ----

    /** Google's SignInButton passes clicks of its inner button to its listener. */
    private static void clickSignInButton(View signInButton) {
        ((android.view.ViewGroup) signInButton).getChildAt(0).performClick();
    }

    /** Answers the Google sign-in screen the activity opened (the stand-in gives its identity). */
    private static void answerGoogle(Activity activity) {
        // Same order as in the start-sheet tests: the intent is taken from the for-result list,
        // removed from the plain started list, then answered with RESULT_OK and an empty Intent.
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(google.intent, shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, new Intent());
    }
}
