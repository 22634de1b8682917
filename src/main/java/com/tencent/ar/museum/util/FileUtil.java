/*
 * File-system helpers: building config, cache, album and APK directory paths and creating them on
 * demand, writing bytes or bitmaps to files, listing files by suffix, formatting byte counts for
 * display and asking a server for a file's length. The path helpers prefer shared external storage
 * when it is mounted and writable and fall back to app-private directories otherwise.
 * saveShareImage and saveBitmapToSdcard write through writeBytesToFile, which replaces whatever is
 * at the target path. The album savers then broadcast a media scan so the picture appears in the
 * gallery.
 */
package com.tencent.ar.museum.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileUtil {
    /**
     * Creates the wcsconfig directory under internal files storage if needed and returns the path
     * of build_config.ini inside it; the ini file itself is not created here.
     */
    public static String getConfigFilePath() {
        StringBuilder sb = new StringBuilder();
        File file = new File(ARApplication.getInstance().getFilesDir().getAbsolutePath() + "/wcsconfig");
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(file.getAbsolutePath()).append("/build_config.ini");
        return sb.toString();
    }

    /**
     * Takes a size scaled by 1000 and drops one digit per loop until the rounded tenth fits in
     * three digits, counting the drops as the position of the decimal point. Example: 1500 rounds
     * to 150 with no drop and prints as "1.50". 123456 needs two drops, leaves 123 and prints
     * "123", since no point is placed after the last digit.
     */
    private static String formatThreeDigits(int value) {
        StringBuffer stringBuffer = new StringBuffer();
        int pointPosition = 0;
        while (Math.round(((float) value) / 10.0f) >= 1000) {
            value /= 10;
            pointPosition++;
        }
        int round = Math.round(((float) value) / 10.0f);
        int divisor = 100;
        for (int digitIndex = 0; digitIndex < 3; digitIndex++) {
            int digit = round / divisor % 10;
            divisor /= 10;
            stringBuffer.append(digit);
            if (digitIndex == pointPosition && digitIndex != 2) {
                stringBuffer.append(".");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Works in 1024-based units and picks KB below 1000 KB, MB below 1000 MB and GB otherwise,
     * always showing three digits. Example: 1536 bytes is 1.5 KB, scaled to 1500 and shown as
     * "1.50". 1010 KB skips the KB branch, becomes about 0.986 MB, is scaled to 986 and is shown
     * as "0.99".
     */
    public static String formatFileSize(long bytes) {
        String str;
        Resources resources = ARApplication.getInstance().getResources();
        float kilobytes = ((float) bytes) / 1024.0f;
        if (kilobytes < 1000.0f) {
            int round = Math.round(1000.0f * kilobytes);
            // A scaled value of 1000 or less means at most one kilobyte, including zero bytes, so
            // the label is fixed at 1.
            if (round > 1000) {
                str = formatThreeDigits(round) + " " + resources.getString(R.string.size_kilobytes);
            } else {
                str = "1 " + resources.getString(R.string.size_kilobytes);
            }
        } else {
            float megabytes = kilobytes / 1024.0f;
            if (megabytes < 1000.0f) {
                str = formatThreeDigits(Math.round(megabytes * 1000.0f)) + " " + resources.getString(R.string.size_megabytes);
            } else {
                str = formatThreeDigits(Math.round(megabytes / 1024.0f * 1000.0f)) + " " + resources.getString(R.string.size_gigabytes);
            }
        }
        return str;
    }

    /**
     * Writes the bitmap as lossless PNG into the cache directory, named by the current
     * millisecond, and returns its absolute path, or null when the write fails. If a file with
     * that name already exists, its path is returned and nothing is written.
     */
    public static String saveShareImage(Bitmap bitmap) {
        String cacheDirectory = getCacheDirectory();
        Log.d("FileUtil", "saveShareImage" + cacheDirectory);
        File cacheDir = new File(cacheDirectory);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File imageFile = new File(cacheDirectory, System.currentTimeMillis() + ".png");
        if (!imageFile.exists()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            if (!writeBytesToFile(byteArrayOutputStream.toByteArray(), imageFile.getAbsolutePath())) {
                return null;
            }
        }
        Uri.fromFile(imageFile);
        return imageFile.getAbsolutePath();
    }

    public static String createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Walks the tree depth-first and collects the absolute paths of files that match any suffix;
     * null or empty suffixes match every file. Returns null for an empty or missing path and an
     * empty list when the directory can't be listed.
     */
    public static List<String> listFilesWithSuffix(String dirPath, List<String> suffixes) throws IOException, OutOfMemoryError {
        File file;
        if (TextUtils.isEmpty(dirPath) || !(file = new File(dirPath)).exists()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return arrayList;
        }
        for (int i = 0; i < listFiles.length; i++) {
            File child = listFiles[i];
            String absolutePath = child.getAbsolutePath();
            if (child.isFile()) {
                if (endsWithAny(absolutePath, suffixes)) {
                    arrayList.add(absolutePath);
                }
            } else if (child.isDirectory() && absolutePath.indexOf("/.") == -1) {
                List<String> listFilesWithSuffix = listFilesWithSuffix(absolutePath, suffixes);
                if (listFilesWithSuffix != null && !listFilesWithSuffix.isEmpty()) {
                    arrayList.addAll(listFilesWithSuffix);
                }
            }
        }
        return arrayList;
    }

    /**
     * Saves as full-quality JPEG into the fixed album folder on external storage. Returns false
     * without writing when the name is taken or the write fails, and true once the media-scan
     * broadcast is sent.
     */
    public static boolean saveBitmapToSdcard(Bitmap bitmap, String fileName, Context context) {
        String albumPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum/ArMuseum";
        File albumDir = new File(albumPath);
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        File imageFile = new File(albumPath, fileName);
        if (imageFile.exists()) {
            return false;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        if (!writeBytesToFile(byteArrayOutputStream.toByteArray(), imageFile.getAbsolutePath())) {
            return false;
        }
        Uri fromFile = Uri.fromFile(imageFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile);
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Returns true as soon as the background thread starts, so the caller can't learn whether the
     * write succeeded. It returns false only when the source can't be decoded or the target name
     * already exists.
     */
    public static boolean compressAndSaveBitmap(final File file, String fileName, final Context context) {
        final String albumPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum/ArMuseum";
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        File albumDir = new File(albumPath);
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        final File imageFile = new File(albumPath, fileName);
        if (imageFile.exists()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                int quality = 90;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                // lower the quality until the result is smaller than the source file
                while (((long) byteArrayOutputStream.toByteArray().length) >= file.length() && quality > 0) {
                    quality--;
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                }
                // Write errors are only logged, and the scan broadcast below is still sent.
                try {
                    imageFile.createNewFile();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri fromFile = Uri.fromFile(imageFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile);
                context.sendBroadcast(intent);
            }
        }).start();
        return true;
    }

    /**
     * Whatever is already at the path, whether a file or a directory tree, is deleted first.
     * Returns true once the write succeeds; the stream is closed in finally, and a failure to
     * close is only logged. On an IOException the partial file is deleted.
     */
    public static boolean writeBytesToFile(byte[] bytes, String path) {
        Log.d("FileUtil", path);
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            deleteRecursively(path);
        }
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            try {
                file.delete();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses a "tmp" directory under the app's external cache when external storage is mounted and
     * writable, and the internal cache directory otherwise. Either way the directory exists on
     * return.
     */
    public static String getCacheDirectory() {
        String path;
        if (isExternalStorageWritable()) {
            path = ARApplication.getInstance().getApplicationContext().getExternalCacheDir() + "/tmp";
        } else {
            path = ARApplication.getInstance().getCacheDir() + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns false for a null or empty path, so callers need no separate check.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Returns true for an empty path or when there are no suffixes, which is how
     * listFilesWithSuffix treats "no filter" as "match all". A null entry in the list throws
     * inside endsWith, which is caught, so the method returns false even if a later suffix would
     * match.
     */
    private static boolean endsWithAny(String path, List<String> suffixes) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        if (suffixes == null || suffixes.isEmpty()) {
            return true;
        }
        try {
            for (String suffix : suffixes) {
                if (path.endsWith(suffix)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
        }
        return false;
    }

    /**
     * Sends a synchronous HEAD request, so it blocks the calling thread. Returns the
     * Content-Length value, or -1 when the request fails, the status isn't successful or the
     * header is absent. A non-numeric header throws NumberFormatException to the caller.
     */
    public static long getRemoteFileLength(String url) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).method("HEAD", null).build()).execute();
            if (response.isSuccessful()) {
                String contentLength = response.header("Content-Length");
                if (contentLength != null) {
                    return Long.parseLong(contentLength);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The "apk" directory under getExternalAppDirectory, created if missing.
     */
    public static String getApkDirectory() {
        String externalAppDirectory = getExternalAppDirectory();
        return createDirectory(externalAppDirectory + "/apk");
    }

    /**
     * Requires the mounted state and a writable storage root. Any exception or error counts as not
     * writable.
     */
    private static boolean isExternalStorageWritable() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return Environment.getExternalStorageDirectory().canWrite();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Deletes children before the directory because a non-empty directory can't be deleted. The
     * result reflects only the final delete, so a child that fails to go leaves the parent in
     * place and gives false.
     */
    private static boolean deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean deleted = false;
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child.getAbsolutePath());
                }
                deleted = file.delete();
            }
        }
        return deleted;
    }

    /**
     * Prefers the shared external "tencent/armuseum" folder, otherwise "armuseum" under the
     * app-specific external files directory. Returns null if that lookup throws, as it does when
     * getExternalFilesDir yields null.
     */
    private static String getExternalAppDirectory() {
        String path;
        String result = null;
        if (isExternalStorageWritable()) {
            path = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum";
        } else {
            try {
                path = ARApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/armuseum";
            } catch (Exception e) {
                return result;
            }
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        result = dir.getAbsolutePath();
        return result;
    }
}
