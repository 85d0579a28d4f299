/*
 * Handles the reply to a password-recovery request for RecoveryFragment, serving as both its
 * success and error listener. On every path that returns normally, dialogVisible is cleared and
 * the loading dialog closed.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RecoveryFragment;


import org.json.JSONException;
import org.json.JSONObject;

public final class RecoveryCallback implements Response.Listener, Response.ErrorListener {
    public final RecoveryFragment fragment;

    public RecoveryCallback(RecoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        RecoveryFragment fragment = this.fragment;
        fragment.dialogVisible = false;
        fragment.dismissLoadingDialog();
        Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_data_loading), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        RecoveryFragment fragment = this.fragment;
        try {
            // "error" false means the reset link was sent, and the activity finishes; true means
            // no matching user.
            if (!json.getBoolean("error")) {
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_password_reset_link_sent), Toast.LENGTH_SHORT).show();
                fragment.getActivity().finish();
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_no_such_user_in_bd), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            fragment.dialogVisible = false;
            fragment.dismissLoadingDialog();
            throw throwable;
        }
        fragment.dialogVisible = false;
        fragment.dismissLoadingDialog();
    }
}
