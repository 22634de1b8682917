/*
 * Immutable numerator and denominator pair. Fields are compared one by one without reduction, so
 * 16/9 and 32/18 are not equal, and toString prints forms such as 16/9.
 */
package com.tencent.ar.museum.component.camera.aspect;

public final class LongRatio {
    private final long numerator;
    private final long denominator;

    public LongRatio(final long numerator, final long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    @Override
    public final boolean equals(final Object o) {
        // A null argument falls through to false.
        if (o != null) {
            if (this == o) {
                return true;
            } else if (o instanceof LongRatio) {
                final LongRatio other = (LongRatio) o;
                return (this.numerator == other.numerator)
                        && (this.denominator == other.denominator);
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return numerator + "/" + denominator;
    }
}
