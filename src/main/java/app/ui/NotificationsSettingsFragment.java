/*
 * Shows six notification check boxes read from shared preferences and keeps their values as ints
 * (1 on, 0 off) in six fields, which saveSettings writes back under the same keys. Each box gets a
 * SettingChangeListener that carries its index into KEYS.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * Push-notification switches (likes, comments, followers, messages, gifts, comment replies), one
 * SettingChangeListener each; the six values are kept with the app's saved data.
 */
public class NotificationsSettingsFragment extends PreferenceFragment {

    /**
     * The order ties each key to its index: index i is the i-th int field, and it is also the
     * index given to SettingChangeListener.
     */
    public static final String[] KEYS = {"allowLikesGCM", "allowCommentsGCM", "allowFollowersGCM",
            "allowMessagesGCM", "allowGiftsGCM", "allowCommentReplyGCM"};

    public int firstSetting, secondSetting, thirdSetting, fourthSetting, fifthSetting, sixthSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.notifications_settings);
        SharedPreferences prefs = App.getInstance().prefs;
        int[] values = new int[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // A key that was never stored reads as 1, so every notification starts out enabled.
            values[i] = prefs.getInt(KEYS[i], 1);
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(KEYS[i]);
            preference.setChecked(values[i] == 1);
            preference.setOnPreferenceChangeListener(new SettingChangeListener(this, i));
        }
        firstSetting = values[0];
        secondSetting = values[1];
        thirdSetting = values[2];
        fourthSetting = values[3];
        fifthSetting = values[4];
        sixthSetting = values[5];
    }

    /**
     * Writes all six values together even when only one changed, and apply stores them without
     * waiting for the disk.
     */
    public void saveSettings() {
        int[] values = {firstSetting, secondSetting, thirdSetting, fourthSetting, fifthSetting, sixthSetting};
        SharedPreferences.Editor editor = App.getInstance().prefs.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putInt(KEYS[i], values[i]);
        }
        editor.apply();
    }
}
