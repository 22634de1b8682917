/*
 * Reduces image resolutions to their simplest integer ratio using the greatest common divisor, and
 * snaps near-standard shapes to 16:9 or 4:3. matchStandardRatio compares the width/height quotient
 * with STANDARD_RATIOS and returns the index-aligned STANDARD_SIZES entry, or else the reduced
 * size.
 */
package com.tencent.ar.museum.component.camera.aspect;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Matches a given image resolution to a standard aspect ratio and width
 */
public final class AspectRatios {

    public static final LongRatio RATIO_16_9 = new LongRatio(16, 9); // 1.7777778
    public static final LongRatio RATIO_4_3 = new LongRatio(4, 3); // 1.3333334

    /**
     * 3264x1836 is itself 16:9, as both sides divide by 204.
     */
    public static ImageSize DEFAULT_SIZE = new ImageSize(3264, 1836);

    /**
     * Standard ratios as width / height, index-aligned with STANDARD_SIZES
     */
    private static Float[] STANDARD_RATIOS = {
            1.7777778F,
            1.3333334F
    };
    private static ImageSize[] STANDARD_SIZES = {
            new ImageSize(16, 9),
            new ImageSize(4, 3)
    };

    /**
     * gets a ratio standard width, a representation in the simplest form
     */
    public static int getReducedWidth(final ImageSize nonStandard)
    {
        return reduce(nonStandard).width;
    }
    /**
     * 1920x1080 gives 1.7777778 and returns 16x9, while 1000x1000 matches nothing and returns the
     * reduced 1x1.
     */
    public static ImageSize matchStandardRatio(final ImageSize nonstandard) {
        final ImageSize reduced = reduce(nonstandard);

        float ratio = (float)nonstandard.width / (float)nonstandard.height;
        for (Float r : STANDARD_RATIOS) {
            if (Math.abs(ratio - r) < 0.05) {
                ratio = r;
                break;
            }
        }

        // indexOf uses Float.equals, so only a quotient snapped to a table value in the loop above
        // is found.
        int index = Arrays.asList(STANDARD_RATIOS).indexOf(ratio);
        return index != -1 ? STANDARD_SIZES[index] : reduced;
    }

    /**
     * gets the smaller side of the ratio in its simplest form
     */
    public static int getReducedMinSide(final ImageSize nonstandard)
    {
        final BigInteger nw = BigInteger.valueOf(nonstandard.width);
        final BigInteger nh = BigInteger.valueOf(nonstandard.height);
        final BigInteger divisor = nw.gcd(nh);
        // For 1920x1080 the divisor is 120, giving 9.
        return Math.min(nw.intValue(), nh.intValue()) / divisor.intValue();
    }

    /**
     * The larger side always becomes the width, so 1080x1920 also reduces to 16x9; 0x0 makes the
     * divisor zero and throws ArithmeticException.
     */
    private static ImageSize reduce(final ImageSize size) {
        final BigInteger w = BigInteger.valueOf(size.width);
        final BigInteger h = BigInteger.valueOf(size.height);
        final BigInteger divisor = w.gcd(h);
        int newWidth = Math.max(w.intValue(), h.intValue()) / divisor.intValue();
        int newHeight = Math.min(w.intValue(), h.intValue()) / divisor.intValue();
        return new ImageSize(newWidth, newHeight);
    }
}
