/*
 * Volley listener for the Google sign-in request, acting on the AppActivity held in holder.target.
 * When authorize succeeds, it saves session data and opens MainActivity as a fresh task, except
 * for state 2, which logs out and shows a blocked toast. A failed authorize or a network error
 * shows a data loading toast. Every path ends by hiding the progress dialog.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.flow.LoginOauthData;

import org.json.JSONObject;

public final class GoogleSignInHandler implements Response.Listener, Response.ErrorListener {
    /**
     * holder.target must be an AppActivity, because every callback casts it and any other type
     * throws ClassCastException.
     */
    public final LoginOauthData holder;

    public GoogleSignInHandler(LoginOauthData holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Object response) {
        final JSONObject jSONObject = (JSONObject) response;

        if (App.getInstance().authorize(jSONObject)) {
            if (App.getInstance().state == 0) {
                App.getInstance().saveData();
                android.content.Intent i = new android.content.Intent((AppActivity) holder.target, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the back stack, so Back from
                // MainActivity cannot return to the sign-in screen.
                i.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK |
                        android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((AppActivity) holder.target).startActivity(i);

            } else if (App.getInstance().state == 2) {
                // State 2 is the only authorized state whose session is not kept: it logs out
                // before showing the toast.
                App.getInstance().logout();
                android.widget.Toast.makeText((AppActivity) holder.target, ((AppActivity) holder.target).getText(R.string.msg_account_blocked), android.widget.Toast.LENGTH_SHORT).show();
            } else {
                App.getInstance().saveData();
                android.content.Intent i = new android.content.Intent((AppActivity) holder.target, MainActivity.class);
                i.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((AppActivity) holder.target).startActivity(i);

            }
        } else {

            android.widget.Toast.makeText((AppActivity) holder.target, ((AppActivity) holder.target).getString(R.string.error_data_loading), android.widget.Toast.LENGTH_SHORT).show();

        }
        ((AppActivity) holder.target).hideProgressDialog();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("Google", "signInWithCredential:failure");
        android.widget.Toast.makeText((AppActivity) holder.target, ((AppActivity) holder.target).getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
        ((AppActivity) holder.target).hideProgressDialog();
    }

}
