/*
 * Kind 0 receives the single Boolean from a one-permission request; any other kind receives the
 * permission-to-result map from a multi-permission request. A granted result opens the fragment's
 * image chooser. A denied one shows a Snackbar whose settings action is a
 * MediaPermissionClickListener of the matching kind: 0 for camera, 1 for storage.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;

import android.os.Build;
import android.util.Log;

import braterix.social.finixapp.R;

import java.util.Map;

/**
 * Handles the camera and the media permission request results of NewMarketItemFragment.
 */
public final class PermissionResultHandler3 implements ActivityResultCallback {

    public final int  kind;
    public final NewMarketItemFragment fragment;

    public PermissionResultHandler3(NewMarketItemFragment f, int kind) {
        this.kind     = kind;
        this.fragment = f;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0 -> {
                Boolean isGranted = (Boolean) result;
                if (isGranted) {
                    Log.e("Permissions", "Permission is granted");
                    fragment.showImageChooser();
                } else {
                    Log.e("Permissions", "denied");
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar snackbar = Snackbar.make(
                            fragment.getView(),
                            fragment.getString(R.string.label_no_camera_permission),
                            0
                    );
                    snackbar.setAction(
                            fragment.getString(R.string.action_settings),
                            new MediaPermissionClickListener(fragment, 0)
                    );
                    snackbar.show();
                }
            }
            default -> {
                Map<String, Boolean> isGranted = (Map<String, Boolean>) result;
                // Since Android 13 (API 33), images are read with READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE, so the permission checked follows the running SDK level.
                String permission = Build.VERSION.SDK_INT >= 33
                        ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE";

                boolean granted = false;
                // Only that one entry decides the outcome. For example, on API 34 the map
                // {READ_MEDIA_IMAGES=true, CAMERA=false} counts as granted, while a map without
                // the key counts as denied.
                for (Map.Entry<String, Boolean> entry : isGranted.entrySet()) {
                    if (entry.getKey().equals(permission) && entry.getValue()) {
                        granted = true;
                    }
                }

                if (granted) {
                    Log.e("Permissions", "granted");
                    fragment.showImageChooser();
                } else {
                    Log.e("Permissions", "denied");
                    Snackbar snackbar = Snackbar.make(
                            fragment.getView(),
                            fragment.getString(R.string.label_no_storage_permission),
                            0
                    );
                    snackbar.setAction(
                            fragment.getString(R.string.action_settings),
                            new MediaPermissionClickListener(fragment, 1)
                    );
                    snackbar.show();
                }
            }
        }
    }
}
