// Stand-in for oicq.wlogin_sdk.tools.util of the QQ wtlogin SDK (not on Maven Central):
// the logcat switch and the byte-to-hex helper.
package oicq.wlogin_sdk.tools;

public class util {
    public static boolean LOGCAT_OUT = false;

    /** Upper-case hex of the bytes; "" for null. */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().toUpperCase();
    }
}
