/*
 * Click handler for the nearby screen's location controls, with mode choosing the action. Mode 0
 * asks for coarse and fine location together, with request code 3, so the fragment's permission
 * result can match the reply. Mode 1 opens LocationActivity with request code 101. Any other mode
 * opens this app's page in system settings with request code 10001 and shows a toast asking the
 * user to grant location.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import braterix.social.finixapp.LocationActivity;
import braterix.social.finixapp.R;

public final class LocationPermissionClickListener implements View.OnClickListener {
    public final NearbyFragment owner;
    public final int mode;

    public LocationPermissionClickListener(NearbyFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // The request is sent only when fine and coarse are both denied; if either one is
                // held, the click does nothing.
                if (ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Both branches send the same request, so whether a rationale should be shown
                    // changes nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(owner.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(owner.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        owner.requestPermissions(new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                3);
                    } else {
                        owner.requestPermissions(new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                3);
                    }
                }
            }
            case 1 -> owner.startActivityForResult(new Intent(owner.getActivity(), LocationActivity.class), 101);
            default -> {
                // The package: URI makes the settings screen open this app's own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + owner
                        .getActivity()
                        .getPackageName()));
                owner.startActivityForResult(intent, 10001);
                Toast.makeText(owner.getActivity(), owner.getString(R.string.label_grant_location_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
