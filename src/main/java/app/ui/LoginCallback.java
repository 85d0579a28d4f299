package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import common.ValueHolder;
import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONObject;

/**
 * Handles both outcomes of the login request. The fragment is read through the holder each time,
 * so it must still be set when the response arrives.
 */
public final class LoginCallback implements Response.Listener, Response.ErrorListener {
    public final ValueHolder fragmentRef;

    public LoginCallback(ValueHolder componentRef) {
        this.fragmentRef = componentRef;
    }

    @Override
    public final void onResponse(Object response) {

        JSONObject json = (JSONObject) response;

        // If authorize returns false, only a generic loading error is shown and the user stays on
        // the login screen.
        if (App.getInstance().authorize(json)) {

            // State 2 logs out and shows the blocked-account message. State 0 and every other
            // state save the session and continue into the app.
            if (App.getInstance().accountState == 0) {

                App.getInstance().saveData();
                Intent intent = new Intent(((LoginFragment) fragmentRef.value).getActivity(), MainActivity.class);
                // Clearing the task means Back from the main screen cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((LoginFragment) fragmentRef.value).startActivity(intent);

            } else if (App.getInstance().accountState == 2) {

                App.getInstance().logout();
                Toast.makeText(((LoginFragment) fragmentRef.value).getActivity(), ((LoginFragment) fragmentRef.value).getText(R.string.msg_account_blocked), Toast.LENGTH_SHORT).show();

            } else {

                App.getInstance().saveData();
                Intent intent = new Intent(((LoginFragment) fragmentRef.value).getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((LoginFragment) fragmentRef.value).startActivity(intent);

            }

        } else {
            Toast.makeText(((LoginFragment) fragmentRef.value).getActivity(), ((LoginFragment) fragmentRef.value).getString(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
        }

        ((LoginFragment) fragmentRef.value).showProgress = Boolean.FALSE;
        ((LoginFragment) fragmentRef.value).hideProgress();

    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {

        // The failure path uses a long toast and, like success, always clears the progress state
        // afterwards.
        Log.e("Google", "signInWithCredential:failure");
        Toast.makeText(((LoginFragment) fragmentRef.value).getActivity(), ((LoginFragment) fragmentRef.value).getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
        ((LoginFragment) fragmentRef.value).showProgress = Boolean.FALSE;
        ((LoginFragment) fragmentRef.value).hideProgress();

    }
}
