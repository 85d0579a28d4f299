/*
 * Receives permission results for a NewItemFragment. On a grant it goes on to capture, the camera
 * or image picking. On a denial it shows a Snackbar whose settings action is a
 * NewItemClickListener. The kind fixed at construction also fixes the result type: a Boolean for
 * kind 1, and a map of permission to grant for every other kind.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.R;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public final class PermissionCallback implements ActivityResultCallback {
    public final int kind;
    public final NewItemFragment fragment;

    public PermissionCallback(NewItemFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            // Multiple-permission result: every entry must be granted. An empty map keeps granted
            // true and launches capture.
            case 0 -> {
                Map<String, Boolean> permissions = (Map<String, Boolean>) result;
                boolean granted = true;
                for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                    if (!entry.getValue()) {
                        granted = false;
                    }
                }
                if (granted) {
                    // All requested permissions granted
                    // Start CaptureActivity
                    Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                    // Launched through the fragment's captureLauncher, so the capture result goes
                    // back to the fragment.
                    fragment.captureLauncher.launch(intent);
                } else {
                    Log.e("Permissions", "denied");
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_or_video_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new NewItemClickListener(fragment, 5));
                    snackbar.show();
                }
            }
            case 1 -> {
                // Unboxing cast: a null result would throw NullPointerException.
                boolean isGranted = (boolean) result;
                if (isGranted) {
                    // Camera permission granted
                    Log.e("Permissions", "Permission is granted");
                    fragment.openCamera();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_camera_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new NewItemClickListener(fragment, 14));
                    snackbar.show();
                }
            }
            default -> {
                Map<String, Boolean> permissions = (Map<String, Boolean>) result;
                // Only the read permission for this Android level decides the result:
                // READ_MEDIA_IMAGES from Android 13 (TIRAMISU) on, READ_EXTERNAL_STORAGE before
                // that. Other entries are ignored, and a missing entry counts as denied.
                boolean granted = false;
                for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                    String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                    if (entry.getKey().equals(permission)) {
                        if (entry.getValue()) {
                            granted = true;
                        }
                    }
                }
                if (granted) {
                    // Read permission granted
                    Log.e("Permissions", "granted");
                    fragment.pickImage();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(fragment.getView(), fragment.getString(R.string.label_no_storage_permission), 0);
                    snackbar.setAction(fragment.getString(R.string.action_settings), new NewItemClickListener(fragment, 15));
                    snackbar.show();
                }
            }
        }
    }
}
