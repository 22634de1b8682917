package com.tencent.tar.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset folders to the app cache directory, where the native engine can read them as
 * files.
 */
public class AssetHelper {
    private static final String TAG = AssetHelper.class.getSimpleName();

    private final AssetManager mAssetManager;

    public AssetHelper(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    /**
     * Copies assets/folder to cacheDir/folder, keeping the layout. A missing folder copies
     * nothing and is only logged.
     */
    public void cacheAssetFolder(Context context, String folder) {
        copy(folder, new File(context.getCacheDir(), folder));
    }

    private void copy(String assetPath, File target) {
        try {
            String[] children = mAssetManager.list(assetPath);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copy(assetPath + "/" + child, new File(target, child));
                }
                return;
            }
            // An empty listing is a file, an empty folder or a missing path; only a file opens.
            InputStream in = mAssetManager.open(assetPath);
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot cache asset " + assetPath + ": " + e.getMessage());
        }
    }
}
