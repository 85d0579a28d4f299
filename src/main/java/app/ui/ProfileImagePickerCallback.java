package app.ui;

import android.app.Activity;

import f.a_2;
import f.b_2;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.app.App;
import app.social.request.ImageSaver;

import java.io.File;

public final class ProfileImagePickerCallback implements b_2 {
    public final int mode;
    public final ProfileFragment fragment;

    public ProfileImagePickerCallback(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        // Both branches delegate identically. The mode is read again inside handleActivityResult.
        switch (mode) {
            case 0:
                handleActivityResult((a_2) obj);
                return;
            default:
                handleActivityResult((a_2) obj);
                return;
        }
    }

    // Mode 0 saves the returned image into the image file before uploading; other modes upload the file as it is.
    public final void handleActivityResult(a_2 activityResult) {
        int mode = this.mode;

        ProfileFragment profileFragment = fragment;
        switch (mode) {
            case 0: {

                // Mode 0 needs the returned intent because its data URI is what gets saved. The
                // other mode only needs RESULT_OK, since it uploads an existing file.
                if (activityResult.a == Activity.RESULT_OK && activityResult.b != null) {
                    new ImageSaver(App.getInstance().getApplicationContext()).save(activityResult.b.getData(), "image.jpg");

                    // This uses the same file name that was passed to save above, so the upload
                    // picks up that image.
                    File output = new File(App.getInstance().imageDirectory, "image.jpg");
                    profileFragment.uploadImage(output, profileFragment.pendingCount);
                }
            }
            break;
            default: {
                if (activityResult.a == Activity.RESULT_OK) {
                    File output = new File(App.getInstance().imageDirectory, "image.jpg");

                        profileFragment.uploadImage(output, profileFragment.pendingCount);
                }
            }
        }
    }
}
