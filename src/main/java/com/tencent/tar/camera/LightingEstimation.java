package com.tencent.tar.camera;

import java.nio.ByteBuffer;

/**
 * All state is static, so results depend on earlier calls and concurrent use shares one filter.
 */
public class LightingEstimation {

	private static final float GAMMA = 2.2f;
	private static final float EPSILON = 0.0001f;
    private static final float ASPECT_16_9 = 9f / 16;

    /**
     * Holds the linear intensity LUT.
     */
    private static float[] linearIntensityLUT = new float[256];

    /**
     * Created Look Up table for performing gammac -> linear conversion.
     * gammac(c) = c^2.2 .
     */
    static {
        // Maps 8-bit values to linear [0, 1], e.g. 128 gives (128/255)^2.2, about 0.22.
        linearIntensityLUT[0] = 0;
        for (int i = 1; i < linearIntensityLUT.length; i++) {
            // remove gamma correction and map to [0, 1]
            linearIntensityLUT[i] = (float) Math.pow((float) i / 255.0f, GAMMA);
        }
    }

    /**
     * @param exposureTimeNS The exposure time in nanoseconds.
     * @param iso            The sensitivity gain (ISO).
     * @param aperture       The aperture (aperture).
     * @return A single valued luminance from exposure time, iso, and aperture.
     */
    public static float getLuminance(long exposureTimeNS, int iso, float aperture) {
        // I(c) ~ p(c)/(t*k*a^2)
        double linearIntensity = 1.0;
        // Gives aperture^2/(t*iso), e.g. aperture 2, 10 ms, ISO 100 gives 4/(0.01*100) = 4; zero
        // time or ISO gives Infinity.
        linearIntensity *= (double) aperture * aperture;
        linearIntensity /= exposureTimeNS * 1E-9 * iso;
        return (float) linearIntensity;
    }

    /**
     * @param yuvImage The image buffer needs to sample pixels.
     * @param width    The width of the UV image buffer.
     * @param height   The height of the UV image buffer.
     * @param stride   how far apart the data should be read.
     * @return The average luminance (linear space) [0..1]
     */
    public static float getPixelIntensity(
            final ByteBuffer yuvImage, final int width, final int height, int
            stride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            final public byte get(int i) {
                return yuvImage.get(i);
            }
        }, width, height, stride);
    }

    public static float getPixelIntensity(
            final byte[] yuvImage, final int width, final int height, int
            stride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            final public byte get(int i) {
                return yuvImage[i];
            }
        }, width, height, stride);
    }

    /**
     * Reads one byte per sample through the callback, so the array and ByteBuffer overloads share
     * this loop.
     */
    private static float getPixelIntensityInternal(
            final ByteSamplerCallback yuvFunction, final int width, final int height, int stride) {
        float linearSample = 0.0f;
        int   step           = 10;
        int   px, py;
        float ratio          = height / width;

        int imgHeight = height;
        int imgWidth  = width;
        int yOffset   = 0;

        // check if aspect ratio is 16:9
        if (Math.abs(ASPECT_16_9 - ratio) > EPSILON) {
            // crop image and sample from it
            float newHeight = imgWidth * ASPECT_16_9;
            // Crops only when width*9/16 is below the height, e.g. 640x480 gives a 360-row band
            // from row 60 up to row 420.
            if (newHeight < imgHeight) {
                yOffset = (int) ((imgHeight - newHeight) / 2.0f);
                imgHeight = yOffset + (int) (newHeight);
            }
        }

        // offsetCounter runs 0 to 99, giving a row shift 0..9 and a column shift 0..9, so 100
        // calls cover each 10x10 cell.
        px = offsetCounter / step;
        py = offsetCounter % step;

        int   numPixels = 0;
        byte  ySample;
        short intY;
        for (int y = yOffset + px; y < imgHeight; y += step) {
            for (int x = py; x < imgWidth; x += step) {
                // stride is the distance in bytes between rows, so only the leading luma bytes are
                // read.
                ySample = yuvFunction.get(y * stride + x);
                // remove gamma correction and map to [0, 1]
                intY = (short) (ySample & 0xFF);
                linearSample += linearIntensityLUT[intY];
                numPixels++;
            }
        }

        // Advance the rolling offset so a different set of pixels is sampled next time.
        offsetCounter++;
        if (offsetCounter >= step * step) {
            offsetCounter = 0;
        }

        // If no pixel is sampled this is 0/0, NaN, and the filter below then stays NaN on every
        // later call.
        final float intensity = linearSample / numPixels;

        // perform filter of estimate
        avgIntensityFiltered = (filteringFactor * intensity) +
                (1.0f - filteringFactor) * avgIntensityFiltered;

        // With factor 0.5 and a start of 0, a steady 0.4 returns 0.2, then 0.3, then 0.35.
        return avgIntensityFiltered;
    }

    // For sampling from LUT use rolling offset not to sample same pixel position each time
    private static int offsetCounter = 0;

    private static float avgIntensityFiltered = 0.0f;
    private static final float filteringFactor = 0.5f;

    /**
     * Callback used to retrieve bytes from the image buffer.
     */
    private interface ByteSamplerCallback {

        byte get(int idx);
    }
}
