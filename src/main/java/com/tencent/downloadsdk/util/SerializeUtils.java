/*
 * Round-trips Java-serializable objects through Base64 text. serialize writes the object with
 * ObjectOutputStream and Base64-encodes the bytes. deserialize decodes the text with the same flag
 * and reads one object back. Both return null for null or empty input and for any exception, which
 * covers a non-serializable object, corrupt text or an unknown class, and they log the message.
 */
package com.tencent.downloadsdk.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializeUtils {
    public static Object deserialize(String serializedString) {
        Object result = null;
        if (!(serializedString == null || "".equals(serializedString))) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(serializedString, Base64.DEFAULT));
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                result = objectInputStream.readObject();
                // Closing a byte-array stream releases nothing; the object stream is closed after
                // it.
                byteArrayInputStream.close();
                objectInputStream.close();
            } catch (Exception e) {
                Log.e("SerializeTools", "=====deserialize==wrong==" + e.getMessage());
            }
        }
        return result;
    }

    public static String serialize(Object obj) {
        String encoded = null;
        if (obj != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                // Closing flushes the object stream's internal block buffer into the byte array
                // before toByteArray reads it. A ByteArrayOutputStream stays readable after close.
                objectOutputStream.close();
                byteArrayOutputStream.close();
                // With the DEFAULT flag the encoded text contains line breaks, and deserialize
                // accepts them.
                encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                DownloadLog.error("SerializeTools", "Serialize Error" + e.getMessage());
            }
        }
        return encoded;
    }
}
