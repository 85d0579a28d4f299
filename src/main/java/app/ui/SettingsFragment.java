/*
 * Builds the settings screen from the settings XML, fills in titles and summaries from App, and
 * attaches a LogoutHelper listener with an action code to each entry. The three comment and
 * message checkboxes are seeded from App values and mirrored into int state fields. A blocking
 * progress dialog is created per activity in onActivityCreated, and its shown flag is saved under
 * the key "loading" and restored there. showLoading and hideLoading depend on that dialog, so they
 * must not run before onActivityCreated.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.Map;

/**
 * Implements Constants so the feature flags that decide whether the services entry stays are
 * available here.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements Constants {
    public Preference logoutPref;
    public Preference contactUsPref;
    public Preference privacyPref;
    public Preference pushNotificationsPref;
    public Preference blockedListPref;
    public Preference referralsPref;
    public Preference thanksPref;
    public Preference termsPref;
    public Preference versionPref;
    public Preference changePasswordPref;
    public Preference deactivatePref;
    public Preference languagePref;
    public Preference servicesPref;
    public CheckBoxPreference allowCommentsPref;
    public CheckBoxPreference allowGalleryCommentsPref;
    public CheckBoxPreference allowMessagesPref;
    public SwitchPreference nightThemePref;

    public ProgressDialog progressDialog;

    /**
     * Each holds 1 when its checkbox was seeded checked and 0 otherwise.
     */
    public int allowCommentsState;
    public int allowMessagesState;
    public int allowGalleryCommentsState;


    public LinearLayout loadingContainer;
    public TextView titleView, subtitleView, footerView;
    /**
     * Saved in onSaveInstanceState and read back in onActivityCreated to decide whether the dialog
     * is shown again.
     */
    public Boolean loadingShown = false;


    /**
     * Every entry is looked up by key and used without a null check, so each key named here must
     * exist in the XML or the setup throws.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The retained instance keeps the state fields across configuration changes; the dialog
        // is built for each new activity in onActivityCreated.
        setRetainInstance(true);

        setPreferencesFromResource(R.xml.settings, rootKey);
        {
            // The XML must contain "settings_version"; a missing key fails on the setTitle call
            // below.
            Preference settingsVersion = this.findPreference("settings_version");
            // The title joins the app name and the version string, for example "Name v1.2" when
            // the two strings are "Name" and "1.2".
            String versionTitle = this.getString(R.string.app_name) + " v" + getString(R.string.app_version);
            settingsVersion.setTitle(versionTitle);

            // The logout summary is set to the username here and set again after logoutPref is
            // assigned below.
            this.findPreference("settings_logout").setSummary(App.getInstance().getUsername());

            // From here settingsVersion holds the language entry, so the setSummary call below targets
            // language, not version.
            settingsVersion = this.languagePref = this.findPreference("settings_language");
            Context appContext = App.getInstance();
            String language = App.getInstance().getLanguage();
            // The default name stays as the summary when no list entry matches the current
            // language.
            String languageName = appContext.getString(R.string.language_default);

            // The loop starts at index 1, so the first entry of the languages list is never
            // compared. There is no break, so if two entries share an id, the last one wins.
            for (int i = 1; i < App.getInstance().languages.size(); ++i) {
                String languageId = (String) ((Map) App.getInstance().languages.get(i)).get("lang_id");
                if (languageId.equals(language)) {
                    languageName = (String) ((Map) App.getInstance().languages.get(i)).get("lang_name");
                }
            }

            settingsVersion.setSummary(languageName);
            // One LogoutHelper class serves every entry, and the int passed with this fragment
            // selects which action a click or change runs. The codes are not in entry order.
            this.languagePref.setOnPreferenceClickListener(new LogoutHelper(this, 10));
            this.findPreference("settings_recently_deleted").setOnPreferenceClickListener(new LogoutHelper(this, 19));
            this.findPreference("settings_balance").setOnPreferenceClickListener(new LogoutHelper(this, 20));
            this.findPreference("settings_balance_history").setOnPreferenceClickListener(new LogoutHelper(this, 21));

            this.logoutPref = this.findPreference("settings_logout");
            this.versionPref = this.findPreference("settings_version");
            this.changePasswordPref = this.findPreference("settings_change_password");
            this.deactivatePref = this.findPreference("settings_deactivate_account");
            this.servicesPref = this.findPreference("settings_services");
            this.termsPref = this.findPreference("settings_terms");
            this.thanksPref = this.findPreference("settings_thanks");
            this.blockedListPref = this.findPreference("settings_blocked_list");
            this.referralsPref = this.findPreference("settings_referrals_list");
            this.pushNotificationsPref = this.findPreference("settings_push_notifications");
            this.privacyPref = this.findPreference("settings_privacy");
            this.contactUsPref = this.findPreference("settings_contact_us");

            this.findPreference("settings_otp_verification").setOnPreferenceClickListener(new LogoutHelper(this, 22));
            this.contactUsPref.setOnPreferenceClickListener(new LogoutHelper(this, 23));
            this.privacyPref.setOnPreferenceClickListener(new LogoutHelper(this, 24));
            this.pushNotificationsPref.setOnPreferenceClickListener(new LogoutHelper(this, 25));
            this.blockedListPref.setOnPreferenceClickListener(new LogoutHelper(this, 26));
            this.referralsPref.setOnPreferenceClickListener(new LogoutHelper(this, 0));
            this.thanksPref.setOnPreferenceClickListener(new LogoutHelper(this, 1));
            this.termsPref.setOnPreferenceClickListener(new LogoutHelper(this, 2));
            this.versionPref.setOnPreferenceClickListener(new LogoutHelper(this, 3));
            logoutPref.setSummary(App.getInstance().getUsername());
            logoutPref.setOnPreferenceClickListener(new LogoutHelper(this, 4));
            this.changePasswordPref.setOnPreferenceClickListener(new LogoutHelper(this, 5));
            this.deactivatePref.setOnPreferenceClickListener(new LogoutHelper(this, 6));
            this.servicesPref.setOnPreferenceClickListener(new LogoutHelper(this, 7));

            // Remove the services entry from the general category when neither flag is set
            if (!Constants.FACEBOOK_ENABLED && !Constants.GOOGLE_ENABLED) {
                PreferenceCategory sidebarButtons = (PreferenceCategory) this.findPreference("header_general");
                sidebarButtons.removePreference(this.servicesPref);
            }

            this.allowCommentsPref = (CheckBoxPreference) this.findPreference("allowComments");
            this.allowCommentsPref.setOnPreferenceChangeListener(new LogoutHelper(this, 8));
            this.allowGalleryCommentsPref = (CheckBoxPreference) this.findPreference("allowGalleryComments");
            this.allowGalleryCommentsPref.setOnPreferenceChangeListener(new LogoutHelper(this, 9));
            this.allowMessagesPref = (CheckBoxPreference) this.findPreference("allowMessages");
            this.allowMessagesPref.setOnPreferenceChangeListener(new LogoutHelper(this, 11));
            this.nightThemePref = (SwitchPreference) this.findPreference("nightThemeSwitch");
            // Masks uiMode with the night bits (0x30) and checks for the night value (0x20), so
            // the switch shows the theme currently applied rather than a stored preference.
            if ((this.getResources().getConfiguration().uiMode & 48) == 32) {
                this.nightThemePref.setChecked(true);
            } else {
                this.nightThemePref.setChecked(false);
            }

            this.nightThemePref.setOnPreferenceChangeListener(new LogoutHelper(this, 12));
            // Only the value 1 counts as enabled, so a value of 0 or 2 leaves the box unchecked
            // and the state 0. The same rule applies to the two blocks below.
            if (App.getInstance().allowComments == 1) {
                this.allowCommentsPref.setChecked(true);
                this.allowCommentsState = 1;
            } else {
                this.allowCommentsPref.setChecked(false);
                this.allowCommentsState = 0;
            }

            if (App.getInstance().allowGalleryComments == 1) {
                this.allowGalleryCommentsPref.setChecked(true);
                this.allowGalleryCommentsState = 1;
            } else {
                this.allowGalleryCommentsPref.setChecked(false);
                this.allowGalleryCommentsState = 0;
            }

            if (App.getInstance().allowMessages == 1) {
                this.allowMessagesPref.setChecked(true);
                this.allowMessagesState = 1;
            } else {
                this.allowMessagesPref.setChecked(false);
                this.allowMessagesState = 0;
            }

        }
    }

    /**
     * Dismisses only when showing, so calling it twice is harmless. It needs progressDialog to
     * have been created already.
     */
    public final void hideLoading() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Shows only when not already showing, so repeated calls do not stack.
     */
    public final void showLoading() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is built from the current activity, so a new activity gets a new dialog while
        // the retained fragment keeps its fields. It cannot be cancelled by the user.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(getString(R.string.msg_loading));
        this.progressDialog.setCancelable(false);
        Boolean isShow = false;
        // A fresh start has no bundle, so the flag stays false and no dialog is shown.
        if (savedInstanceState != null) {
            isShow = savedInstanceState.getBoolean("loading");
        }

        this.loadingShown = isShow;
        if (this.loadingShown) {
            this.showLoading();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog when the view goes away so it does not stay attached to the
        // activity.
        this.hideLoading();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag under the same "loading" key that onActivityCreated reads.
        outState.putBoolean("loading", this.loadingShown);
    }
}
