/*
 * File-system helpers. deleteFile removes a path only when it is an existing regular file.
 * hasEnoughSpace finds the storage volume whose path prefixes the given path, then compares that
 * volume's free space, less a four-block margin, with one and a half times the request.
 */
package com.tencent.downloadsdk.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class FileUtils2 {
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return (!file.exists() || !file.isFile()) ? false : file.delete();
    }

    public static boolean hasEnoughSpace(String path, long requestedBytes) {
        String matchedVolume = null;
        long freeBytes = 0;
        // Example: a 100 MB request needs 150 MB free. A null or empty path, or one on no matched
        // volume, leaves free at 0, so only a request of 0 or less passes.
        long neededBytes = (long) (1.5f * requestedBytes);
        if (path != null && !path.equals("")) {
            String volumePath;
            if (path != null && !path.equals("")) {
                String dataDirPath = Environment.getDataDirectory().getAbsolutePath();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                // Siblings of the external storage directory are the candidate extra volumes.
                // listFiles returns null when the parent can't be listed, which becomes an empty
                // array so the search finds nothing.
                File[] files = externalStorageDirectory.getParentFile().listFiles();
                if (files == null) {
                    files = new File[0];
                }
                volumePath = externalStorageDirectory.getAbsolutePath();
                if (!path.startsWith(dataDirPath)) {
                    // External-storage paths also fall through to the sibling search when the card
                    // is not writable.
                    if (!path.startsWith(volumePath) || !DeviceUtils.isSdcardWritable()) {
                        // look for another storage volume next to the external storage that holds the path
                        for (File file : files) {
                            String siblingPath = file.getAbsolutePath();
                            if (path.startsWith(siblingPath)) {
                                matchedVolume = siblingPath;
                                break;
                            }
                        }
                        volumePath = matchedVolume;
                    }
                } else {
                    volumePath = dataDirPath;
                }
            } else {
                volumePath = null;
            }
            if (!(volumePath == null || volumePath.equals(""))) {
                StatFs statFs = new StatFs(volumePath);
                long blockSize = statFs.getBlockSize();
                // The 4L makes the arithmetic long, so large volumes don't overflow int. Fewer
                // than four free blocks gives a negative value, which is clamped to 0.
                freeBytes = (statFs.getAvailableBlocks() - 4L) * (blockSize);
                if (freeBytes < 0) {
                    freeBytes = 0;
                }
            }
        }
        return freeBytes >= neededBytes;
    }
}
