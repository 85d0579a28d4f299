/*
 * Handles permission request results for GalleryEditorFragment, with the mode chosen at
 * construction. Modes 0 and 2 receive a single Boolean; modes 1 and above 2 receive a map from
 * permission name to grant. On success, modes 0 and 1 call openCaptureScreen and the other modes
 * call showMediaChoiceDialog. On denial, each mode shows a Snackbar with its own message, and its
 * settings action is a ComposerActionListener with mode 3, 7, 8 or 9.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;

import android.os.Build;
import android.util.Log;

import braterix.social.finixapp.R;

import java.util.Map;

public final class PermissionResultCallback2 implements ActivityResultCallback {

    public final int mode;
    public final GalleryEditorFragment fragment;

    public PermissionResultCallback2(GalleryEditorFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(final Object activityResult) {
        switch (mode) {
            case 0:
                // This mode's launcher must deliver a single Boolean; a map here throws
                // ClassCastException.
                Boolean isGranted = (Boolean) activityResult;
                if (isGranted) {
                    Log.e("Permissions", "Permission is granted");
                    fragment.openCaptureScreen();
                } else {
                    // Permission is denied. Show snack bar to tell the user permission are required.
                    Log.e("Permissions", "denied");
                    Snackbar s
                            = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_record_audio_permission), 0);
                    s.setAction(fragment.getString(R.string.action_settings), new ComposerActionListener(fragment, 3));
                    s.show();
                }
                break;

            case 1:
                Map<String, Boolean> activityResults = (Map<String, Boolean>) activityResult;
                // Every entry must be granted. One false value clears success, for example camera
                // true and microphone false gives denied. An empty map leaves success true.
                boolean success = true;
                for (Map.Entry<String, Boolean> entry : activityResults.entrySet()) {
                    if (!entry.getValue()) {
                        success = false;
                    }
                }
                if (success) {
                    fragment.openCaptureScreen();
                } else {
                    // Permission is denied. Show snack bar to tell the user permission are required.
                    Log.e("Permissions", "denied");
                    Snackbar s
                            = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_or_video_permission), 0);
                    s.setAction(fragment.getString(R.string.action_settings), new ComposerActionListener(fragment, 7));
                    s.show();
                }
                break;

            case 2:
                isGranted = (Boolean) activityResult;
                if (isGranted) {
                    Log.e("Permissions", "Permission is granted");
                    fragment.showMediaChoiceDialog();
                } else {
                    // Permission is denied. Show snack bar to tell the user permission are required.
                    Log.e("Permissions", "denied");
                    Snackbar s
                            = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_permission), 0);
                    s.setAction(fragment.getString(R.string.action_settings), new ComposerActionListener(fragment, 8));
                    s.show();
                }
                break;

            default:
                activityResults = (Map<String, Boolean>) activityResult;
                // From Android 13 (TIRAMISU) onward, image access is checked as READ_MEDIA_IMAGES;
                // earlier versions check READ_EXTERNAL_STORAGE.
                String storagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        android.Manifest.permission.READ_MEDIA_IMAGES :
                        android.Manifest.permission.READ_EXTERNAL_STORAGE;

                // Only the storage permission decides the result. Other entries in the map are
                // ignored, and a map without it counts as denied.
                success = false;
                for (Map.Entry<String, Boolean> entry : activityResults.entrySet()) {
                    if (entry.getKey().equals(storagePermission) && entry.getValue()) {
                        success = true;
                    }
                }
                if (success) {
                    Log.e("Permissions", "granted");
                    fragment.showMediaChoiceDialog();
                } else {
                    // Permission is denied. Show snack bar to tell the user permission are required.
                    Log.e("Permissions", "denied");
                    Snackbar s
                            = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_storage_permission), 0);
                    s.setAction(fragment.getString(R.string.action_settings), new ComposerActionListener(fragment, 9));
                    s.show();
                }
                break;
        }
    }
}
