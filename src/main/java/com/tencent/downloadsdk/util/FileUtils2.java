package com.tencent.downloadsdk.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Static helpers for file deletion and free-space checks.
 */
public final class FileUtils2 {
    /**
     * Returns false if the path is missing or is a directory, so only regular files are ever
     * deleted.
     */
    public static boolean deleteFile(String str) {
        File file = new File(str);
        return (!file.exists() || !file.isFile()) ? false : file.delete();
    }

    public static boolean hasEnoughSpace(String str, long j) {
        String str2 = null;
        long j2 = 0;
        // Requires 1.5 times the requested size as headroom, e.g. 100 MB asked needs 150 MB free.
        long j3 = (long) (1.5f * ((float) j));
        // A null or empty path leaves free space at 0, so the result is true only when the request
        // is 0 or less.
        if (str != null && !str.equals("")) {
            String absolutePath2;
            if (str != null && !str.equals("")) {
                String absolutePath = Environment.getDataDirectory().getAbsolutePath();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File[] files = externalStorageDirectory.getParentFile().listFiles();
                if (files == null) {
                    files = new File[0];
                }
                absolutePath2 = externalStorageDirectory.getAbsolutePath();
                if (!str.startsWith(absolutePath)) {
                    // Paths on unwritable external storage, or outside it, are matched against
                    // sibling volumes of the external storage directory.
                    if (!str.startsWith(absolutePath2) || !DeviceUtils.isSdcardWritable()) {
                        // look for another storage volume next to the external storage that holds the path
                        for (File file : files) {
                            String absolutePath3 = file.getAbsolutePath();
                            if (str.startsWith(absolutePath3)) {
                                str2 = absolutePath3;
                                break;
                            }
                        }
                        // Stays null when no volume prefix matches, which makes free space 0.
                        absolutePath2 = str2;
                    }
                } else {
                    absolutePath2 = absolutePath;
                }
            } else {
                absolutePath2 = null;
            }
            if (!(absolutePath2 == null || absolutePath2.equals(""))) {
                StatFs statFs = new StatFs(absolutePath2);
                long blockSize = (long) statFs.getBlockSize();
                // Four blocks are held back; a negative result is clamped to 0 below.
                j2 = (statFs.getAvailableBlocks() - 4L) * (blockSize);
                if (j2 < 0) {
                    j2 = 0;
                }
            }
        }
        return j2 >= j3;
    }
}
