package com.tencent.ar.museum.component.location;

import com.tencent.a.a.b_2;

/**
 * Reverse-geocoding answer, parsed by Gson from the geocoder's JSON
 * ({"status":0,"result":{"address":...,"address_component":{"city":...}}}). LocationProvider copies
 * the fix's coordinates and time onto it, so it stands for that fix plus its city.
 */
public final class GeocodeResult implements b_2 {
    public int status;
    public String message;
    public Result result;
    public double latitude;
    public double longitude;
    public long timestamp;

    public static final class Result {
        public String address;
        public AddressComponent address_component;
    }

    public static final class AddressComponent {
        public String city;
    }

    @Override
    public double b() {
        return latitude;
    }

    @Override
    public double c() {
        return longitude;
    }

    @Override
    public String e() {
        return result != null && result.address_component != null ? result.address_component.city : null;
    }

    @Override
    public long h() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GeocodeResult{" + latitude + "," + longitude + "," + e() + "}";
    }
}
