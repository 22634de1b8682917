package com.tencent.ar.museum.component.location;

import com.tencent.a.a.b_2;

/**
 * A location set in the debug settings (config_fake_location_*). It has no fix time of its own and
 * reports the current time, so LocationProvider keeps reusing it instead of asking for a real fix.
 */
public final class FakeLocation implements b_2 {
    public double latitude;
    public double longitude;
    public String city;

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
        return city;
    }

    @Override
    public long h() {
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "FakeLocation{" + latitude + "," + longitude + "," + city + "}";
    }
}
