/*
 * One object serves as both the reply and the error listener of the upgrade request. A successful
 * reply updates the App singleton and saves it, and a refused one shows a toast. Every path,
 * including a JSON parse failure, ends in finish, which clears the fragment's pending flag and
 * closes its dialog.
 */
package app.callback;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.UpgradeFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * Reply (kind 6) and error (kind 7) of account.upgrade: on success the account's new balance and
 * the bought feature (2 verified badge, 3 ghost mode, 4 no ads) are kept in App; either way the
 * progress dialog closes and the buttons are redrawn.
 */
public final class ImageOptions implements Response.Listener, Response.ErrorListener {
    public final int type;
    public final int credits;
    public final int kind;
    public final UpgradeFragment fragment;

    public ImageOptions(int type, int credits, int kind, UpgradeFragment fragment) {
        this.type = type;
        this.credits = credits;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            if (!json.getBoolean("error")) {
                App app = App.getInstance();
                // The server's balance wins; without it the cost is subtracted locally, so balance
                // 100 and credits 30 leave 70.
                app.balance = json.optInt("balance", app.balance - credits);
                // Any type other than 2 or 3 is taken as the no-ads purchase.
                if (type == 2) {
                    app.verified = 1;
                } else if (type == 3) {
                    app.ghostMode = 1;
                } else {
                    app.adsDisabled = 1;
                }
                app.saveData();
            } else if (fragment.isAdded()) {
                // Toasts are shown only while the fragment is attached, since getActivity returns
                // null otherwise.
                Toast.makeText(fragment.getActivity(), R.string.error_credits, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after a JSONException too, so the dialog never stays open.
            finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void finish() {
        // The flag is cleared before the dialog is dismissed, and the buttons are redrawn only
        // while the fragment is attached.
        fragment.progressRequested = Boolean.FALSE;
        fragment.dismissProgress();
        if (fragment.isAdded()) {
            fragment.refreshButtons();
        }
    }
}
