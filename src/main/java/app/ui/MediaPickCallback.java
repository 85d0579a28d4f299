/*
 * Handles activity results for GalleryEditorFragment's media attachment, routing every request
 * code to handleResult(). Each accepted branch sets mediaPath and mediaType (1 for video, 0 for
 * image) before calling refreshMediaPreview(). Code 0 takes a video already at
 * mediaDir/src_video.mp4, and code 1 takes a picked video file. Code 2 copies a picked image to
 * mediaDir/image.jpg, and any other code uses an image.jpg already in mediaDir.
 */
package app.ui;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;

import java.io.File;

public final class MediaPickCallback implements ActivityResultCallback {
    public final int requestCode;
    public final GalleryEditorFragment fragment;

    /**
     * i is the request code that picks the branch in handleResult().
     */
    public MediaPickCallback(GalleryEditorFragment galleryEditorFragment, int i) {
        this.requestCode = i;
        this.fragment = galleryEditorFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.requestCode;
        switch (i) {
            case 0:
                handleResult((ActivityResult) obj);
                return;
            case 1:
                handleResult((ActivityResult) obj);
                return;
            case 2:
                handleResult((ActivityResult) obj);
                return;
            default:
                handleResult((ActivityResult) obj);
                return;
        }
    }

    public final void handleResult(ActivityResult activityResult) {
        int i = this.requestCode;
        GalleryEditorFragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Only a result code of 100 is handled here. The video must already be in mediaDir as
                // src_video.mp4.
                if (activityResult.getResultCode() == 100) {
                    File videoFile = new File(App.getInstance().mediaDir, "src_video.mp4");
                    if (videoFile.exists()) {
                        // The size is only logged, and no limit applies in this branch.
                        Log.e("MyApp file size: ", Long.toString(videoFile.length()));
                        fragment.mediaPath = videoFile.getPath();
                        // Thumbnail kind 1 is MediaStore's mini size. The preview below then loads
                        // mp4_thumbnail.jpg from mediaDir.
                        new ImageSaver(fragment.getActivity().getApplicationContext()).saveVideoThumbnail(ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), 1));
                        fragment.thumbnail.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg")));
                        fragment.mediaType = 1;
                    }
                    // refreshMediaPreview() runs even when src_video.mp4 is missing, with
                    // mediaPath and mediaType left as they were.
                    fragment.refreshMediaPreview();
                    return;
                }
                return;
            case 1:
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    fragment.mediaPath = ImageSaver.getPath(activityResult.getData().getData());
                    // Videos over 2,000,000,000 bytes are rejected: mediaPath is cleared and a
                    // toast is shown, while mediaType and the preview stay unchanged.
                    // File.length() returns 0 for a missing file, so a missing file passes this
                    // check.
                    if (new File(fragment.mediaPath).length() > 2000000000L) {
                        fragment.mediaPath = "";
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_video_too_large), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Unlike code 0, this branch leaves the thumbnail view untouched.
                    new ImageSaver(App.getInstance().getApplicationContext()).saveVideoThumbnail(ThumbnailUtils.createVideoThumbnail(fragment.mediaPath, 1));
                    fragment.mediaType = 1;
                    fragment.refreshMediaPreview();
                    return;
                }
                return;
            case 2:
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    new ImageSaver(App.getInstance().getApplicationContext()).saveToMediaDir(activityResult.getData().getData(), "image.jpg");
                    // The picked image always goes to the fixed name image.jpg, so each pick
                    // overwrites the previous one.
                    fragment.mediaPath = new File(App.getInstance().mediaDir, "image.jpg").getPath();
                    fragment.thumbnail.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "image.jpg")));
                    fragment.mediaType = 0;
                    fragment.refreshMediaPreview();
                    return;
                }
                return;
            default:
                // This branch needs no result data and assumes image.jpg has already been written to
                // mediaDir.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    fragment.mediaPath = new File(App.getInstance().mediaDir, "image.jpg").getPath();
                    fragment.thumbnail.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "image.jpg")));
                    fragment.mediaType = 0;
                    fragment.refreshMediaPreview();
                    return;
                }
                return;
        }
    }
}
