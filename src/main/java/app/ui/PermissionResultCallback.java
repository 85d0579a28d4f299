/*
 * Reacts to the results of permission requests launched from the registration screen, with the
 * mode telling which request it answers. Results for several permissions arrive as a map from
 * permission name to granted flag, and the single camera result arrives as a Boolean. A grant
 * moves the activity on, either by fetching the last location and marking the grant button done,
 * or by opening the photo chooser. A denial resets the button or shows a snackbar with a settings
 * action.
 */
package app.ui;

import android.content.Context;
import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import callbacks.CompleteListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final int mode;
    public final RegisterActivity activity;

    public PermissionResultCallback(RegisterActivity registerActivity, int mode) {
        this.mode = mode;
        this.activity = registerActivity;
    }

    // Mode 0: location permissions, mode 1: camera permission, otherwise: image storage permissions.
    @Override
    public final void onActivityResult(Object obj) {
        int mode = this.mode;

        RegisterActivity registerActivity = activity;
        switch (mode) {
            case 0:
                Map map = (Map) obj;
                // This starts true, so every entry must be granted and one denial fails the whole
                // request; an empty map therefore counts as granted.
                boolean granted = true;
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    if (!((Boolean) ((Map.Entry) it.next()).getValue()).booleanValue()) {
                        granted = false;
                    }
                }
                if (granted) {
                    Log.e("Permissions", "granted");
                    // Even when every requested permission is granted, the location fetch also
                    // needs the GPS provider on and fine location held; if either is missing it is
                    // skipped, but the steps below still report success.
                    if (((LocationManager) registerActivity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER) && ContextCompat.checkSelfPermission(registerActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        registerActivity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(registerActivity);
                        // The location arrives later through CompleteListener mode 7, after the
                        // button below has already been updated.
                        registerActivity.fusedLocationClient.getLastLocation().addOnCompleteListener(registerActivity, new CompleteListener(registerActivity, 7));
                    }
                    RegisterActivity.onLocationGranted(registerActivity.locationContainer);
                    // Disabled after success so access is not asked for again; the denial path
                    // re-enables it so the user can retry.
                    registerActivity.grantAccessButton.setEnabled(false);
                    registerActivity.grantAccessButton.setText(R.string.action_grant_access_success);
                    return;
                }
                Log.e("Permissions", "denied");
                registerActivity.grantAccessButton.setEnabled(true);
                registerActivity.grantAccessButton.setText(R.string.action_grant_access);
                return;
            case 1:
                // In mode 1 the result is a single Boolean rather than a map, so casting it as a
                // map would throw.
                if (((Boolean) obj).booleanValue()) {
                    Log.e("Permissions", "Permission is granted");
                    registerActivity.choosePhoto();
                    return;
                }
                Log.e("Permissions", "denied");
                // On denial, a settings action is offered through RegisterClickListener mode 0.
                // The storage branch uses mode 1.
                Snackbar cameraSnackbar = Snackbar.make(registerActivity.findViewById(android.R.id.content), registerActivity.getString(R.string.label_no_camera_permission), Snackbar.LENGTH_LONG);
                cameraSnackbar.setAction(registerActivity.getString(R.string.action_settings), new RegisterClickListener(registerActivity, 0));
                cameraSnackbar.show();
                return;
            default:
                String mediaImages;
                boolean mGranted = false;
                Map map2 = (Map) obj;
                // From API level 33 the image permission is READ_MEDIA_IMAGES, before that
                // READ_EXTERNAL_STORAGE. Only the entry with that one name counts; for example, on
                // level 34 a map holding READ_MEDIA_IMAGES true opens the chooser, while other
                // granted entries alone do not.
                if (Build.VERSION.SDK_INT >= 33) {
                    mediaImages = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    mediaImages = "android.permission.READ_EXTERNAL_STORAGE";
                }
                for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                    // The casts assume String keys and Boolean values, which is the shape of a
                    // multiple-permission result.
                    if (((String) entry.getKey()).equals(mediaImages) && ((Boolean) entry.getValue()).booleanValue()) {
                        mGranted = true;
                    }
                }
                if (mGranted) {
                    Log.e("Permissions", "granted");
                    registerActivity.choosePhoto();
                    return;
                }
                Log.e("Permissions", "denied");
                Snackbar storageSnackbar = Snackbar.make(registerActivity.findViewById(android.R.id.content), registerActivity.getString(R.string.label_no_storage_permission), Snackbar.LENGTH_LONG);
                storageSnackbar.setAction(registerActivity.getString(R.string.action_settings), new RegisterClickListener(registerActivity, 1));
                storageSnackbar.show();
        }
    }
}
