package com.tencent.tar;

/**
 * The light intensity of a camera image, as measured by the camera provider.
 */
public class LightEstimate {
    private final boolean mValid;
    private final float mPixelIntensity;

    public LightEstimate(boolean valid, float pixelIntensity) {
        mValid = valid;
        mPixelIntensity = pixelIntensity;
    }

    public static LightEstimate createInvalid() {
        return new LightEstimate(false, 0.0f);
    }

    public boolean isValid() {
        return mValid;
    }

    public float getPixelIntensity() {
        return mPixelIntensity;
    }
}
