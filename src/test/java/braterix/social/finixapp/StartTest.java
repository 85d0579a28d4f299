/*
 * Robolectric tests that drive the app's start path through real activities, reading the intents
 * each one starts off its shadow. A first launch leads through the welcome pages to home in
 * sign-up mode, and a later launch shows the start sheet. Other tests sign in by API first, then
 * check the home tabs, the push token kept in App and the settings load before home, including a
 * load that fails.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.MediaFragment;
import braterix.social.finixapp.app.App;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ApiTestSupport {

    @Test
    public void launcherShowsStartSheetAfterWelcomePages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        // first run: the welcome pages, whose last page leads to the sign-up page of the home screen
        AppActivity first = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // in order.
        Intent welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity pages = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        pages.skipButton.performClick();
        Intent home = shadowOf(pages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("signup", false));

        // later starts: the start sheet, whose buttons open the screens
        AppActivity start = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // Run the tasks queued on the main looper, so anything the start screen posted, such as
        // showing the sheet, is done before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.sheetDialog.isShowing());
        start.sheetDialog.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabsShowTheirScreensAndMessagesOpenConversations() throws Exception {
        signInByApi(unique("home"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof app.ui.FeedFragment);
        // notifications are asked for once
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // A second home screen in the same test must request nothing, because the first one
        // already asked.
        assertEquals(null, shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());

        // This sends a raw ACTION_DOWN rather than a click, so the test needs the tab to switch on
        // touch down.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
        home.findViewById(R.id.tab_media).dispatchTouchEvent(down);
        // Fragment changes that are committed asynchronously only take effect when the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MediaFragment);

        home.findViewById(R.id.messages_badge).performClick();
        assertEquals(DialogsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartScreenKeepsThePushTokenThatRequestsSend() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the start screen's token callback run before the stored value is
        // compared.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), App.getInstance().getFcmRegId());
    }

    @Test
    public void theStartScreenReadsTheSettingsThenOpensHome() throws Exception {
        signInByApi(unique("set"));
        App app = App.getInstance();
        app.balance = -1; // a value the settings reply has anew
        AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(start.progressDialog.isShowing());
        waitFor(() -> start.settingsLoaded);
        // The value 100 must come from the reply, since the -1 set above rules out a leftover.
        assertEquals(100, app.balance);
        assertEquals(MainActivity.class.getName(), waitForStart(start).getComponent().getClassName());
    }

    @Test
    public void aFailedSettingsLoadStillEndsTheWait() throws Exception {
        signInByApi(unique("off"));
        int closedPort;
        // Port 0 makes the system pick a free port, and closing the socket leaves that port with
        // no listener, so requests there are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.base", "http://127.0.0.1:" + closedPort);
        try {
            AppActivity start = Robolectric.buildActivity(AppActivity.class).setup().get();
            // The wait ends on the sheet rather than on settingsLoaded, which stays false when the
            // load fails; sheetDialog is null until it is created.
            waitFor(() -> start.sheetDialog != null && start.sheetDialog.isShowing());
            assertFalse(start.settingsLoaded);
            assertFalse(start.progressDialog.isShowing());
        } finally {
            // System properties outlive the test, so the server URL is restored even when an
            // assertion fails.
            System.setProperty("api.base", server.baseUrl());
        }
    }
}
