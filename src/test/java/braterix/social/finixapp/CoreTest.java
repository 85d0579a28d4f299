/*
 * Runs the app's session and account jobs against the server reached through `api`, with
 * Robolectric standing in for Android. Each test first signs in through the API or builds a JSON
 * reply by hand, then drives `App` directly (onCreate, updateLocation, authorize, readData,
 * logout). Each test then checks both App's fields and what the server returns to a second
 * account. Post parcelling and the static field rules in ImageSaver are checked without touching
 * the UI. `App.getInstance()` holds the shared session that every test reads and that `apiAs(null,
 * ...)` signs its calls with.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Post;
import app.social.request.ImageSaver;
import braterix.social.finixapp.app.App;

/**
 * App's own jobs against the API stand-in: the start with a saved session (its requests reach the
 * stand-in only through the api.base setting), the location update; the session rules, the
 * blocked-authors store, the Post that crosses Intents and the form field rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends ApiTestSupport {

    @Test
    public void startWithASavedSessionReadsTheServersSettings() throws Exception {
        // The account signed in here is the one the later session restore must bring back, so its
        // id is kept in `me` before the in-memory session is cleared.
        signInByApi(unique("ada"));
        App app = App.getInstance();
        long me = app.accountId;
        // another user looks at the profile and follows it: a guest and a notification wait
        JSONObject other = signUpOther();
        // A profile view by another account is what the test expects to produce one new guest for
        // `me`.
        apiAs(other, "profile.get", "profileId", Long.toString(me));
        // The follow is what the test expects to produce exactly one notification; together with
        // the view above this makes both counters 1.
        apiAs(other, "profile.follow", "profileId", Long.toString(me));

        // Clearing the in-memory session means only the saved prefs can restore accountId, so the
        // assertion below can't pass on leftover state.
        app.accountId = 0;
        app.accessToken = "";
        app.onCreate(); // reads the saved session, then account.getSettings at the app's own URL
        assertEquals(me, app.accountId);
        // The counters are filled only from the asynchronous settings reply, so the test polls
        // instead of asserting right after onCreate.
        waitFor(() -> app.newGuestsCount == 1 && app.notificationsCount == 1);
    }

    @Test
    public void theLocationUpdateReachesTheServer() throws Exception {
        signInByApi(unique("bob"));
        App app = App.getInstance();
        app.updateLocation(51.5, -0.12);
        // The "lat" pref is written only once the server's reply has been read, so polling it
        // means the round trip has finished.
        waitFor(() -> "51.5".equals(app.prefs.getString("lat", ""))); // the reply was read and saved
        // A second account asks for people near the same coordinates; the signed-in account should
        // be among the items.
        JSONObject near = apiAs(signUpOther(), "people.nearby", "lat", "51.5", "lng", "-0.12");
        assertTrue(near.toString(), near.getJSONArray("items").toString().contains("\"id\":" + app.accountId));
    }

    @Test
    public void theSessionIsSavedReadBackAndEndedByLogout() throws Exception {
        App app = App.getInstance();
        // An error reply with error_code 302 must be refused: authorize returns false, keeps the
        // code in errorCode and leaves no session.
        assertFalse(app.authorize(new JSONObject("{\"error\":true,\"error_code\":302}")));
        assertEquals(302, app.errorCode);
        assertFalse(app.isSignedIn());

        String name = unique("cy");
        signInByApi(name); // authorize + saveData
        // A new App that shares only the prefs proves that readData rebuilds the session from what
        // was saved, not from fields still held in memory.
        App fresh = new App();
        fresh.prefs = app.prefs;
        fresh.readData();
        assertTrue(fresh.isSignedIn());
        assertEquals(app.accountId, fresh.accountId);
        assertEquals(app.accessToken, fresh.accessToken);
        assertEquals(name, fresh.username);

        // the blocked-authors store, as the block action fills it, is emptied with the session
        ContentValues row = new ContentValues();
        // The row is written straight into BLOCKED_USERS under column accountId, the same shape
        // the block action stores; 78 is checked as well so a lookup that matched any id would
        // fail.
        row.put("accountId", 77L);
        app.dbHelper.database.insert("BLOCKED_USERS", null, row);
        assertTrue(app.dbHelper.isBlocked(77));
        assertFalse(app.dbHelper.isBlocked(78));

        // logout must both end the session and empty BLOCKED_USERS, so 77 is no longer reported as
        // blocked.
        app.logout();
        assertFalse(app.isSignedIn());
        assertFalse(app.dbHelper.isBlocked(77));
        // Reading the prefs again proves that the saved session was removed, not just the
        // in-memory one; username falls back to "".
        fresh.readData();
        assertFalse(fresh.isSignedIn());
        assertEquals("", fresh.username);
    }

    @Test
    public void aPostFromTheServerSurvivesTheParcel() throws Exception {
        signInByApi(unique("dee"));
        App app = App.getInstance();
        // Image URLs are built under the server's uploads path so that the post refers to files
        // the server hands out.
        String base = server.baseUrl() + "/uploads/";
        // images[0] and images[1] are sent as indexed form fields; the reply's itemId is then used
        // to fetch the post back.
        String id = apiAs(null, "items.new", "postText", "hello", "images[0]", base + "a.jpg", "images[1]", base + "b.jpg")
                .getString("itemId");
        // item.get answers with an items array; its first object is what the Post constructor
        // parses.
        Post post = new Post(apiAs(null, "item.get", "itemId", id).getJSONArray("items").getJSONObject(0));
        assertEquals(app.accountId, post.fromUserId);
        assertEquals("hello", post.postText);
        assertEquals(2, post.mediaList.size());

        Parcel parcel = Parcel.obtain();
        post.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; without rewinding to 0,
        // createFromParcel would read past the data.
        parcel.setDataPosition(0);
        Post copy = Post.CREATOR.createFromParcel(parcel);
        assertEquals(post.id, copy.id);
        assertEquals(post.fromUserId, copy.fromUserId);
        assertEquals("hello", copy.postText);
        assertEquals(post.getLink(), copy.getLink());
        // Index 1 holding b.jpg shows that the media order survives the parcel, not only the
        // count.
        assertEquals(base + "b.jpg", copy.mediaList.get(1).imageUrl);
    }

    @Test
    public void formFieldRules() {
        // Dots, digits and underscores are accepted in a username, while a space, four letters
        // only or an email address are refused.
        assertTrue(ImageSaver.isValidUsername("ann_smith.2"));
        assertFalse(ImageSaver.isValidUsername("ann smith"));
        assertFalse(ImageSaver.isValidUsername("abcd"));
        assertFalse(ImageSaver.isValidUsername("ann@example.com")); // a login is not an email
        assertTrue(ImageSaver.isValidEmail("ann@example.com"));
        assertFalse(ImageSaver.isValidEmail("ann@"));
        // "secret12" (eight characters) passes; a space or the five-character "abc12" fails.
        assertTrue(ImageSaver.isValidPassword("secret12"));
        assertFalse(ImageSaver.isValidPassword("secret 12"));
        assertFalse(ImageSaver.isValidPassword("abc12"));
    }

    /** Another account, signed in through the stand-in: its sign-in reply. */
    private static JSONObject signUpOther() throws Exception {
        // Sign-up and sign-in share the same name and password; the sign-in reply is kept because
        // apiAs reads account_id and access_token from it.
        String name = unique("oth");
        api("account.signUp", "username", name, "password", "secret12", "email", name + "@example.com", "clientId", "1");
        return api("account.signIn", "username", name, "password", "secret12", "clientId", "1");
    }

    /** A call as the given account's session (null: the app's signed-in account). */
    private static JSONObject apiAs(JSONObject session, String method, String... fields) throws Exception {
        // copyOf pads the field array with four nulls that are filled as two name/value pairs, for
        // example ("profileId","5") grows to six entries ending with accountId, id, accessToken,
        // token.
        String[] all = java.util.Arrays.copyOf(fields, fields.length + 4);
        all[fields.length] = "accountId";
        // A null session signs the call as the account App currently holds, so it must be read
        // after a sign-in.
        all[fields.length + 1] = session == null ? Long.toString(App.getInstance().accountId) : session.getString("account_id");
        all[fields.length + 2] = "accessToken";
        all[fields.length + 3] = session == null ? App.getInstance().accessToken : session.getString("access_token");
        return api(method, all);
    }
}
