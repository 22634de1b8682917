package com.tencent.ar.museum;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * Robolectric's own Geocoder shadow answers only on the instance that was given addresses, so the
 * location stand-in's own Geocoder would get nothing: this one answers every instance with the
 * addresses the run gives, as the device's geocoder answers every caller. The start and the tests
 * that locate name it in @Config(shadows = ...).
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

    private static List<Address> addresses = Collections.emptyList();

    public static void setFromLocation(List<Address> given) {
        addresses = given;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }
}
