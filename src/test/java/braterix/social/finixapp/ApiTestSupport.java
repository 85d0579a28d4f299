/*
 * Starts one in-process API server for each test class and puts its base URL in the api.base
 * system property, removing both when the class ends. Tests set up server state with api, a form
 * POST to /api/v2/method/ plus the method name that returns the parsed JSON reply, or with
 * signInByApi, which also stores the session in App. Replies reach the app on other threads, so
 * waitFor and waitForStart keep draining the main looper until a condition holds or 15 seconds
 * pass.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import braterix.social.finixapp.app.App;
import stubs.apiserver.ApiServer;

/**
 * Shared by the job tests: the API stand-in in-process with the app pointed at it (api.base),
 * direct API calls to set up state, and waiting for replies on the main looper.
 */
public abstract class ApiTestSupport {

    static ApiServer server;
    /**
     * Only ever incremented, by unique and by the phone tests, and never reset, so values never
     * repeat within one JVM run.
     */
    static int next;

    @BeforeClass
    public static void startApi() {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** FileProvider keeps its roots in a static cache, but each test gets new app folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection; clearing it makes
        // FileProvider read its roots again for this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static String unique(String prefix) {
        // Example: prefix ann, nanoTime ending in 12345678 and next at 3 give ann123456783; the
        // counter keeps two calls apart even if their nanoTime remainders match.
        return prefix + System.nanoTime() % 100000000 + (next++);
    }

    /** Signs up and in through the API stand-in and keeps the session in App. */
    static void signInByApi(String name) throws Exception {
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        JSONObject reply = api("account.signIn", "username", name, "password", "secret12", "clientId", "1",
                "fcm_regId", App.getInstance().getFcmRegId());
        // The test fails here unless authorize accepts the sign-in reply; saveData then stores the
        // session so activities built afterwards find it.
        assertTrue(App.getInstance().authorize(reply));
        App.getInstance().saveData();
    }

    static JSONObject api(String method, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields alternates names and values; only values are URL-encoded, and an odd count throws
        // on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v2/method/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a server error fails
        // the test instead of yielding JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs first so callbacks already posted by network threads are handled before
            // the condition is checked.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives the network threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, waiting for it. */
    static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so a one-slot array carries the intent out; each check
        // pops the oldest started intent, which is why the tests drain the Google intent first.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }
}
