/*
 * Writes and reads a nullable byte array in a Parcel behind a length prefix.
 */
package com.tencent.ar.museum.component.login.util;

import android.os.Parcel;

public final class ParcelBytes {

    public static void writeBytes(Parcel parcel, byte[] data) {
        if (data == null) {
            // -1 marks null, so readBytes can tell null from an empty array; an empty array is
            // written with length 0 and read back empty.
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(data.length);
        parcel.writeByteArray(data);
    }

    public static boolean hasBytes(byte[] data) {
        return ((data != null) && (data.length > 0));
    }

    /**
     * Must read at the same position writeBytes wrote; a negative length returns null.
     */
    public static byte[] readBytes(Parcel parcel) {
        byte[] data = null;
        int length = parcel.readInt();
        if (length >= 0) {
            data = new byte[length];
            parcel.readByteArray(data);
        }
        return data;
    }

}
