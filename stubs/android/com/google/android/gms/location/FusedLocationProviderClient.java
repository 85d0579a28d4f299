// Stand-in for Google's fused location provider (play-services-location): the last location is
// the newest last known location of the enabled providers of Android's LocationManager (which the
// host, Robolectric, lets a run or a test set), else the run setting -Dlocation=lat,lng while
// location is on. With neither, the task succeeds with no location, as the real client does.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        String setting = System.getProperty("location");
        if (last == null && setting != null && manager.isLocationEnabled()) {
            String[] latLng = setting.split(",");
            last = new Location("fused");
            last.setLatitude(Double.parseDouble(latLng[0].trim()));
            last.setLongitude(Double.parseDouble(latLng[1].trim()));
            last.setTime(System.currentTimeMillis());
        }
        return Tasks.forResult(last);
    }
}
