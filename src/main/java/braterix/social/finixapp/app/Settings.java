/*
 * Holds service-driven options and tooltip flags in public fields that other code reads directly.
 * read fills them from a JSON reply, falling back to each field's current value, and passes the
 * same JSON to App.readAccount. save and load mirror five of the fields into SharedPreferences
 * under fixed keys.
 */
package braterix.social.finixapp.app;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The app's settings: the service's settings read from the getSettings/sign-in replies (with the
 * account's own values, which App keeps) and the one-time tooltips the user has closed, kept in
 * SharedPreferences with the session.
 */
public class Settings {

    /** 1 = video calls are on. */
    public int videoCalls = 1;
    /** An interstitial ad after this many list loads (0 = none); counter counts the loads. */
    public int interval, counter;
    /**
     * Empty until a reply sets them; save does not write them and load leaves them untouched, so
     * only read fills them.
     */
    public String rewardedAdUnitId = "", interstitialAdUnitId = "";
    /** The first-use tooltip of the video capture screen. */
    public boolean tooltipEnabled = true;
    /** The "create a login" tooltip on the own profile. */
    public Boolean showLoginTooltip = true;
    /** The "verify your phone" card of the feed. */
    public Boolean showOtpTooltip = true;

    /** Reads a getSettings reply: the service's settings and the account's values. */
    public void read(JSONObject json) {
        // optInt and optString return the given fallback when the key is missing, so a reply
        // without a key keeps the earlier value.
        videoCalls = json.optInt("videoCalls", videoCalls);
        interval = json.optInt("interstitialAdInterval", interval);
        rewardedAdUnitId = json.optString("rewardedAdUnitId", rewardedAdUnitId);
        interstitialAdUnitId = json.optString("interstitialAdUnitId", interstitialAdUnitId);
        App.getInstance().readAccount(json);
    }

    /**
     * Only fills the editor; the caller must apply or commit it. counter is not stored, so the
     * load count starts again at 0.
     */
    void save(SharedPreferences.Editor editor) {
        editor.putBoolean("tooltipEnabled", tooltipEnabled)
                .putBoolean("showLoginTooltip", showLoginTooltip)
                .putBoolean("showOtpTooltip", showOtpTooltip)
                .putInt("videoCalls", videoCalls)
                .putInt("interstitialAdInterval", interval);
    }

    void load(SharedPreferences prefs) {
        tooltipEnabled = prefs.getBoolean("tooltipEnabled", true);
        showLoginTooltip = prefs.getBoolean("showLoginTooltip", true);
        showOtpTooltip = prefs.getBoolean("showOtpTooltip", true);
        // These defaults match the field initializers, so an empty preference file gives the same
        // values as a new object.
        videoCalls = prefs.getInt("videoCalls", 1);
        interval = prefs.getInt("interstitialAdInterval", 0);
    }
}
