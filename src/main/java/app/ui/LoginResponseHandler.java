/*
 * Handles the login reply for RegisterActivityResultHandler's activity: App.authorize decides
 * whether the reply is accepted, App.state then chooses between entering MainActivity and logging
 * out a blocked account, and a rejected or failed reply shows a loading-error toast. Every path,
 * including onErrorResponse, ends by hiding the activity's progress indicator.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.widget.Toast;

import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;


import org.json.JSONObject;

public final class LoginResponseHandler implements Response.Listener, Response.ErrorListener {

    public final RegisterActivityResultHandler owner;


    public LoginResponseHandler(RegisterActivityResultHandler owner) {
        this.owner = owner;
    }


    @Override
    public void onResponse(Object obj) {

        final JSONObject response = (JSONObject) obj;
        final App mApp = App.getInstance();
        final RegisterActivityResultHandler registerActivityResultHandler = owner;

        // When authorize returns false nothing is saved and the user stays on the current screen
        // with the error toast.
        if (mApp.authorize(response)) {

            // State 0 and every state other than 2 behave the same: save the account data, then
            // start MainActivity.
            if (mApp.state == 0) {
                mApp.saveData();
                // continue to main activity
                final Intent mainIntent = new Intent(registerActivityResultHandler.activity, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the existing activities from the task,
                // so Back from MainActivity does not return to the registration screen.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                registerActivityResultHandler.activity.startActivity(mainIntent);

            } else if (mApp.state == 2) {
                // logout and show warning
                mApp.logout();
                Toast.makeText(registerActivityResultHandler.activity, registerActivityResultHandler.activity.getText(R.string.msg_account_blocked), Toast.LENGTH_SHORT).show();

            } else {
                mApp.saveData();
                // continue to main activity
                final Intent mainIntent = new Intent(registerActivityResultHandler.activity, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                registerActivityResultHandler.activity.startActivity(mainIntent);
            }

        } else{

            Toast.makeText(registerActivityResultHandler.activity, registerActivityResultHandler.activity.getText(
                    R.string.error_data_loading), Toast.LENGTH_LONG).show();

        }

        // hide progress
        registerActivityResultHandler.activity.hideProgress();
    }


    @Override
    public void onErrorResponse(VolleyError apiError) {
        final RegisterActivityResultHandler registerActivityResultHandler = owner;
        Toast.makeText(registerActivityResultHandler.activity,
                registerActivityResultHandler.activity.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
        // hide progress
        registerActivityResultHandler.activity.hideProgress();
    }

}
