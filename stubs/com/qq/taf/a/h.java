// Stand-in for the maker's JCE runtime (JceUtil: field equality helpers), which can't be had.
package com.qq.taf.a;

import java.util.Arrays;

public final class h {
    private h() {
    }

    public static boolean a(boolean l, boolean r) {
        return l == r;
    }

    public static boolean a(byte l, byte r) {
        return l == r;
    }

    public static boolean a(short l, short r) {
        return l == r;
    }

    public static boolean a(int l, int r) {
        return l == r;
    }

    public static boolean a(long l, long r) {
        return l == r;
    }

    public static boolean a(float l, float r) {
        return l == r;
    }

    public static boolean a(double l, double r) {
        return l == r;
    }

    /** Null-safe; byte[] by content; lists, maps and structs by their own equals. */
    public static boolean a(Object l, Object r) {
        if (l == null || r == null) {
            return l == r;
        }
        if (l instanceof byte[] && r instanceof byte[]) {
            return Arrays.equals((byte[]) l, (byte[]) r);
        }
        return l.equals(r);
    }
}
