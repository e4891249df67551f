package jp.welrelin.camp;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host for Android's Geocoder, which has no geocoding service here. Robolectric's
 * ShadowGeocoder keeps its answers per Geocoder object, and the app makes a new Geocoder inside
 * its worker threads; this shadow answers every Geocoder with the addresses a test sets, as many
 * as the caller asks for. Use with {@code @Config(shadows = GeocoderAnswers.class)}.
 */
@Implements(Geocoder.class)
public class GeocoderAnswers {
    public static final List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}
