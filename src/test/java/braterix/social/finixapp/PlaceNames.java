/*
 * Replaces Geocoder's reverse lookup for every Geocoder the app creates, so its place names come
 * from a static list that a test fills through set and clears afterwards.
 */
package braterix.social.finixapp;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's place names under the test host (robolectric.properties names it): Robolectric's own
 * Geocoder answers only through the instance a test holds, and the app makes its own. A test gives
 * the place with {@link #set} and clears it when done; none set, no place is found.
 */
@Implements(Geocoder.class)
public class PlaceNames {
    /**
     * Static, so the test and every shadowed Geocoder share one list, and it outlives a test
     * unless cleared.
     */
    static final List<Address> places = new ArrayList<>();

    /**
     * Each call appends, so several places can be queued, and they come back in the order they
     * were set.
     */
    static void set(String country, String city) {
        Address place = new Address(Locale.ENGLISH);
        place.setCountryName(country);
        place.setLocality(city);
        places.add(place);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Copies the first maxResults entries, so callers never hold a view of the shared list;
        // e.g. three places set and maxResults 1 gives only the first, and none set gives an empty
        // list.
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }
}
