// Stand-in for the maker's JCE runtime (HexUtil: hex string <-> bytes), which can't be had.
package com.qq.taf.a;

public final class a_2 {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private a_2() {
    }

    /** Hex string to bytes; an odd trailing digit is ignored. */
    public static byte[] a(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Bytes to upper-case hex string. */
    public static String a(byte[] bs) {
        if (bs == null) {
            return null;
        }
        char[] out = new char[bs.length * 2];
        for (int i = 0; i < bs.length; i++) {
            out[2 * i] = DIGITS[(bs[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bs[i] & 0x0F];
        }
        return new String(out);
    }
}
