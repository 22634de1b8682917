package com.tencent.ar.museum.component.transition.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the transition image to its file as PNG; meant to run on a background thread. A failed
 * write is printed and leaves the file incomplete or missing.
 */
public class TransitionImageSaver implements Runnable {

    private final File file;
    private final Bitmap bitmap;

    public TransitionImageSaver(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
