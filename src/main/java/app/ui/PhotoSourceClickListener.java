/*
 * Handles a pick in a photo source dialog for GalleryEditorFragment. In mode 0, item 0 opens the
 * document picker for JPEG images and any other item starts the camera. Every other mode just
 * dismisses the dialog. The camera path needs the camera permission and asks for it through the
 * fragment's launcher when it is missing. Otherwise it writes the photo to image.jpg in App's
 * media directory through a FileProvider URI.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.social.request.ImageSaver;
import braterix.social.finixapp.app.App;

import java.io.File;

public final class PhotoSourceClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final GalleryEditorFragment fragment;

    public PhotoSourceClickListener(GalleryEditorFragment editor, int mode) {
        this.mode = mode;
        this.fragment = editor;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:

                // which is the index of the tapped item. Index 0 picks from documents, and any
                // other index, for example 1, goes to the camera branch.
                if(which == 0){
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/jpeg");

                    // The picker's result is delivered to the fragment's videoPickLauncher.
                    fragment.videoPickLauncher.launch(intent);

                } else {
                    // Camera
                    ImageSaver imageSaver = new ImageSaver(fragment.getActivity());
                    if(imageSaver.checkPermission(Manifest.permission.CAMERA)) {
                        try {
                            // Create and temporarily save the shot where MediaPickCallback reads it
                            Uri outputFileUri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(),
                                    App.getInstance().getPackageName() + ".provider",
                                    new File(App.getInstance().mediaDir, "image.jpg"));
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full image to this URI. The
                            // two grant flags let the camera app read and write it.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            fragment.thumbnailPickLauncher.launch(cameraIntent);
                        } catch (Exception e) {
                            // Any failure while building the URI or launching the camera shows a
                            // short toast instead of crashing.
                            Toast.makeText(fragment.getActivity(), "Error occured. Please " +
                                    "try again later.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Request for permission
                        fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                    }
                }
                break;
            default:
                dialog.dismiss();
        }
    }
}
