/*
 * Handles the result of an activity launched for an image and passes the file to the owning
 * GroupFragment, setting its imageUri, imageName and imagePath before calling attachImage. Kind 0
 * takes a picked content URI, copies it into the public Pictures directory under a freshly
 * generated .jpg name and attaches that copy. Any other kind expects owner.imageName to be set
 * before the launch and rebuilds the path from it. Nothing happens unless the result code is
 * RESULT_OK.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import braterix.social.finixapp.app.App;

import java.io.File;

import app.social.request.ImageSaver;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ImagePickerResultHandler implements ActivityResultCallback {
    public final int kind;
    public final GroupFragment owner;
    public ImagePickerResultHandler(GroupFragment owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final void onActivityResult(Object obj) {
        // Both branches do the same thing; the split by kind happens inside handleImagePicked.
        switch (kind) {
            case 0:
                handleImagePicked((ActivityResult)obj);
                break;
            default:
                handleImagePicked((ActivityResult)obj);
                break;
        }
    }

    public final void handleImagePicked(ActivityResult result) {
        switch (kind) {
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();

                    if (data != null) {
                        owner.imageUri = data.getData();
                        owner.imageName = ImageSaver.generateFileName() + ".jpg";

                        ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                        imageSaver.saveToPictures(owner.imageUri, owner.imageName);

                        // The path is rebuilt from the same name passed to saveToPictures, so
                        // attachImage receives a File rather than the content URI.
                        owner.imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + owner.imageName;

                        File file = new File(owner.imagePath);
                        owner.attachImage(file);
                    }
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();

                    // A null intent or URI keeps the earlier imageUri, and the file named by
                    // imageName is still attached.
                    if (data != null && data.getData() != null) {
                        owner.imageUri = data.getData();
                    }
                    owner.imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + owner.imageName;

                    File file = new File(owner.imagePath);
                    owner.attachImage(file);
                }
                break;
        }
    }
}
