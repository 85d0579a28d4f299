/*
 * Serves the settings screen, with one instance per preference or request and code choosing its
 * role. Clicks open screens, web pages or dialogs. Switching a comment or message toggle stores
 * the new state on the fragment and queues a PrivacySettingsRequest whose reply and error come
 * back to two new instances coded 13 and 14. A successful reply copies all three privacy states
 * into App and saves them. A failed one only hides the loading view and shows a toast.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.BalanceHistoryActivity;
import braterix.social.finixapp.BlackListActivity;
import braterix.social.finixapp.ChangePasswordActivity;
import braterix.social.finixapp.DeactivateActivity;
import braterix.social.finixapp.NotificationsSettingsActivity;
import braterix.social.finixapp.OtpVerificationActivity;
import braterix.social.finixapp.PrivacySettingsActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RecentlyDeletedActivity;
import braterix.social.finixapp.ReferralsActivity;
import braterix.social.finixapp.ServicesActivity;
import braterix.social.finixapp.SupportActivity;
import braterix.social.finixapp.WebViewActivity;
import braterix.social.finixapp.app.App;

/**
 * The settings screen's preference handler; code tells the entries apart. Clicks: 0 referrals,
 * 1 thanks, 2 terms, 3 version, 4 log out (confirm), 5 password, 6 deactivate, 7 linked services,
 * 10 language, 19 recently deleted, 20 balance, 21 balance history, 22 phone verification,
 * 23 contact us, 24 privacy, 25 push notifications, 26 blocked users. Changes: 8 comments,
 * 9 gallery comments, 11 messages (each sent with PrivacySettingsRequest), 12 night theme.
 * Codes 13/14 are the reply / error of a PrivacySettingsRequest.
 */
public final class LogoutHelper implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
        Response.Listener, Response.ErrorListener {
    /**
     * Owner of the preferences, holding the pending privacy states and the language preference.
     */
    public final SettingsFragment fragment;
    /**
     * Chooses which switch branch runs in each callback; the same value means different things for
     * clicks, changes and replies.
     */
    public final int code;

    public LogoutHelper(SettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    private void open(Class<?> screen) {
        fragment.startActivity(new Intent(fragment.getActivity(), screen));
    }

    /**
     * The method name is appended to the service path, and title is a string resource resolved
     * before it goes into the intent.
     */
    private void openPage(String method, int title) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", "https://service.example/api/v2/method/" + method);
        intent.putExtra("title", fragment.getString(title));
        fragment.startActivity(intent);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any code without its own case, 26 among them, opens the blocked-users screen.
        switch (code) {
            case 0:
                open(ReferralsActivity.class);
                break;
            case 1:
                openPage("app.thanks", R.string.settings_thanks);
                break;
            case 2:
                openPage("app.terms", R.string.settings_terms);
                break;
            case 3:
                // The message is the app name, " v" and the version string, with an OK button that
                // only closes it.
                new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.app_name)
                        .setMessage(fragment.getString(R.string.app_name) + " v" + fragment.getString(R.string.app_version))
                        .setPositiveButton(R.string.action_ok, null).show();
                break;
            case 4: {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(R.string.action_logout);
                builder.setMessage(R.string.msg_logout);
                builder.setCancelable(true);
                // The logout itself happens in LogOutDialogListener: 0 for the No button, 1 for
                // Yes.
                builder.setNegativeButton(R.string.action_no, new LogOutDialogListener(this, 0));
                builder.setPositiveButton(R.string.action_yes, new LogOutDialogListener(this, 1));
                builder.show();
                break;
            }
            case 5:
                open(ChangePasswordActivity.class);
                break;
            case 6:
                open(DeactivateActivity.class);
                break;
            case 7:
                open(ServicesActivity.class);
                break;
            case 10:
                chooseLanguage();
                break;
            case 19:
                open(RecentlyDeletedActivity.class);
                break;
            case 20:
                open(BalanceActivity.class);
                break;
            case 21:
                open(BalanceHistoryActivity.class);
                break;
            case 22:
                open(OtpVerificationActivity.class);
                break;
            case 23:
                open(SupportActivity.class);
                break;
            case 24:
                open(PrivacySettingsActivity.class);
                break;
            case 25:
                open(NotificationsSettingsActivity.class);
                break;
            default:
                open(BlackListActivity.class);
                break;
        }
        // Returning true marks the click as handled for every code.
        return true;
    }

    /** A list of App.languages; the pick becomes the app's language. */
    private void chooseLanguage() {
        // The names array follows the order of App.languages, so the picked index which maps back
        // to the same entry.
        final int count = App.getInstance().languages.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = ((Map) App.getInstance().languages.get(i)).get("lang_name").toString();
        }
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.settings_language_title)
                .setItems(names, (dialog, which) -> {
                    // The chosen lang_id is stored and saved, and the preference summary shows the
                    // picked name.
                    App.getInstance().language = ((Map) App.getInstance().languages.get(which)).get("lang_id").toString();
                    App.getInstance().saveData();
                    fragment.languagePref.setSummary(names[which]);
                }).show();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only Boolean.TRUE gives 1; false, null or any non-Boolean value gives 0.
        int state = Boolean.TRUE.equals(newValue) ? 1 : 0;
        switch (code) {
            case 8:
                // The fragment holds the new state until the server replies; App only takes it in
                // onResponse.
                fragment.allowCommentsState = state;
                send("account.setAllowComments", 0);
                break;
            case 9:
                fragment.allowGalleryCommentsState = state;
                send("account.setAllowGalleryComments", 1);
                break;
            case 11:
                fragment.allowMessagesState = state;
                send("account.setAllowMessages", 2);
                break;
            // Code 12 and any other code land here; the theme switches at once, with no request.
            default:
                AppCompatDelegate.setDefaultNightMode(state == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
        return true;
    }

    private void send(String method, int mode) {
        // Both onResponse and onErrorResponse call hideLoading, so every queued request clears
        // this.
        fragment.showLoading();
        App.getInstance().addToRequestQueue(new PrivacySettingsRequest(fragment, "https://backend.example/api/v2/method/" + method,
                new LogoutHelper(fragment, 13), new LogoutHelper(fragment, 14), mode));
    }

    @Override
    public void onResponse(Object response) {
        fragment.hideLoading();
        try {
            // On success all three fragment states are copied, not just the changed one. When
            // error is true, App keeps its old values while the fragment keeps the new one.
            if (!((JSONObject) response).getBoolean("error")) {
                App app = App.getInstance();
                app.allowComments = fragment.allowCommentsState;
                app.allowGalleryComments = fragment.allowGalleryCommentsState;
                app.allowMessages = fragment.allowMessagesState;
                app.saveData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideLoading();
        // The toast is skipped once the fragment is detached, since it needs the activity.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
