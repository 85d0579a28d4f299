/*
 * Handles the image upload's HTTP reply on OkHttp's worker thread. onResponse and onFailure reduce
 * the outcome to a flag, and finish moves to the UI thread to either send the item through
 * submitItem or clear the fragment's uploading state.
 */
package callback;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import app.ui.NewMarketItemFragment;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The reply to the market item's image upload: the image URL is kept for the item request
 * (draftDescription, sent as imgUrl) and the item is sent; a failed upload ends the posting.
 */
public final class UploadCallback implements Callback {
    public final NewMarketItemFragment fragment;
    public final File imageFile;

    public UploadCallback(NewMarketItemFragment fragment, File imageFile) {
        this.fragment = fragment;
        this.imageFile = imageFile;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body in one go and closes it.
        String responseString = response.body().string();
        boolean uploaded = false;
        try {
            JSONObject json = new JSONObject(responseString);
            // A missing error or imgUrl key throws, lands in the catch, and counts as a failed
            // upload, just like a malformed reply.
            if (!json.getBoolean("error")) {
                fragment.draftDescription = json.getString("imgUrl");
                uploaded = true;
            }
        } catch (Exception e) {
            Log.e("Market upload", "Could not parse reply: " + responseString);
        }
        finish(uploaded);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("Market upload", imageFile.getName() + "|" + e);
        finish(false);
    }

    private void finish(boolean uploaded) {
        // A detached fragment has no activity, so nothing runs and its uploading flag is left as
        // it was.
        if (fragment.getActivity() == null) {
            return;
        }
        // The fragment's views and submitItem have to be used on the UI thread.
        fragment.getActivity().runOnUiThread(() -> {
            if (uploaded) {
                fragment.submitItem();
            } else {
                fragment.uploading = false;
                fragment.hideProgress();
            }
        });
    }
}
