package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import ei.RefreshListener;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.counter.Strings;
import v4.PreferenceController;
import v4.PreferenceListAdapter;
import v4.PreferenceListFragment;
import v4.PreferenceXmlInflater;

import java.util.Map;

/**
 * Settings screen built from R.xml.settings. Each clickable entry gets its own LogoutHelper, and
 * the integer passed to it is what tells these handlers apart: codes 0–12 and 19–26 are in use
 * here.
 */
public class SettingsFragment extends PreferenceListFragment implements RefreshListener {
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

    public int allowCommentsState;
    public int allowMessagesState;
    public int allowGalleryCommentsState;


    public LinearLayout loadingContainer;
    public TextView titleView, subtitleView, footerView;
    public Boolean loadingShown = false;


    @Override
    public final void onCreatePreferences(String rootKey) {
        // The retained instance keeps this dialog and the state fields across configuration
        // changes.
        setRetainInstance(true);
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(getString(R.string.msg_loading));
        this.progressDialog.setCancelable(false);

        PreferenceController preferenceManager = this.controller;
        // The controller must already exist when this runs; otherwise this fails at once instead
        // of inflating into nothing.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            Context context = this.getContext();
            // noCommit is set only around inflation and the k call, and any pending editor is
            // applied before the flag is cleared.
            preferenceManager.noCommit = true;
            PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, preferenceManager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.settings);

            PreferenceGroup inflated;
            try {
                inflated = inflater.inflate(parser);
            } finally {
                // The parser is closed even when inflation throws.
                parser.close();
            }

            PreferenceScreen screen = (PreferenceScreen) inflated;
            ((Preference) screen).k(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.editor;
            if (editor != null) {
                editor.apply();
            }

            preferenceManager.noCommit = false;
            Preference preference = screen;
            // A null rootKey shows the whole inflated screen. Otherwise the key must name a nested
            // PreferenceScreen, or an IllegalArgumentException is thrown.
            if (rootKey != null) {
                preference = screen.B(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(Strings.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                }
            }

            PreferenceScreen targetScreen = (PreferenceScreen) preference;
            PreferenceController manager = this.controller;
            PreferenceGroup currentScreen = manager.preferenceScreen;
            // Setting the same screen again does nothing. A different one first has n() called on
            // the old screen.
            if (targetScreen != currentScreen) {
                if (currentScreen != null) {
                    currentScreen.n();
                }

                manager.preferenceScreen = targetScreen;
                if (targetScreen != null) {
                    this.havePreferences = true;
                    // A bind is posted only after initDone, and only if none is pending, so
                    // repeated calls queue a single message 1.
                    if (this.initDone && !bindHandler.hasMessages(1)) {
                        bindHandler.obtainMessage(1).sendToTarget();
                    }
                }
            }

            // The XML must contain "settings_version"; a missing key fails on the field access
            // below.
            Preference settingsVersion = this.findPreference("settings_version");
            String versionTitle = this.getString(io.agora.rtc.R.string.app_name) + " v" + getString(R.string.app_version);
            // Only refresh the text when it actually changed
            if (versionTitle != null || settingsVersion.Y == null) {
                if (versionTitle != null && !versionTitle.equals(settingsVersion.Y)) {
                    settingsVersion.Y = versionTitle;
                    settingsVersion.h();
                }
            } else {
                settingsVersion.Y = versionTitle;
                settingsVersion.h();
            }

            this.findPreference("settings_logout").w(App.getInstance().getUsername());

            // From here settingsVersion holds the language entry, so the w call below targets
            // language, not version.
            settingsVersion = this.languagePref = this.findPreference("settings_language");
            Context appContext = App.getInstance();
            String language = App.getInstance().getLanguage();
            String languageName = appContext.getString(R.string.language_default);

            // The scan starts at index 1, so the entry at index 0 is never compared. With no match
            // the default-language string stays. With duplicate ids the last match wins.
            for (int i = 1; i < App.getInstance().languages.size(); ++i) {
                String languageId = (String) ((Map) App.getInstance().languages.get(i)).get("lang_id");
                if (languageId.equals(language)) {
                    languageName = (String) ((Map) App.getInstance().languages.get(i)).get("lang_name");
                }
            }

            settingsVersion.w(languageName);
            this.languagePref.f = new LogoutHelper(this, 10);
            this.findPreference("settings_recently_deleted").f = new LogoutHelper(this, 19);
            this.findPreference("settings_balance").f = new LogoutHelper(this, 20);
            this.findPreference("settings_balance_history").f = new LogoutHelper(this, 21);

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

            this.findPreference("settings_otp_verification").f = new LogoutHelper(this, 22);
            this.contactUsPref.f = new LogoutHelper(this, 23);
            this.privacyPref.f = new LogoutHelper(this, 24);
            this.pushNotificationsPref.f = new LogoutHelper(this, 25);
            this.blockedListPref.f = new LogoutHelper(this, 26);
            this.referralsPref.f = new LogoutHelper(this, 0);
            this.thanksPref.f = new LogoutHelper(this, 1);
            this.termsPref.f = new LogoutHelper(this, 2);
            this.versionPref.f = new LogoutHelper(this, 3);
            logoutPref.w(App.getInstance().getUsername());
            logoutPref.f = new LogoutHelper(this, 4);
            this.changePasswordPref.f = new LogoutHelper(this, 5);
            this.deactivatePref.f = new LogoutHelper(this, 6);
            this.servicesPref.f = new LogoutHelper(this, 7);

            // Remove the services entry from the general category when neither flag is set
            if (!RefreshListener.servicesEnabled && !RefreshListener.servicesAvailable) {
                // "header_general" must exist and be a PreferenceCategory, or the cast fails.
                PreferenceCategory sidebarButtons = (PreferenceCategory) this.findPreference("header_general");
                Preference video = this.servicesPref;
                // The detach runs under the category's lock. z0 is cleared only if it still points
                // at this category.
                synchronized (sidebarButtons) {
                    video.A();
                    if (video.z0 == sidebarButtons) {
                        video.z0 = null;
                    }

                    if (sidebarButtons.G0.remove(video)) {
                        String videoKey = video.c0;
                        if (videoKey != null) {
                            sidebarButtons.E0.put(videoKey, video.d());
                            // Removing before posting leaves at most one L0 pending.
                            sidebarButtons.F0.removeCallbacks(sidebarButtons.L0);
                            sidebarButtons.F0.post(sidebarButtons.L0);
                        }

                        if (sidebarButtons.J0) {
                            video.n();
                        }
                    }
                }

                PreferenceListAdapter adapter = sidebarButtons.x0;
                if (adapter != null) {
                    // Same remove-then-post pattern, so repeated removals queue a single
                    // syncRunnable.
                    adapter.handler.removeCallbacks(adapter.syncRunnable);
                    adapter.handler.post(adapter.syncRunnable);
                }
            }

            // These keys must exist with exactly these types; the casts fail otherwise.
            this.allowCommentsPref = (CheckBoxPreference) preferenceManager.findPreference("allowComments");
            this.allowCommentsPref.e = new LogoutHelper(this, 8);
            this.allowGalleryCommentsPref = (CheckBoxPreference) preferenceManager.findPreference("allowGalleryComments");
            this.allowGalleryCommentsPref.e = new LogoutHelper(this, 9);
            this.allowMessagesPref = (CheckBoxPreference) preferenceManager.findPreference("allowMessages");
            this.allowMessagesPref.e = new LogoutHelper(this, 11);
            this.nightThemePref = (SwitchPreference) preferenceManager.findPreference("nightThemeSwitch");
            // 48 is the night-mode mask of uiMode and 32 its "yes" value, so the switch follows
            // the current system night mode.
            if ((this.getResources().getConfiguration().uiMode & 48) == 32) {
                this.nightThemePref.B(true);
            } else {
                this.nightThemePref.B(false);
            }

            this.nightThemePref.e = new LogoutHelper(this, 12);
            // Any value other than 1, such as 0, 2 or -1, shows unchecked and is stored as 0.
            if (App.getInstance().allowComments == 1) {
                this.allowCommentsPref.B(true);
                this.allowCommentsState = 1;
            } else {
                this.allowCommentsPref.B(false);
                this.allowCommentsState = 0;
            }

            if (App.getInstance().allowGalleryComments == 1) {
                this.allowGalleryCommentsPref.B(true);
                this.allowGalleryCommentsState = 1;
            } else {
                this.allowGalleryCommentsPref.B(false);
                this.allowGalleryCommentsState = 0;
            }

            if (App.getInstance().allowMessages == 1) {
                this.allowMessagesPref.B(true);
                this.allowMessagesState = 1;
            } else {
                this.allowMessagesPref.B(false);
                this.allowMessagesState = 0;
            }

        }
    }

    public final void hideLoading() {
        // Both helpers check isShowing, so calling either twice has no extra effect.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public final void showLoading() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without saved state the dialog starts hidden. The flag comes only from saved state;
        // showLoading and hideLoading do not change it.
        Boolean isShow = false;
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
        // Dismissing here keeps a showing dialog from outliving the view's window, which Android
        // reports as a leaked window.
        this.hideLoading();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "loading" key must match the one read in onActivityCreated.
        outState.putBoolean("loading", this.loadingShown);
    }
}
