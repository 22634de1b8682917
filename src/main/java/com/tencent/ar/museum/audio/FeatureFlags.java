/*
 * Holds one static boolean switch, on by default, read through isEnabled.
 */
package com.tencent.ar.museum.audio;

/** Static feature flag. */
public final class FeatureFlags {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
