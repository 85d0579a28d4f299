/*
 * Handles taps in the registration dialogs of a RegisterActivity; option picks which dialog this
 * instance serves, and the int given to onClick is the tapped entry. Option 0 chooses a photo
 * source: entry 0 opens the system picker for JPEG documents, and any other entry starts the
 * camera or first requests camera permission. Options 1 and 3 store the chosen age or gender on
 * the activity and refresh its view; the other options only dismiss.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import app.social.request.ImageSaver;

import java.io.File;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final RegisterActivity activity;
    public final int option;

    public DialogClickListener2(RegisterActivity registerActivity, int i) {
        this.option = i;
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.option;
        RegisterActivity registerActivity = this.activity;
        Intent intent;
        switch (i2) {
            case 0:
                // Every branch inside this if ends with break, so the gallery picker below is
                // reached only when entry 0 is tapped.
                if (i != 0) {
                    new ImageSaver();
                    if (ImageSaver.checkPermission("android.permission.CAMERA")) {
                        try {
                            registerActivity.newImageFileName = ImageSaver.generateFileName() + ".jpg";
                            // The file goes in the public Pictures directory and is exposed
                            // through a FileProvider whose authority is the package name plus
                            // .provider, so that authority must be declared for getUriForFile to
                            // succeed; the name and URI are kept on the activity rather than in
                            // locals.
                            registerActivity.newImageFileUri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(), App.getInstance().getPackageName() + ".provider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), registerActivity.newImageFileName));
                            intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra("output", registerActivity.newImageFileUri);
                            // The read and write URI grant flags let the camera
                            // app write the photo to newImageFileUri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            registerActivity.cameraLauncher.launch(intent, null);
                            break;
                        } catch (Exception e) {
                            Toast.makeText(registerActivity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        registerActivity.cameraPermissionLauncher.launch("android.permission.CAMERA", null);
                        break;
                    }
                }
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/jpeg");
                registerActivity.galleryLauncher.launch(intent, null);
                break;
            case 1:
                // The entry index maps to age by adding 18, e.g. index 2 gives 20.
                registerActivity.age = i + 18;
                registerActivity.updateView();
                break;
            case 2:
                dialogInterface.dismiss();
                break;
            case 3:
                // The entry index maps to gender by adding 1, so index 0 gives 1.
                registerActivity.gender = i + 1;
                registerActivity.updateView();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
