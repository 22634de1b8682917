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
    public static String getConfigFilePath() {
        StringBuilder sb = new StringBuilder();
        File file = new File(ARApplication.getInstance().getFilesDir().getAbsolutePath() + "/wcsconfig");
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(file.getAbsolutePath()).append("/build_config.ini");
        return sb.toString();
    }

    private static String formatVersion(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        int i2 = 0;
        while (Math.round(((float) i) / 10.0f) >= 1000) {
            i /= 10;
            i2++;
        }
        int round = Math.round(((float) i) / 10.0f);
        int i3 = 100;
        for (int i4 = 0; i4 < 3; i4++) {
            int i5 = round / i3 % 10;
            i3 /= 10;
            stringBuffer.append(i5);
            if (i4 == i2 && i4 != 2) {
                stringBuffer.append(".");
            }
        }
        return stringBuffer.toString();
    }

    public static String formatFileSize(long j) {
        String str;
        Resources resources = ARApplication.getInstance().getResources();
        float f = ((float) j) / 1024.0f;
        if (f < 1000.0f) {
            int round = Math.round(1000.0f * f);
            if (round > 1000) {
                str = formatVersion(round) + " " + resources.getString(R.string.size_kilobytes);
            } else {
                str = "1 " + resources.getString(R.string.size_kilobytes);
            }
        } else {
            float f2 = f / 1024.0f;
            if (f2 < 1000.0f) {
                str = formatVersion(Math.round(f2 * 1000.0f)) + " " + resources.getString(R.string.size_megabytes);
            } else {
                str = formatVersion(Math.round(f2 / 1024.0f * 1000.0f)) + " " + resources.getString(R.string.size_gigabytes);
            }
        }
        return str;
    }

    public static String saveShareImage(Bitmap bitmap) {
        String cacheDirectory = getCacheDirectory();
        Log.d("FileUtil", "saveShareImage" + cacheDirectory);
        File file = new File(cacheDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(cacheDirectory, System.currentTimeMillis() + ".png");
        if (!file2.exists()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            try {
                file2.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file2.delete();
                return null;
            }
        }
        Uri.fromFile(file2);
        return file2.getAbsolutePath();
    }

    public static String createDirectory(String str) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static List<String> listFilesWithSuffix(String str, List<String> list) throws IOException, OutOfMemoryError {
        File file;
        if (TextUtils.isEmpty(str) || !(file = new File(str)).exists()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return arrayList;
        }
        for (int i2 = 0; i2 < listFiles.length; i2++) {
            File file2 = listFiles[i2];
            String absolutePath = file2.getAbsolutePath();
            if (file2.isFile()) {
                if (endsWithAny(absolutePath, list)) {
                    arrayList.add(absolutePath);
                }
            } else if (file2.isDirectory() && absolutePath.indexOf("/.") == -1) {
                List<String> listFilesWithSuffix = listFilesWithSuffix(absolutePath, list);
                if (listFilesWithSuffix != null && !listFilesWithSuffix.isEmpty()) {
                    arrayList.addAll(listFilesWithSuffix);
                }
            }
        }
        return arrayList;
    }

    public static boolean saveBitmapToSdcard(Bitmap bitmap, String str, Context context) {
        String str2 = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum/ArMuseum";
        File file = new File(str2);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(str2, str);
        if (file2.exists()) {
            return false;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            file2.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file2.delete();
            return false;
        }
        Uri fromFile = Uri.fromFile(file2);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile);
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean compressAndSaveBitmap(final File file, String str, final Context context) {
        final String str2 = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum/ArMuseum";
        final Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (decodeFile == null) {
            return false;
        }
        File file2 = new File(str2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        final File file3 = new File(str2, str);
        if (file3.exists()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                int i = 90;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                // lower the quality until the result is smaller than the source file
                while (((long) byteArrayOutputStream.toByteArray().length) >= file.length() && i > 0) {
                    i--;
                    byteArrayOutputStream.reset();
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                }
                try {
                    file3.createNewFile();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri fromFile = Uri.fromFile(file3);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile);
                context.sendBroadcast(intent);
            }
        }).start();
        return true;
    }

    public static boolean writeBytesToFile(byte[] bArr, String str) {
        Log.d("FileUtil", str);
        if (bArr == null) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            deleteRecursively(str);
        }
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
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

    public static String getCacheDirectory() {
        String str;
        if (isExternalStorageWritable()) {
            str = ARApplication.getInstance().getApplicationContext().getExternalCacheDir() + "/tmp";
        } else {
            str = ARApplication.getInstance().getCacheDir() + File.separator;
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File file2 = new File(str);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2.getAbsolutePath();
    }

    public static boolean fileExists(String str) {
        return !TextUtils.isEmpty(str) && new File(str).exists();
    }

    private static boolean endsWithAny(String str, List<String> list) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (list == null || list.isEmpty()) {
            return true;
        }
        try {
            for (String str2 : list) {
                if (str.endsWith(str2)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
        }
        return false;
    }

    public static long getRemoteFileLength(String str) {
        try {
            Response a = new OkHttpClient().newCall(new Request.Builder().url(str).method("HEAD", null).build()).execute();
            if (a.isSuccessful()) {
                String a2 = a.header("Content-Length");
                if (a2 != null) {
                    return Long.parseLong(a2);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getApkDirectory() {
        String externalAppDirectory = getExternalAppDirectory();
        return createDirectory(!TextUtils.isEmpty("/apk") ? externalAppDirectory + "/apk" : externalAppDirectory);
    }

    private static boolean isExternalStorageWritable() {
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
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

    private static boolean deleteRecursively(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean z = false;
        File file = new File(str);
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                for (File absolutePath : file.listFiles()) {
                    deleteRecursively(absolutePath.getAbsolutePath());
                }
                z = file.delete();
            }
        }
        return z;
    }

    private static String getExternalAppDirectory() {
        String str;
        String str2 = null;
        if (isExternalStorageWritable()) {
            str = Environment.getExternalStorageDirectory().getPath() + "/tencent/armuseum";
        } else {
            try {
                str = ARApplication.getInstance().getExternalFilesDir((String) null).getAbsolutePath() + "/armuseum";
            } catch (Exception e) {
                return str2;
            }
        }
        File file2 = new File(str);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        str2 = file2.getAbsolutePath();
        return str2;
    }
}
