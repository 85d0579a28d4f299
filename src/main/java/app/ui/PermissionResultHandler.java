/*
 * Handles the outcome of the ProfileFragment's permission requests, with mode choosing how the
 * result is read. Mode 0 receives a single Boolean and opens the photo choice sheet when it is
 * granted. Mode 1 receives a map and starts a video call unless some entry is false. Any other
 * mode receives a map and opens the photo sheet when the image-read permission for the running SDK
 * is granted. Each denial shows a Snackbar whose settings action is a ProfileClickListener, with
 * code 13, 22 or 24 depending on the case.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;

import android.os.Build;
import android.util.Log;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;

import java.util.Map;

public final class PermissionResultHandler implements ActivityResultCallback {
    public final int mode;
    public final ProfileFragment fragment;

    public PermissionResultHandler(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (mode) {
            case 0: {
                // Unboxing isGranted in the if needs a non-null result.
                Boolean isGranted = (Boolean) result;
                if (isGranted) {
                    Log.e("Permissions", "Permission is granted");
                    fragment.showPhotoChoiceSheet();
                } else {
                    Log.e("Permissions", "denied");
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new ProfileClickListener(fragment, 13));
                    snackbar.show();
                }
                break;
            }
            case 1: {
                Map<String, Boolean> isGrantedMap = (Map<String, Boolean>) result;
                // Starting at true means an empty map counts as all granted, so startVideoCall still
                // runs.
                boolean allGranted = true;
                // The loop does not stop early; a single false value anywhere blocks the call,
                // e.g. entries true and false give allGranted false.
                for (Map.Entry<String, Boolean> entry : isGrantedMap.entrySet()) {
                    if (!entry.getValue()) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    fragment.startVideoCall();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_or_video_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new ProfileClickListener(fragment, 22));
                    snackbar.show();
                }
                break;
            }
            default: {
                Map<String, Boolean> isGrantedMap2 = (Map<String, Boolean>) result;
                // From API 33 images are covered by READ_MEDIA_IMAGES and before that by
                // READ_EXTERNAL_STORAGE, so the key looked up follows the running version.
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE";
                // Only the entry for that one permission counts; other keys are ignored whatever
                // their value, and a missing entry leaves granted false.
                boolean granted = false;
                for (Map.Entry<String, Boolean> entry : isGrantedMap2.entrySet()) {
                    if (entry.getKey().equals(permission) && entry.getValue()) {
                        granted = true;
                    }
                }
                if (granted) {
                    Log.e("Permissions", "granted");
                    fragment.showPhotoChoiceSheet();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_storage_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new ProfileClickListener(fragment, 24));
                    snackbar.show();
                }
            }
        }
    }
}
