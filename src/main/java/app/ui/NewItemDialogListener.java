/*
 * Handles clicks in the new-post screen's dialogs, with the behaviour chosen by the index given at
 * construction. Index 0 cancels, 1 clears the post's location, 2 removes or picks a feeling, and 4
 * gets an image from the camera or the document picker; 3 and every other index only dismiss. It
 * writes straight into the NewItemFragment's item and imageFileName fields and starts that
 * fragment's result launchers.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.app.App;

import java.io.File;

import app.model.Post;

import app.social.request.ImageSaver;

public final class NewItemDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final NewItemFragment fragment;

    public NewItemDialogListener(NewItemFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                Post item = fragment.item;
                // Country and city become empty and both coordinates 0.0 before updateLocation is
                // called.
                item.country = "";
                item.city = "";
                item.lat = 0.0d;
                item.lng = 0.0d;
                fragment.updateLocation();
                break;
            case 2:
                // Entry 0 removes the feeling. Any other entry opens the feelings picker.
                if (which != 0) {
                    NewItemFragment.openFeelings(fragment);
                } else {
                    fragment.item.feeling = 0;
                    fragment.updateFeeling();
                }
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                // Entry 0 opens the document picker; any other entry uses the camera.
                if (which != 0) {
                    new ImageSaver(fragment.getActivity());
                    // The camera starts only if the permission is already held. Otherwise the
                    // permission launcher asks for it, and this click takes no picture.
                    if (ImageSaver.checkPermission(Manifest.permission.CAMERA)) {
                        try {
                            // The name is stored on the fragment before launch; the camera writes
                            // to that file in App's mediaDir through the FileProvider URI, whose
                            // authority is the package name plus .provider.
                            fragment.imageFileName = ImageSaver.generateFileName() + ".jpg";
                            Uri photoURI = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(App.getInstance().mediaDir, fragment.imageFileName));
                            Intent pictureTaker = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            pictureTaker.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // The read and write grants let the camera app use the content URI it
                            // was given.
                            pictureTaker.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            pictureTaker.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            fragment.cameraLauncher.launch(pictureTaker);
                        } catch (Exception e) {
                            // Any failure while building the URI or launching is only logged, and
                            // no camera is opened.
                            Log.e("Camera", "Error occured. Please try again later.");
                        }
                    } else {
                        fragment.permissionLauncher.launch(Manifest.permission.CAMERA);
                    }
                } else {
                    Intent fileChooser = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
                    // Only JPEG documents are offered.
                    fileChooser.setType("image/jpeg");
                    fragment.imagePickerLauncher.launch(fileChooser);
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
