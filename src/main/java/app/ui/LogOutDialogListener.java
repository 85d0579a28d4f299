/*
 * Handles a log-out confirmation dialog. Index 0 cancels it. Any other index shows the settings
 * screen's loading state and queues an account log-out request, with LogoutResponseHandler
 * receiving both success and error.
 */
package app.ui;

import com.android.volley.DefaultRetryPolicy;

import android.content.DialogInterface;

import braterix.social.finixapp.app.App;

import java.util.concurrent.TimeUnit;

public final class LogOutDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final LogoutHelper fragment;

    public LogOutDialogListener(LogoutHelper fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                dialog.cancel();
                break;
            default:
                SettingsFragment session = fragment.fragment;
                session.loadingShown = true;
                session.showLoading();

                ParamsRequest2 logOut = new ParamsRequest2(this, "https://backend.example/api/v2/method/account.logOut", new LogoutResponseHandler(this), new LogoutResponseHandler(this), 8);
                // Timeout 15000 ms with one retry; Volley grows the timeout by itself times the
                // multiplier 1, so the retry waits 30000 ms.
                logOut.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(15), 1, 1f));
                App.getInstance().addToRequestQueue(logOut);
        }
    }
}
