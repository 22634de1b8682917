/*
 * Turns a face action type and value into a display label; any unknown type yields an empty
 * string.
 */
package com.tencent.tar.marker;

public class Face3DParser {

    public static String parseFaceActionValue(float type, float val) {

        String str = "";

        // The cast truncates, so a type of 1.9 is treated as 1. The value must equal exactly 1 to
        // count as open or smiling.
        switch ((int)type) {
            case 1:
                str = val == 1 ? "Mouse :Open" : "Mouse :Closed";
                break;
            case 2:
                str = val == 1 ? "Smile" : "No Smile";
                break;
            default:
                break;
        }

        return str;
    }
}
