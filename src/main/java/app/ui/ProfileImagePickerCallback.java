/*
 * Receives the result of an image pick or capture launched from the profile screen and uploads
 * image.jpg from the app's media directory. Both modes end by passing that file and the fragment's
 * pendingCount to uploadImage; only mode 0 first writes the returned image into that file.
 */
package app.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.app.App;
import app.social.request.ImageSaver;

import java.io.File;

public final class ProfileImagePickerCallback implements ActivityResultCallback {
    public final int mode;
    public final ProfileFragment fragment;

    public ProfileImagePickerCallback(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (mode) {
            case 0:
                handleActivityResult((ActivityResult) obj);
                return;
            default:
                handleActivityResult((ActivityResult) obj);
                return;
        }
    }

    // Mode 0 saves the returned image into the image file before uploading; other modes upload the file as it is.
    public final void handleActivityResult(ActivityResult activityResult) {
        int mode = this.mode;

        ProfileFragment profileFragment = fragment;
        switch (mode) {
            case 0: {

                // A cancelled pick, or a result with no data, uploads nothing.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    // The picked content is copied into mediaDir under the same name the File
                    // below opens, so the upload reads the copy just saved.
                    new ImageSaver(App.getInstance().getApplicationContext()).saveToMediaDir(activityResult.getData().getData(), "image.jpg");

                    File output = new File(App.getInstance().mediaDir, "image.jpg");
                    profileFragment.uploadImage(output, profileFragment.pendingCount);
                }
            }
            break;
            default: {
                // Only the result code is checked: nothing here writes image.jpg, so this path
                // relies on it already being in mediaDir.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    File output = new File(App.getInstance().mediaDir, "image.jpg");

                        profileFragment.uploadImage(output, profileFragment.pendingCount);
                }
            }
        }
    }
}
