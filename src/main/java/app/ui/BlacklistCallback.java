/*
 * Handles the server reply to a blacklist request made from a profile dialog. A reply whose
 * "error" flag is false marks the shown profile as blocked and shows a toast. Any parsed reply or
 * network error then clears the fragment's uploading flag and hides its progress dialog. Both
 * callbacks reach the ProfileFragment through the listener passed in, and they act only while that
 * fragment is attached to an activity; otherwise they just log.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlacklistCallback implements Response.Listener, Response.ErrorListener {

	public final ProfileDialogClickListener fragment;

	public BlacklistCallback(ProfileDialogClickListener s) {
		fragment = s;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject o = (JSONObject) response;
		final ProfileDialogClickListener listener = fragment;
		if (listener.profileFragment.isAdded() && listener.profileFragment.getActivity() != null) {
			ProfileFragment p = listener.profileFragment;
			try {
				// getBoolean throws JSONException if "error" is missing or not a boolean, and the
				// finally block still clears the progress state. A reply with error true changes
				// nothing but that state.
				if (!o.getBoolean("error")) {
					p.profile.blocked = true;
					Toast.makeText(p.getActivity(), p.getString(R.string.msg_profile_added_to_blacklist), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				p.uploading = Boolean.FALSE;
				p.hideProgressDialog();
			}
		} else Log.e("ERROR", "ProfileFragment Not Added to Activity");
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ProfileDialogClickListener listener = fragment;
		if (listener.profileFragment.isAdded() && listener.profileFragment.getActivity() != null) {
			ProfileFragment p = listener.profileFragment;
			p.uploading = Boolean.FALSE;
			p.hideProgressDialog();
		} else {
			Log.e("ERROR", "ProfileFragment Not Added to Activity");
		}
	}
}
