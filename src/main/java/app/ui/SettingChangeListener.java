/*
 * Connects each notification switch to one integer field of the settings fragment. The index fixed
 * at construction picks which of six fields is written. Every Boolean change is stored as 1 or 0
 * and saved straight away.
 */
package app.ui;

import android.preference.Preference;

public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {

	public final int index;
	public final NotificationsSettingsFragment settings;

	public SettingChangeListener(NotificationsSettingsFragment notificationsSettingsFragment, int index) {
		this.index = index;
		this.settings = notificationsSettingsFragment;
	}
	// Stores the switched preference as 1 or 0 and saves the settings
	@Override
	public final boolean onPreferenceChange(Preference p, Object newValue) {
		NotificationsSettingsFragment fragment2 = settings;
		// Indexes 0 to 4 select the first to fifth setting. Any other index, such as 5 or 9,
		// writes sixthSetting.
		switch(index) {
			case(0):
				// A new value that is not a Boolean leaves the field unchanged and skips the save.
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.firstSetting = 1;
					else fragment2.firstSetting = 0;
					fragment2.saveSettings();
				}
				break;
			case(1):
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.secondSetting = 1;
					else fragment2.secondSetting = 0;
					fragment2.saveSettings();
				}
				break;
			case(2):
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.thirdSetting = 1;
					else fragment2.thirdSetting = 0;
					fragment2.saveSettings();
				}
				break;
			case(3):
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.fourthSetting = 1;
					else fragment2.fourthSetting = 0;
					fragment2.saveSettings();
				}
				break;
			case(4):
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.fifthSetting = 1;
					else fragment2.fifthSetting = 0;
					fragment2.saveSettings();
				}
				break;
			default:
				if(newValue instanceof Boolean) {
					if ((Boolean) newValue) fragment2.sixthSetting = 1;
					else fragment2.sixthSetting = 0;
					fragment2.saveSettings();
				}
		}
		// Returning true lets the preference keep its new value even when that value was not a
		// Boolean and nothing was saved.
		return true;
	}
}
