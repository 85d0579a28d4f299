/*
 * Handles activity results for NewMarketItemFragment's image picker, routing both request codes to
 * handleResult(). Code 0 takes a picked image URI and copies it into the public Pictures folder
 * under a newly generated .jpg name. It records that name in draftTitle and the full path in
 * selectedImagePath. Any other code reuses draftTitle to find a file already written there. Both
 * then show the file in itemImage through a FileProvider URI whose authority is the package name
 * plus ".provider".
 */
package app.ui;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.os.Environment;

import androidx.core.content.FileProvider;

import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;

import java.io.File;

public final class ImagePickCallback implements ActivityResultCallback {
    public final int requestCode;
    public final NewMarketItemFragment fragment;

    /**
     * i is the request code that selects the branch in handleResult().
     */
    public ImagePickCallback(NewMarketItemFragment newItemFragment, int i) {
        this.requestCode = i;
        this.fragment = newItemFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.requestCode;
        switch (i) {
            case 0:
                handleResult((ActivityResult) obj);
                return;
            default:
                handleResult((ActivityResult) obj);
                return;
        }
    }

    public final void handleResult(ActivityResult activityResult) {
        int i = this.requestCode;
        NewMarketItemFragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Only an OK result with non-null data is used. Anything else leaves the
                // fragment unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    fragment.imageUri = activityResult.getData().getData();
                    // The name is set before saving because the same draftTitle builds
                    // selectedImagePath below.
                    fragment.draftTitle = ImageSaver.generateFileName() + ".jpg";
                    new ImageSaver(App.getInstance().getApplicationContext()).saveToPictures(fragment.imageUri, fragment.draftTitle);
                    fragment.selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fragment.draftTitle;
                    // The null set comes first because ImageView.setImageURI skips reloading when
                    // given a URI equal to its current one. The second branch points at the same
                    // path every time, so it relies on this to show new content.
                    fragment.itemImage.setImageURI(null);
                    fragment.itemImage.setImageURI(FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(fragment.selectedImagePath)));
                    return;
                }
                return;
            default:
                // This branch needs no result data and reuses the existing draftTitle, so draftTitle must
                // already name a file in Pictures.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    fragment.selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fragment.draftTitle;
                    fragment.itemImage.setImageURI(null);
                    fragment.itemImage.setImageURI(FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(fragment.selectedImagePath)));
                    return;
                }
                return;
        }
    }
}
