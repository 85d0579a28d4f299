/*
 * Shows a location prompt whose settings button is wired to ButtonClickListener with code 13, and
 * handles the result of request code 1 when the user returns. On that result it asks the fused
 * location provider for the last known location, but only if GPS is on and fine location
 * permission is granted. It then sets RESULT_OK on the host activity and finishes it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui4.ButtonClickListener;
import callbacks.CompleteListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import app.common.Constants;

import braterix.social.finixapp.R;

public class LocationPermissionFragment extends Fragment implements Constants {

    public Location location;
    public FusedLocationProviderClient locationClient;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so fields such as
        // locationClient survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location, container, false);

        TextView emptyStateLabel = v.findViewById(R.id.prompt);
        Button settingsButton = v.findViewById(R.id.openSettings);
        settingsButton.setOnClickListener(new ButtonClickListener(this, 13));

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is acted on; any other result goes to the superclass and is
        // otherwise ignored.
        if (requestCode == 1) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Both checks must pass. With GPS off or the permission missing, no location
                // request is made, yet the activity still finishes below.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                    // Not bound to the activity, so the result still arrives after the finish below.
                    locationClient.getLastLocation()
                            .addOnCompleteListener(new CompleteListener(this, 2));
                }
            }
            // The activity finishes with RESULT_OK whatever the GPS or permission state; the
            // location task stores its result in App when it completes.
            Intent output = new Intent();
            getActivity().setResult(Activity.RESULT_OK, output);
            getActivity().finish();
        }
    }
}
