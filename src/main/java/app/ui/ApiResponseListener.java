/*
 * Receives the reply to the group-settings save for GroupSettingsFragment, and either finishes the
 * activity or keeps it open with a toast. Both paths first drop the reply if the fragment is
 * detached, then hide the progress dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import braterix.social.finixapp.GroupSettingsFragment;
import braterix.social.finixapp.R;

/**
 * Reply of group.saveSettings: on success the settings screen closes with RESULT_OK (the group
 * page reloads), on an error it stays open with a toast.
 */
public final class ApiResponseListener implements Response.Listener, Response.ErrorListener {
    public final GroupSettingsFragment fragment;

    public ApiResponseListener(GroupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        try {
            // Only a false error flag finishes the screen. A true flag, or a reply without a
            // readable flag, falls through to the toast below.
            if (!((JSONObject) response).getBoolean("error")) {
                // The result intent carries no data, only RESULT_OK.
                fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
                fragment.getActivity().finish();
                // Returning here keeps the success path from also showing the error toast.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(fragment.getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.hideProgress();
            Toast.makeText(fragment.getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
