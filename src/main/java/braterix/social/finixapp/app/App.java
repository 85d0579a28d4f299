/*
 * Holds the process-wide session and the services every screen shares. onCreate stores the static
 * instance, opens the "app" preferences, the DbHelper store and the media folder, and seeds the
 * language list. It then restores the saved fields through readData and, when a session exists and
 * the device is online, asks the service for fresh settings. A sign-in reply goes through
 * authorize, which sets the session and passes the account object to readAccount. onAuthorized,
 * setFcmToken and logout persist through saveData, which writes exactly the keys readData reads,
 * plus those Settings adds. Requests share one lazily built Volley queue whose stack rewrites each
 * address through apiUrl, and the image loader reuses that queue.
 */
package braterix.social.finixapp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.Feeling;
import app.model.Gift;
import application.AdInitCompleteListener;
import application.ApiCallback;
import application.InterstitialLoadCallback;
import application.ParamsRequest;

/**
 * The application: created by Android before any screen, it keeps the signed-in session (saved in
 * SharedPreferences), the request queue and the app-wide state the screens read.
 */
public class App extends Application {

    /**
     * Also put on every request by addToRequestQueue, so all requests the app queues carry one
     * common tag.
     */
    public static final String TAG = App.class.getSimpleName();

    /**
     * Assigned in onCreate, so it is null until Android has created the Application; getInstance
     * hands back this same field.
     */
    public static App instance;

    /**
     * Null until getRequestQueue first runs, so callers should go through that method rather than
     * read the field directly.
     */
    public RequestQueue requestQueue;
    /**
     * Built on first use by getImageLoader. A non-null value assigned here is returned to every
     * later caller, which is how a different loader can be swapped in.
     */
    public ImageLoader imageLoader;
    /**
     * The single store of the session. It is opened in onCreate before readData, saveData or
     * getSettings can use it.
     */
    public SharedPreferences prefs;
    /** Authors blocked from the feed on this device. */
    public DbHelper dbHelper;
    /**
     * Its values ride in the same editor as the session: saveData hands it the editor and readData
     * hands it prefs. Its interstitialAdUnitId is the unit showInterstitialAd loads.
     */
    public final Settings settings = new Settings();
    public final CountryCodes codeStore = new CountryCodes();

    // the session and the signed-in account
    public long accountId;
    /**
     * Never null here; it starts empty, and isSignedIn tests its length, so a session counts only
     * when both this and accountId are set.
     */
    public String accessToken = "";
    /** 0 = active, 2 = blocked, 3 = deactivated. */
    public int state;
    public String username = "";
    public String fullname = "";
    public String photoUrl = "";
    public int verified;
    public String fcmRegId = "";
    public String language = "en";
    /** Credits. */
    public int balance;
    /**
     * Filled from the reply key "ghost" but saved under "ghostMode", so the reply name and the
     * stored name differ.
     */
    public int ghostMode;
    /** The account bought "no ads". */
    public int adsDisabled;
    /** True once an ad network is ready (the ads stand-in never is). */
    public final AtomicBoolean adsReady = new AtomicBoolean(false);
    /**
     * Read by readAccount but neither written by saveData nor read by readData, so it is zero
     * after a restart until the next settings reply.
     */
    public int rewardedAdMode;
    public int otpVerified;
    public String otpPhone = "";
    /** 1 = the account has no login/password yet (signed up by Google/Facebook/phone). */
    public int loginCreateMode;
    public String facebookId = "";
    public String googleId = "";
    /**
     * When nothing has been saved, readData defaults these three and allowVideoCalls to 1, while
     * the allowShowMy* values default to 0.
     */
    public int allowComments, allowGalleryComments, allowMessages;
    /** Privacy settings of the account (as the service sends them: allowShowMy* 0 = everyone). */
    public int allowShowMyGallery, allowShowMyGifts, allowShowMyFriends, allowShowMyInfo, allowVideoCalls;
    /** error_code of the last refused sign-in/sign-up reply. */
    public int errorCode;

    // counters and screen state
    public int messagesCount, notificationsCount, newGuestsCount, newFriendsCount;
    /**
     * Not saved, so it starts at 0 on each launch.
     */
    public long currentChatId;
    /** The feed alert the user hid. */
    public long hiddenItemId;
    /** 1 = feeds.get (friends' posts), 0 = stream.get (everyone's). */
    public int feedMode;

    // location
    public Double latitude = 0d, longitude = 0d;
    /**
     * Set only by resolveAddress. Both values stay as they were when the geocoder finds no match
     * or fails.
     */
    public String country = "", city = "";

    /** Pictures and videos made or picked by the user before upload. */
    public File mediaDir;
    /**
     * Final, so getGifts hands out this very list, and logout's clear() empties it for anyone
     * still holding it; the feelings list below works the same way.
     */
    public final ArrayList<Gift> gifts = new ArrayList<>();
    public final ArrayList<Feeling> feelings = new ArrayList<>();
    /** The languages the user may pick (index 0 = the device's language). */
    public final ArrayList<Map<String, String>> languages = new ArrayList<>();
    public InterstitialAd interstitialAd;

    /**
     * Returns whatever onCreate stored, which is null if called before the Application exists.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come first, because readData and getSettings below both depend on prefs.
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        dbHelper = new DbHelper(this);
        mediaDir = new File(getFilesDir(), "media");
        // Creates the folder on the first launch; on later launches it already exists, and the
        // ignored false result is harmless.
        mediaDir.mkdirs();
        // The empty id at index 0 is what getLanguage treats as "use the device locale" when
        // stored; the order of these calls is the order of the list.
        addLanguage("", "Default");
        addLanguage("en", "English");
        // Restores the saved session before isSignedIn is checked below; otherwise every launch
        // would look signed out.
        readData();
        MobileAds.initialize(this, new AdInitCompleteListener());
        // A refresh is only sent with a restored session and a network; otherwise the saved values
        // stand until some later call updates them.
        if (isSignedIn() && isConnected()) {
            getSettings();
        }
    }

    /**
     * Each entry is a map with the keys "lang_id" and "lang_name".
     */
    private void addLanguage(String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("lang_id", id);
        map.put("lang_name", name);
        languages.add(map);
    }

    /**
     * The setting that points the API at a server of our choosing: when the system property
     * "api.base" is set (e.g. http://127.0.0.1:8080), https://<host>/api/v2/method/<m> becomes
     * <api.base>/api/v2/method/<m>; without it the address is unchanged.
     */
    public static String apiUrl(String url) {
        String base = System.getProperty("api.base");
        // Only the first occurrence of the segment counts. Scheme, host and any prefix before it
        // are dropped, while the method name and any query after it are kept.
        int path = url.indexOf("/api/v2/method/");
        return base == null || path < 0 ? url : base + url.substring(path);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The stack runs every outgoing address through apiUrl, so requests built with a fixed
            // host, as in getSettings and updateLocation, follow the "api.base" property when it
            // is set.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(App::apiUrl));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The tag is set before add, and getRequestQueue builds the queue here if no request has
        // been sent yet.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /** Loads pictures through the app's queue, keeping recent ones in memory. */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The limit is in bytes because sizeOf returns each bitmap's byte count: 4 * 1024 *
            // 1024 = 4194304. For example, four 512x512 ARGB_8888 bitmaps of 1048576 bytes each
            // fill it exactly, and a fifth evicts the least recently used.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            // ImageLoader looks in this cache before it queues a fetch and stores the bitmap here
            // after decoding, so repeat addresses are served from memory.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no network at all, and the check below
        // treats that as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isSignedIn() {
        // Both parts are needed: logout zeroes the id and empties the token, and a session
        // restored by readData passes only if both were saved.
        return accountId != 0 && accessToken.length() != 0;
    }

    /**
     * Reads the sign-in reply: the session (account_id, access_token) and the account's fields.
     * Returns false when the reply is an error (its error_code kept in errorCode) or holds no session.
     */
    public boolean authorize(JSONObject response) {
        // optBoolean defaults to true, so a reply without an "error" key counts as refused, and so
        // does one with error false but no account_id. For example, {"error":false} returns false,
        // sets errorCode to 0 and leaves the old session fields untouched.
        if (response.optBoolean("error", true) || !response.has("account_id")) {
            errorCode = response.optInt("error_code");
            return false;
        }
        // Cleared so that a reader after a successful sign-in does not see the code of an earlier
        // refused attempt.
        errorCode = 0;
        accountId = response.optLong("account_id");
        accessToken = response.optString("access_token");
        JSONArray accounts = response.optJSONArray("account");
        // The account may arrive as an array, of which the first element is used, or as a single
        // object. An empty array gives null, readAccount is skipped, and the fields keep their
        // earlier values.
        JSONObject account = accounts != null ? accounts.optJSONObject(0) : response.optJSONObject("account");
        if (account != null) {
            readAccount(account);
        }
        // Nothing is persisted here; the new session reaches prefs only when saveData runs, for
        // example through onAuthorized.
        return true;
    }

    /** Reads the account's own values (sign-in reply account[0], getSettings reply); absent keys keep theirs. */
    public void readAccount(JSONObject account) {
        username = account.optString("username", username);
        fullname = account.optString("fullname", fullname);
        // lowPhotoUrl wins over photoUrl, and the current value stays when both are absent. For
        // example, {"photoUrl":"p"} sets p, and {"lowPhotoUrl":"l","photoUrl":"p"} sets l.
        photoUrl = account.optString("lowPhotoUrl", account.optString("photoUrl", photoUrl));
        state = account.optInt("state", state);
        verified = account.optInt("verified", verified);
        balance = account.optInt("balance", balance);
        // Reply names differ from field names here ("ghost", "adsOff") and below ("guestsCount").
        // A key renamed on either side quietly keeps the old value instead of failing.
        ghostMode = account.optInt("ghost", ghostMode);
        adsDisabled = account.optInt("adsOff", adsDisabled);
        otpVerified = account.optInt("otpVerified", otpVerified);
        otpPhone = account.optString("otpPhone", otpPhone);
        loginCreateMode = account.optInt("loginCreateMode", loginCreateMode);
        facebookId = account.optString("facebookId", facebookId);
        googleId = account.optString("googleId", googleId);
        allowComments = account.optInt("allowComments", allowComments);
        allowGalleryComments = account.optInt("allowGalleryComments", allowGalleryComments);
        allowMessages = account.optInt("allowMessages", allowMessages);
        allowShowMyGallery = account.optInt("allowShowMyGallery", allowShowMyGallery);
        allowShowMyGifts = account.optInt("allowShowMyGifts", allowShowMyGifts);
        allowShowMyFriends = account.optInt("allowShowMyFriends", allowShowMyFriends);
        allowShowMyInfo = account.optInt("allowShowMyInfo", allowShowMyInfo);
        allowVideoCalls = account.optInt("allowVideoCalls", allowVideoCalls);
        // The counters come in the same reply, so a settings answer also refreshes the message,
        // notification, guest and friend counts.
        messagesCount = account.optInt("messagesCount", messagesCount);
        notificationsCount = account.optInt("notificationsCount", notificationsCount);
        newGuestsCount = account.optInt("guestsCount", newGuestsCount);
        newFriendsCount = account.optInt("newFriendsCount", newFriendsCount);
        rewardedAdMode = account.optInt("rewardedAdMode", rewardedAdMode);
    }

    public void onAuthorized() {
        // Persists what authorize just filled; without it, a restart would bring back the previous
        // saved session.
        saveData();
    }

    /** Asks the service for the account's settings and counters (answered in ApiCallback). */
    public void getSettings() {
        // Goes through the shared queue, so the address is rewritten by apiUrl like any other
        // request.
        addToRequestQueue(new ParamsRequest("https://api.example/api/v2/method/account.getSettings",
                new ApiCallback(this, 8), new ApiCallback(this, 9), 0));
    }

    public void setFcmToken(String token) {
        fcmRegId = token;
        // saveData writes every field, not only the token, so any other field changed in memory is
        // saved along with it.
        saveData();
    }

    public String getFcmRegId() {
        return fcmRegId;
    }

    public String getUsername() {
        return username;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLanguage() {
        // An empty stored language means the device locale. For example, "" on a device set to
        // German gives "de", while a stored "en" stays "en".
        return language.length() != 0 ? language : Locale.getDefault().getLanguage();
    }

    public void setMessagesCount(int count) {
        messagesCount = count;
    }

    public void setNotificationsCount(int count) {
        notificationsCount = count;
    }

    /** The gift catalogue, filled once by gifts.select. */
    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    /** The feelings catalogue, filled once by feelings.get. */
    public ArrayList<Feeling> getFeelings() {
        return feelings;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    /** Finds the country and city of a place (empty when the device can't tell). */
    public void resolveAddress(Double lat, Double lng) {
        try {
            // Geocoder.getFromLocation blocks until it answers, and only the first match is used.
            List<Address> list = new Geocoder(this, Locale.ENGLISH).getFromLocation(lat, lng, 1);
            if (list != null && !list.isEmpty()) {
                // Each part is checked on its own, so a match with a country but no locality sets
                // the country and an empty city.
                country = list.get(0).getCountryName() != null ? list.get(0).getCountryName() : "";
                city = list.get(0).getLocality() != null ? list.get(0).getLocality() : "";
            }
        } catch (Exception e) {
            // Any failure, including no geocoder service, is only logged, and country and city
            // keep their earlier values.
            Log.e(TAG, "resolveAddress", e);
        }
    }

    /** Sends the user's new location to the service (answered in ApiCallback "Set GEO"). */
    public void updateLocation(double lat, double lng) {
        // The coordinates are kept even when signed out but sent only with a session. They reach
        // prefs only on the next saveData.
        latitude = lat;
        longitude = lng;
        if (isSignedIn()) {
            addToRequestQueue(new ParamsRequest("https://api.example/api/v2/method/account.setGeoLocation",
                    new ApiCallback(this, 4), new ApiCallback(this, 5), 2));
        }
    }

    /** Loads an interstitial ad, shown as soon as it is loaded (InterstitialLoadCallback). */
    public void showInterstitialAd(Activity activity) {
        // Nothing is loaded once the account has bought no ads.
        if (adsDisabled == 0) {
            InterstitialAd.load(this, settings.interstitialAdUnitId, new AdRequest.Builder().build(),
                    new InterstitialLoadCallback(this, activity));
        }
    }

    /** Ends the session: the account's values, counters and local caches are cleared and saved. */
    public void logout() {
        // Settings, language, fcmRegId, location, feedMode and the allow* values are not reset
        // here, so they stay on the device for the next account until a reply replaces them.
        accountId = 0;
        accessToken = "";
        state = 0;
        username = "";
        fullname = "";
        photoUrl = "";
        verified = 0;
        balance = 0;
        ghostMode = 0;
        adsDisabled = 0;
        otpVerified = 0;
        otpPhone = "";
        loginCreateMode = 0;
        facebookId = "";
        googleId = "";
        messagesCount = 0;
        notificationsCount = 0;
        newGuestsCount = 0;
        newFriendsCount = 0;
        hiddenItemId = 0;
        gifts.clear();
        feelings.clear();
        // Empties the DbHelper store as well, so authors blocked under this account are no longer
        // blocked on this device.
        dbHelper.clear();
        saveData();
    }

    public void saveData() {
        // Everything goes into one editor. Doubles are written as text, and readData parses them
        // back with Double.parseDouble.
        SharedPreferences.Editor editor = prefs.edit()
                .putLong("accountId", accountId)
                .putString("accessToken", accessToken)
                .putInt("state", state)
                .putString("username", username)
                .putString("fullname", fullname)
                .putString("photoUrl", photoUrl)
                .putInt("verified", verified)
                .putString("fcmRegId", fcmRegId)
                .putString("language", language)
                .putInt("balance", balance)
                .putInt("ghostMode", ghostMode)
                .putInt("adsDisabled", adsDisabled)
                .putInt("otpVerified", otpVerified)
                .putString("otpPhone", otpPhone)
                .putInt("loginCreateMode", loginCreateMode)
                .putString("facebookId", facebookId)
                .putString("googleId", googleId)
                .putInt("allowComments", allowComments)
                .putInt("allowGalleryComments", allowGalleryComments)
                .putInt("allowMessages", allowMessages)
                .putInt("allowShowMyGallery", allowShowMyGallery)
                .putInt("allowShowMyGifts", allowShowMyGifts)
                .putInt("allowShowMyFriends", allowShowMyFriends)
                .putInt("allowShowMyInfo", allowShowMyInfo)
                .putInt("allowVideoCalls", allowVideoCalls)
                .putInt("messagesCount", messagesCount)
                .putInt("notificationsCount", notificationsCount)
                .putLong("hiddenItemId", hiddenItemId)
                .putInt("feedMode", feedMode)
                .putString("lat", Double.toString(latitude))
                .putString("lng", Double.toString(longitude));
        // Settings adds its keys to the same editor, so the session and the settings land in a
        // single apply.
        settings.save(editor);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a readData right after sees the new values.
        editor.apply();
    }

    public void readData() {
        // Every default here describes a signed-out first launch: id 0 and an empty token make
        // isSignedIn false.
        accountId = prefs.getLong("accountId", 0);
        accessToken = prefs.getString("accessToken", "");
        state = prefs.getInt("state", 0);
        username = prefs.getString("username", "");
        fullname = prefs.getString("fullname", "");
        photoUrl = prefs.getString("photoUrl", "");
        verified = prefs.getInt("verified", 0);
        fcmRegId = prefs.getString("fcmRegId", "");
        language = prefs.getString("language", "en");
        balance = prefs.getInt("balance", 0);
        ghostMode = prefs.getInt("ghostMode", 0);
        adsDisabled = prefs.getInt("adsDisabled", 0);
        otpVerified = prefs.getInt("otpVerified", 0);
        otpPhone = prefs.getString("otpPhone", "");
        loginCreateMode = prefs.getInt("loginCreateMode", 0);
        facebookId = prefs.getString("facebookId", "");
        googleId = prefs.getString("googleId", "");
        allowComments = prefs.getInt("allowComments", 1);
        allowGalleryComments = prefs.getInt("allowGalleryComments", 1);
        allowMessages = prefs.getInt("allowMessages", 1);
        allowShowMyGallery = prefs.getInt("allowShowMyGallery", 0);
        allowShowMyGifts = prefs.getInt("allowShowMyGifts", 0);
        allowShowMyFriends = prefs.getInt("allowShowMyFriends", 0);
        allowShowMyInfo = prefs.getInt("allowShowMyInfo", 0);
        allowVideoCalls = prefs.getInt("allowVideoCalls", 1);
        messagesCount = prefs.getInt("messagesCount", 0);
        notificationsCount = prefs.getInt("notificationsCount", 0);
        hiddenItemId = prefs.getLong("hiddenItemId", 0);
        feedMode = prefs.getInt("feedMode", 0);
        // Parses the text saveData wrote; the default "0" gives 0.0 when nothing was saved.
        latitude = Double.parseDouble(prefs.getString("lat", "0"));
        longitude = Double.parseDouble(prefs.getString("lng", "0"));
        settings.load(prefs);
    }

    /** The country calling codes offered by the phone sign-in. */
    public static class CountryCodes {
        /**
         * Sorted by numeric code, from +1 up to +972. Arrays.asList gives a fixed-size list backed
         * by the array, so callers of getCodes cannot add or remove codes.
         */
        private final List<String> codes = Arrays.asList("+1", "+7", "+20", "+27", "+30", "+31", "+32", "+33",
                "+34", "+36", "+39", "+40", "+41", "+43", "+44", "+45", "+46", "+47", "+48", "+49", "+51", "+52",
                "+54", "+55", "+56", "+57", "+60", "+61", "+62", "+63", "+64", "+65", "+66", "+81", "+82", "+84",
                "+86", "+90", "+91", "+92", "+234", "+351", "+353", "+358", "+380", "+420", "+971", "+972");

        public List<String> getCodes() {
            return codes;
        }
    }
}
