/*
 * Reacts to permission results for a ChatFragment. When access is granted, it opens the photo
 * chooser. Otherwise it shows a snackbar whose settings action is a ChatClickListener. requestCode
 * picks how the result is read: 0 expects one Boolean from a single-permission request, and any
 * other value expects a map from permission names to grants.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;

import android.util.Log;

import braterix.social.finixapp.R;

import java.util.Map;

/**
 * Handles permission results for {@link ChatFragment}.
 */
public final class PermissionResultHandler2 implements ActivityResultCallback {
    public final int requestCode;
    public final ChatFragment fragment;

    public PermissionResultHandler2(ChatFragment fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The cast below must match the launcher that delivered the result; a Map under code 0 or
        // a Boolean under any other code throws ClassCastException.
        switch (requestCode) {
            case 0: {
                boolean isGranted = (boolean) result;
                if (isGranted) {
                    Log.e("Permissions", "Permission is granted");
                    fragment.choosePhoto();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(),
                            fragment.getString(R.string.label_no_camera_permission),
                            0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new ChatClickListener(fragment, 4));
                    snackbar.show();
                }
                break;
            }
            default: {
                Map<String, Boolean> isGranted = (Map) result;
                // From Android 13 (TIRAMISU), image access is granted through READ_MEDIA_IMAGES
                // instead of READ_EXTERNAL_STORAGE, so the key to look for changes.
                String writePermission = "android.permission.READ_EXTERNAL_STORAGE";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    writePermission = "android.permission.READ_MEDIA_IMAGES";
                }

                boolean isEnableAll = false;
                // Only the one storage key decides; other entries are ignored, so
                // {READ_MEDIA_IMAGES: true, CAMERA: false} on Android 13 still opens the chooser.
                for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                    if (entry.getKey().equals(writePermission) && entry.getValue()) {
                        isEnableAll = true;
                    }
                }
                if (isEnableAll) {
                    Log.e("Permissions", "granted");
                    fragment.choosePhoto();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(),
                            fragment.getString(R.string.label_no_storage_permission),
                            0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new ChatClickListener(fragment, 8));
                    snackbar.show();
                }
                break;
            }
        }
    }
}
