/*
 * Handles the server reply to an OAuth sign-in started from the MediaFragment held as the
 * LoginOauthData target. App.authorize decides success. App.state then chooses between opening
 * MainActivity and logging out a blocked account. The loading dialog is dismissed after a reply
 * and after a failure.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONObject;

import app.flow.LoginOauthData;

public final class SignInCallback implements Response.Listener, Response.ErrorListener {
    public final LoginOauthData holder;

    public SignInCallback(LoginOauthData holder) {
        this.holder = holder;
    }


    @Override
    public void onResponse(Object response) {
        Intent intent;
        JSONObject json = (JSONObject) response;
        if (App.getInstance().authorize(json)) {
            if (App.getInstance().state == 0) {
                // holder.target is cast to MediaFragment throughout this class; any other target
                // type throws ClassCastException.
                intent = new Intent(((MediaFragment) holder.target).getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back
                // cannot return to the sign-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((MediaFragment) holder.target).startActivity(intent);
            } else if (App.getInstance().state == 2) {
                App.getInstance().logout();
                Toast.makeText(((MediaFragment) holder.target).getActivity(), ((MediaFragment) holder.target).getText(R.string.msg_account_blocked), Toast.LENGTH_SHORT).show();
            } else {
                // Only this branch calls saveData before MainActivity starts. State 0 starts it
                // directly.
                App.getInstance().saveData();
                intent = new Intent(((MediaFragment) holder.target).getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((MediaFragment) holder.target).startActivity(intent);
            }
        } else {
            Toast.makeText(((MediaFragment) holder.target).getActivity(), ((MediaFragment) holder.target).getString(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, authorization failure included, so the dialog closes once the
        // reply is handled.
        if (((MediaFragment) holder.target).loadingDialog.isShowing()) {
            ((MediaFragment) holder.target).loadingDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Google", "signInWithCredential:failure");
        Toast.makeText(((MediaFragment) holder.target).getActivity(), ((MediaFragment) holder.target).getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
        if (((MediaFragment) holder.target).loadingDialog.isShowing()) {
            ((MediaFragment) holder.target).loadingDialog.dismiss();
        }
    }
}
