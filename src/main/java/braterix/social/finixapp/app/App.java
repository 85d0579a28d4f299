package braterix.social.finixapp.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application: created by Android before any screen, it keeps the signed-in session (saved in
 * SharedPreferences), the request queue and the app-wide state the screens read.
 */
public class App extends Application {

    public static final String TAG = App.class.getSimpleName();

    /**
     * The setting that points the API at a server of our choosing: when the system property
     * "api.base" is set (e.g. http://127.0.0.1:8080), every https://<host>/api/v2/method/<m>
     * request goes to <api.base>/api/v2/method/<m>.
     */
    public static final String API_BASE = System.getProperty("api.base");

    public static App instance;

    public RequestQueue requestQueue;
    public SharedPreferences prefs;

    public long accountId;
    public String accessToken = "";
    public int state;
    public String username = "";
    public String fullname = "";
    public String photoUrl = "";
    public String fcmRegId = "";
    public double lat;
    public double lng;

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        readData();
    }

    /** Rewrites an API address to the server set by {@link #API_BASE}; unchanged without it. */
    public static String apiUrl(String url) {
        int path = url.indexOf("/api/v2/method/");
        return API_BASE == null || path < 0 ? url : API_BASE + url.substring(path);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(App::apiUrl));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isSignedIn() {
        return accountId != 0 && accessToken.length() != 0;
    }

    /**
     * Reads the sign-in reply: the session (account_id, access_token) and the account's fields.
     * Returns false when the reply is an error or holds no session.
     */
    public boolean authorize(JSONObject response) {
        if (response.optBoolean("error", true) || !response.has("account_id")) {
            return false;
        }
        accountId = response.optLong("account_id");
        accessToken = response.optString("access_token");
        JSONArray accounts = response.optJSONArray("account");
        JSONObject account = accounts != null ? accounts.optJSONObject(0) : response.optJSONObject("account");
        if (account != null) {
            username = account.optString("username");
            fullname = account.optString("fullname");
            photoUrl = account.optString("lowPhotoUrl");
            state = account.optInt("state");
        }
        return true;
    }

    public void onAuthorized() {
        saveData();
    }

    public void setFcmToken(String token) {
        fcmRegId = token;
        saveData();
    }

    public String getFcmRegId() {
        return fcmRegId;
    }

    public void logout() {
        accountId = 0;
        accessToken = "";
        state = 0;
        username = "";
        fullname = "";
        photoUrl = "";
        saveData();
    }

    public void saveData() {
        prefs.edit()
                .putLong("accountId", accountId)
                .putString("accessToken", accessToken)
                .putInt("state", state)
                .putString("username", username)
                .putString("fullname", fullname)
                .putString("photoUrl", photoUrl)
                .putString("fcmRegId", fcmRegId)
                .putString("lat", Double.toString(lat))
                .putString("lng", Double.toString(lng))
                .apply();
    }

    public void readData() {
        accountId = prefs.getLong("accountId", 0);
        accessToken = prefs.getString("accessToken", "");
        state = prefs.getInt("state", 0);
        username = prefs.getString("username", "");
        fullname = prefs.getString("fullname", "");
        photoUrl = prefs.getString("photoUrl", "");
        fcmRegId = prefs.getString("fcmRegId", "");
        lat = Double.parseDouble(prefs.getString("lat", "0"));
        lng = Double.parseDouble(prefs.getString("lng", "0"));
    }
}
