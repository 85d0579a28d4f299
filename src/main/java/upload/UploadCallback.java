/*
 * Handles the OkHttp reply to a profile image upload. The body is parsed off the main thread, the
 * matching URL is stored, and the UI work is posted to the activity's thread. The fragment's
 * uploading flag is cleared both after a reply and after a network failure.
 */
package upload;

import android.util.Log;

import java.io.IOException;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.app.App;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The reply to a profile photo (imgType 0) or cover (imgType 1) upload: the new URL goes into the
 * profile (one's own photo also into App, saved), the progress dialog closes and the profile is redrawn.
 */
public final class UploadCallback implements Callback {
    public final ProfileFragment fragment;
    public final Request request;
    public final int imageType;

    public UploadCallback(ProfileFragment fragment, Request request, int imageType) {
        this.fragment = fragment;
        this.request = request;
        this.imageType = imageType;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is kept in a string for both parsing and the log.
        String responseString = response.body().string();
        try {
            JSONObject json = new JSONObject(responseString);
            // With error true nothing is stored, but the dialog still closes and the profile is
            // redrawn.
            if (!json.getBoolean("error")) {
                if (imageType == 0) {
                    fragment.profile.photoUrl = json.getString("lowPhotoUrl");
                    App.getInstance().photoUrl = fragment.profile.photoUrl;
                    App.getInstance().saveData();
                } else {
                    fragment.profile.coverUrl = json.getString("coverUrl");
                }
            }
        } catch (Exception e) {
            // A malformed reply is logged and then handled like an error reply.
            Log.e("Profile upload", "Could not parse reply: " + responseString);
        }
        // A detached fragment has no activity, so the UI step is skipped.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                fragment.uploading = false;
                fragment.hideProgressDialog();
                fragment.populateProfile();
            });
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("Profile upload", request.toString() + "|" + e);
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // On failure the profile is not redrawn, since nothing in it changed.
            fragment.getActivity().runOnUiThread(() -> {
                fragment.uploading = false;
                fragment.hideProgressDialog();
            });
        }
    }
}
