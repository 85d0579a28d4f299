package app.ui;

import android.os.Environment;

import androidx.core.content.FileProvider;

import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;

import java.io.File;

/**
 * Both request kinds go to handleResult, where requestCode alone decides the branch.
 */
public final class ImagePickCallback implements f.b_2 {
    public final int requestCode;
    public final NewItemFragment2 fragment;

    public ImagePickCallback(NewItemFragment2 newItemFragment, int i) {
        this.requestCode = i;
        this.fragment = newItemFragment;
    }

    @Override
    public final void a(Object obj) {
        int i = this.requestCode;
        switch (i) {
            case 0:
                handleResult((f.a_2) obj);
                return;
            default:
                handleResult((f.a_2) obj);
                return;
        }
    }

    public final void handleResult(f.a_2 activityResult) {
        int i = this.requestCode;
        NewItemFragment2 fragment = this.fragment;
        switch (i) {
            case 0:
                // Only a result whose a is -1 with a non-null b is used. Anything else leaves the
                // fragment unchanged.
                if (activityResult.a == -1 && activityResult.b != null) {
                    fragment.imageUri = activityResult.b.getData();
                    // Each pick gets a fresh file name, stored as draftTitle so the path below
                    // points at the saved copy.
                    fragment.draftTitle = ImageSaver.newFileName() + ".jpg";
                    new ImageSaver(App.getInstance().getApplicationContext()).saveToPictures(fragment.imageUri, fragment.draftTitle);
                    fragment.selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fragment.draftTitle;
                    // Setting null first makes the ImageView reload even when the new URI equals
                    // the current one.
                    fragment.itemImage.setImageURI(null);
                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider", or getUriForFile throws IllegalArgumentException.
                    fragment.itemImage.setImageURI(FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(fragment.selectedImagePath)));
                    return;
                }
                return;
            default:
                // This branch needs no b and reuses the existing draftTitle, so draftTitle must
                // already name a file in Pictures.
                if (activityResult.a == -1) {
                    fragment.selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fragment.draftTitle;
                    fragment.itemImage.setImageURI(null);
                    fragment.itemImage.setImageURI(FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(fragment.selectedImagePath)));
                    return;
                }
                return;
        }
    }
}
