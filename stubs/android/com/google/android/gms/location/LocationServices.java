// Stand-in for Google's fused location provider (play-services-location): there are no Play
// services here. Its client answers the device's last known location from Android's own
// LocationManager, or the run setting -Dlocation=lat,lng; with neither there is no fix.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
