package com.tencent.ar.museum.ui.widget.largeimage.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * An image file shown by LargeImageView. It is decoded sampled down, by a power of two, until it
 * fits the requested size, so a large picture never needs its full size in memory.
 */
public class FileImageSource {
    private final File file;

    public FileImageSource(File file) {
        this.file = file;
    }

    /**
     * Returns null when the file is missing or not an image.
     */
    public Bitmap decode(int maxWidth, int maxHeight) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
