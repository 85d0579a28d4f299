/*
 * Result callback for ChatFragment's image launchers; both lead to the same preview update. Kind 0
 * copies the returned content Uri into image.jpg in App's mediaDir through ImageSaver. Any other
 * kind copies nothing and expects that file to be there already. Either way selectedImagePath
 * points at that file, the preview is reloaded and updateImagePreview runs.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import braterix.social.finixapp.app.App;
import app.social.request.ImageSaver;

import java.io.File;

/**
 * Receives the activity result from one of the registered
 * activity-result launchers.
 */
public final class ImagePickResultHandler implements ActivityResultCallback {

    public final int kind;
    public final ChatFragment fragment;

    public ImagePickResultHandler(ChatFragment owner, int kind) {
        this.kind = kind;
        this.fragment = owner;
    }

    @Override public void onActivityResult(Object result) {
        switch (kind) {
            case 0 -> handleResult((ActivityResult) result);
            default -> handleResult((ActivityResult) result);
        }
    }

    /**
     * Both kinds end with the same fixed file, image.jpg in App's mediaDir, so each new image
     * replaces the previous one.
     */
    public void handleResult(ActivityResult result) {
        switch (kind) {
            case 0 -> {
                // A cancelled result, or one without data, leaves the previous selection and
                // preview as they were.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                        // data.getData() is the picked content Uri. selectedImagePath then names
                        // the copy in mediaDir, not that Uri.
                        imageSaver.saveToMediaDir(data.getData(), "image.jpg");
                        fragment.selectedImagePath = new File(App.getInstance().mediaDir, "image.jpg").getPath();
                        // ImageView ignores setImageURI when given a Uri equal to its current one.
                        // The path here never changes, so clearing to null first is what makes a
                        // new image show.
                        fragment.previewImageView.setImageURI(null);
                        fragment.previewImageView.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "image.jpg")));
                        fragment.updateImagePreview();
                    }
                }
            }
            default -> {
                // Any result code other than RESULT_OK leaves the earlier image in place.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    fragment.selectedImagePath = new File(App.getInstance().mediaDir, "image.jpg").getPath();
                    fragment.previewImageView.setImageURI(null);
                    fragment.previewImageView.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "image.jpg")));
                    fragment.updateImagePreview();
                }
            }
        }
    }
}
