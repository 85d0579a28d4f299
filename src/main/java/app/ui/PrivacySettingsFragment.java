/*
 * Shows five privacy check boxes seeded from App's values and sends each change to the server
 * right away. The new values stay in this fragment's fields until a reply without an error
 * arrives. Only then are all five copied into App and saved, so App keeps its old values while the
 * server has not accepted a change. The fragment is itself the preference listener and the
 * response and error listener.
 */
package app.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * Who may see the account's gallery, gifts, friends and info (0 = everyone, 1 = friends only, as
 * the profile screen reads them), and whether it may be video-called (1 = yes). A change is sent
 * at once with account.setPrivacy (ParamsRequest's default type) and kept in App once the server
 * took it.
 */
public class PrivacySettingsFragment extends PreferenceFragmentCompat implements Constants,
        Preference.OnPreferenceChangeListener, Response.Listener, Response.ErrorListener {

    /**
     * Local copies of App's values, where 1 means the box is checked; they change on each toggle,
     * ahead of App.
     */
    public int allowShowMyGallery, allowShowMyGifts, allowShowMyFriends, allowShowMyInfo, allowVideoCalls;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.privacy_settings, rootKey);
        App app = App.getInstance();
        allowShowMyGallery = app.allowShowMyGallery;
        allowShowMyGifts = app.allowShowMyGifts;
        allowShowMyFriends = app.allowShowMyFriends;
        allowShowMyInfo = app.allowShowMyInfo;
        allowVideoCalls = app.allowVideoCalls;
        bind("allowShowMyGallery", allowShowMyGallery);
        bind("allowShowMyGifts", allowShowMyGifts);
        bind("allowShowMyFriends", allowShowMyFriends);
        bind("allowShowMyInfo", allowShowMyInfo);
        bind("allowVideoCalls", allowVideoCalls);
    }

    /**
     * The box is checked only when the value is 1, and this fragment listens for changes on all
     * five boxes.
     */
    private void bind(String key, int value) {
        CheckBoxPreference preference = findPreference(key);
        preference.setChecked(value == 1);
        preference.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A check box reports a Boolean, so checked gives 1 and anything else gives 0.
        int value = Boolean.TRUE.equals(newValue) ? 1 : 0;
        switch (preference.getKey()) {
            case "allowShowMyGallery":
                allowShowMyGallery = value;
                break;
            case "allowShowMyGifts":
                allowShowMyGifts = value;
                break;
            case "allowShowMyFriends":
                allowShowMyFriends = value;
                break;
            case "allowShowMyInfo":
                allowShowMyInfo = value;
                break;
            // Every key not listed above, which here is only allowVideoCalls, lands in this
            // branch.
            default:
                allowVideoCalls = value;
                break;
        }
        // Each toggle sends its own request, so two quick changes make two requests.
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/account.setPrivacy",
                this, this, 100));
        // Returning true lets the box change at once, before the server has answered.
        return true;
    }

    @Override
    public void onResponse(Object response) {
        try {
            // A reply whose "error" is false copies all five local values into App, including
            // earlier changes that have not been confirmed yet.
            if (!((JSONObject) response).getBoolean("error")) {
                App app = App.getInstance();
                app.allowShowMyGallery = allowShowMyGallery;
                app.allowShowMyGifts = allowShowMyGifts;
                app.allowShowMyFriends = allowShowMyFriends;
                app.allowShowMyInfo = allowShowMyInfo;
                app.allowVideoCalls = allowVideoCalls;
                app.saveData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast is shown only while the fragment is still attached; App is not changed on an
        // error.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
