/*
 * Receives the OkHttp result of a gallery upload for GalleryEditorFragment, with mode 0 for an
 * image and any other mode for a video. When the reply's JSON error flag is false, the returned
 * URLs are copied into the fragment's galleryItem and addGalleryItem is called. A network failure,
 * an error reply or an unreadable body instead clears the fragment's upload flags and hides its
 * progress.
 */
package app.ui;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class MediaResponseCallback implements Callback {
    public final GalleryEditorFragment fragment;
    public final Request request;
    public final int mode;

    public MediaResponseCallback(GalleryEditorFragment fragment, Request request, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        switch (mode) {
            case 0 -> {  // Image Upload callback
                                                // A failed call never reaches the JSON handling, so
                                                // this reset is the only thing that clears the
                                                // upload flags when no response arrived; both
                                                // branches are the same.
                                                clearUploadState();
                                                Log.e("failure", request.toString() + "|" + exception.toString());
                                            }
            default -> {  // Video Upload callback
                                                clearUploadState();
                                                Log.e("failure", request.toString() + "|" + exception.toString());
                                            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read into str once, because an OkHttp response body can be consumed only one
        // time; both branches work from this copy.
        var str = response.body().string();

        switch (mode) {
            case 0 -> {  // Image Upload response
                // ok turns true only after all three URLs are read. A missing key throws before
                // that, so the item is not added, but any fields read before the missing one stay
                // set on galleryItem.
                boolean ok = false;
                try {
                    final JSONObject json = new JSONObject(str);
                    if (!json.getBoolean("error")) {
                        fragment.galleryItem.imgUrl = json.getString("normalPhotoUrl");
                        fragment.galleryItem.originImgUrl = json.getString("originPhotoUrl");
                        fragment.galleryItem.previewImgUrl = json.getString("previewPhotoUrl");
                        ok = true;
                    }
                    Log.d("My App", response.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + t.getMessage() + "\"");
                } finally {
                    Log.e("response", str);
                    // The finally block makes the choice in every case, including a parse failure:
                    // the item is either added or the upload state is cleared.
                    if (ok) {
                        GalleryEditorFragment.addGalleryItem(fragment);
                    } else {
                        clearUploadState();
                    }
                }
            }
            default -> {  // Video Upload response
                Log.e("response", str);
                boolean ok = false;
                try {
                    final JSONObject json = new JSONObject(str);
                    if (!json.getBoolean("error")) {
                        // The video case needs both videoFileUrl and imgFileUrl; if either is
                        // missing, ok stays false.
                        fragment.galleryItem.videoUrl = json.getString("videoFileUrl");
                        fragment.galleryItem.previewVideoImgUrl = json.getString("imgFileUrl");
                        ok = true;
                    }
                    Log.d("My App", response.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + t.getMessage() + "\"");
                } finally {
                    Log.e("response", str);
                    if (ok) {
                        GalleryEditorFragment.addGalleryItem(fragment);
                    } else {
                        clearUploadState();
                    }
                }
            }
        }
    }

    /**
     * Resets all three upload flags together, whichever kind of upload was running, and then hides
     * the progress indicator.
     */
    private void clearUploadState() {
        fragment.isUploadingImage = Boolean.FALSE;
        fragment.isUploading = Boolean.FALSE;
        fragment.isCompressingVideo = Boolean.FALSE;
        fragment.hideProgress();
    }
}
