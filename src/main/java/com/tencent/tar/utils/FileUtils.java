/*
 * Static helpers that move JPEG data between Bitmaps, byte arrays and files; failures are logged
 * under one tag and reported as null, false or nothing rather than thrown.
 */
package com.tencent.tar.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Returns null for a null bitmap; otherwise compresses in memory at the given JPEG quality,
     * from 0 to 100.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap, int quality) {
        if ( bitmap == null ) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * Path and filename are joined without a separator, so path must already end with one; if
     * opening fails the result is null.
     */
    public static byte[] getBytesFromJpgFile(String path, String filename) {
        byte[] data = null;
        try {
            String pathname = path + filename;
            File file = new File(pathname);
            FileInputStream fis = new FileInputStream(file);
            data = new byte[(int)file.length()];
            fis.read(data);
            fis.close();
        }catch (Exception e) {
            Log.e(TAG, "Exception : " + e);
        }
        return data;
    }

    /**
     * Unlike getBytesFromJpgFile, a slash is inserted between path and filename; it writes at full
     * quality and only logs an IOException, so callers cannot detect failure.
     */
    public static void saveBitmap(String path, String filename, Bitmap bitmapImage){
        String jpegName = path + "/" + filename;
        Log.i(TAG, "saveBitmap:jpegName = " + jpegName );
        try {
            FileOutputStream fo = new FileOutputStream(jpegName);

            BufferedOutputStream bos = new BufferedOutputStream(fo);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            Log.i(TAG, "saveBitmap成功");
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap:失败 : "  + e );
            return;
        }
    }

    /**
     * Filename is the full path here; returns false on any exception, such as a null array or an
     * unwritable location.
     */
    public static boolean saveJpgByteToFile(byte[] imgByte, String filename) {
        try {
            File file = new File(filename);
            // The result of createNewFile is ignored; an existing file is truncated by the stream
            // opened next.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(imgByte);
            }
        }catch (Exception e) {
            Log.e(TAG, "saveJpgByteToFile Exception: " + e );
            return false;
        }

        return true;
    }
}
