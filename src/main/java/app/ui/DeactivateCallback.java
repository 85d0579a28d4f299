/*
 * Receives Volley results for the account-deactivation screen. Action 0 handles a response that
 * checks the password, and any other action handles the final logout response. Both response paths
 * and every error path reset the fragment's loggingOut flag and dismiss its progress dialog.
 * Because that reset runs in finally blocks and in onErrorResponse, the dialog closes even on a
 * failed request or a malformed reply.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.widget.Toast;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.DeactivateFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeactivateCallback implements Response.Listener, Response.ErrorListener {
    public final int action;
    public final DeactivateFragment fragment;

    public DeactivateCallback(DeactivateFragment deactivateFragment, int action) {
        this.action = action;
        this.fragment = deactivateFragment;
    }

    /**
     * Action 0 tolerates a missing "error" key and then does nothing beyond the cleanup. The other
     * action calls getBoolean directly, so a missing key throws a JSONException that is printed,
     * and the finally block still runs.
     */
    public final void handleResponse(JSONObject jSONObject) {
        int action = this.action;
        DeactivateFragment deactivateFragment = this.fragment;
        switch (action) {
            case 0:
                try {
                    if (jSONObject.has("error")) {
                        // A true error flag means the password was rejected. False moves on to the
                        // fragment's logOut step.
                        if (jSONObject.getBoolean("error")) {
                            Toast.makeText(deactivateFragment.getActivity(), deactivateFragment.getText(R.string.error_password), Toast.LENGTH_SHORT).show();
                        } else {
                            deactivateFragment.logOut();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    deactivateFragment.loggingOut = false;
                    deactivateFragment.dismissProgress();
                }
                return;
            default:
                try {
                    // Only a false error flag ends the session. A true flag just clears the
                    // progress state.
                    if (!jSONObject.getBoolean("error")) {
                        // logout clears the session and saves the empty one.
                        App.getInstance().logout();
                        Intent intent = new Intent(deactivateFragment.getActivity(), AppActivity.class);
                        // AppActivity starts in a fresh task with the old back stack cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        deactivateFragment.startActivity(intent);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } finally {
                    deactivateFragment.loggingOut = false;
                    deactivateFragment.dismissProgress();
                }
                return;
        }
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        switch (this.action) {
            case 0:
                handleResponse((JSONObject) obj);
                return;
            default:
                handleResponse((JSONObject) obj);
                return;
        }
    }

    @Override // Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        switch (this.action) {
            case 1: {
                DeactivateFragment deactivateFragment = this.fragment;
                deactivateFragment.loggingOut = false;
                deactivateFragment.dismissProgress();
                return;
            }
            default: {
                DeactivateFragment deactivateFragment = this.fragment;
                deactivateFragment.loggingOut = false;
                deactivateFragment.dismissProgress();
                return;
            }
        }
    }
}
