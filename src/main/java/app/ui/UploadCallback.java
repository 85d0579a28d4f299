/*
 * Receives OkHttp results for one media upload, identified by its index in the NewItemFragment's
 * mediaList, with mode 0 handling an image and any other mode a video. On a response it stores the
 * returned URLs on that Media entry, then calls onMediaUploaded with the same index whether or not
 * the body parsed as JSON. On a network failure it clears all three upload flags and calls
 * updateUploadState instead.
 */
package app.ui;

import android.util.Log;

import app.model.Media;
import braterix.social.finixapp.NewItemFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class UploadCallback implements Callback {
    /**
     * 0 picks image handling and every other value picks video handling, in both callbacks.
     */
    public final int mode;

    public final NewItemFragment fragment;
    public final Request request;
    /**
     * Index into fragment.mediaList read by both branches, so it points at a different entry if
     * the list shifts before the response arrives.
     */
    public final int position;

    public UploadCallback(NewItemFragment fragment, Request request, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.request = request;
        this.position = position;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException { // Called when the server responds to an upload request.
        // string() consumes the body, so each branch reads it just once and reuses the resulting
        // text for parsing and logging.
        ResponseBody response_body = response.body();
        switch(this.mode) {
            case 0: {
                String responseString = response_body.string(); // Read the response body once as a String.
                try {
                    JSONObject responseObject = new JSONObject(responseString); // Generate a JSONObject from the response.
                    if (!responseObject.getBoolean("error")) { // Check if the upload was successful.
                        Media media = (Media) this.fragment.mediaList.get(this.position);
                        media.imageUrl = responseObject.getString("imgUrl"); // Remember the server-returned URL of the uploaded file
                    } else {
                        // On a server error the image entry is removed by index, and
                        // onMediaUploaded still receives that same index.
                        this.fragment.mediaList.remove(position);
                    }

                    Log.d("My App", response.toString());
                } catch (Throwable tx) {
                    try {
                        Log.e("My App", "Could not parse malformed JSON: \"" + tx.getMessage() + "\"");
                    } finally {
                        Log.e("response", responseString);
                        fragment.onMediaUploaded(position);
                    }
                    return;
                }
                Log.e("response", responseString);
                fragment.onMediaUploaded(this.position);
                return;
            }

            default: {
                String responseString = response_body.string(); // Read the response body once as a String.
                Log.e("response", responseString);
                try {
                    JSONObject responseObject = new JSONObject(responseString); // Generate a JSONObject from the response.
                    // Unlike mode 0, a server error leaves the entry in place; the preview and
                    // video URLs are set only on success.
                    if (!responseObject.getBoolean("error")) {
                        Media media = (Media) this.fragment.mediaList.get(this.position);
                        media.imageUrl = responseObject.getString("imgFileUrl"); // Remember the server-returned URL of the uploaded preview image
                        media = (Media) this.fragment.mediaList.get(this.position);
                        media.videoUrl = responseObject.getString("videoFileUrl"); // Remember the server-returned URL of the uploaded video
                    }

                    Log.d("My App", response.toString());
                } catch (Throwable t1) {
                    try {
                        Log.e("My App", "Could not parse malformed JSON: \"" + t1.getMessage() + "\"");
                    } finally {
                        Log.e("response", responseString);
                        fragment.onMediaUploaded(position);
                    }
                    return;
                }
                Log.e("response", responseString);
                fragment.onMediaUploaded(this.position);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call call, IOException ex) {
        // Both modes clear the same three flags before updateUploadState runs; only mode 0 adds
        // the exception text to the log.
        switch(this.mode) {
            case 0: {
                Boolean mFinishedUpload = false;
                this.fragment.uploadActive = mFinishedUpload;
                this.fragment.imageUploadActive = mFinishedUpload;
                this.fragment.videoUploadActive = mFinishedUpload;

                this.fragment.updateUploadState();
                Log.e("failure", this.request.toString() + "|" + ex.toString());
                return;
            }
            default: {
                Boolean mFinishedUpload = false;
                this.fragment.uploadActive = mFinishedUpload;
                this.fragment.imageUploadActive = mFinishedUpload;
                this.fragment.videoUploadActive = mFinishedUpload;

                this.fragment.updateUploadState();
                Log.e("failure", this.request.toString());
                return;
            }
        }
    }
}
