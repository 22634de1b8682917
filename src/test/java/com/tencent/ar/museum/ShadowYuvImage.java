/*
 * Stands in for YuvImage.compressToJpeg under Robolectric. Each pixel of the requested rectangle
 * is converted from NV21 to RGB with integer arithmetic into a BufferedImage, and ImageIO writes
 * that image to the stream as JPEG.
 */
package com.tencent.ar.museum;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Robolectric has no JPEG encoder behind YuvImage (the platform's is native): this shadow encodes
 * the NV21 image's rectangle with javax.imageio, as the device would. Tests that send camera
 * frames to the cloud name it in @Config(shadows = ...).
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // The loop assumes the NV21 layout, so other formats report failure.
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = real.getYuvData();
        int width = real.getWidth();
        int height = real.getHeight();
        BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                // Fixed-point BT.601 limited-range conversion scaled by 256: luma starts at 16,
                // chroma is centred on 128, and the +128 rounds before the >> 8.
                int luma = (yuv[y * width + x] & 0xFF) - 16;
                // Chroma follows the width*height luma bytes as V,U pairs, each shared by a 2x2
                // block of pixels. With width 4 and height 2, pixel (3,1) reads index 8 + 0 + 2 =
                // 10.
                int uv = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (yuv[uv] & 0xFF) - 128;
                int u = (yuv[uv + 1] & 0xFF) - 128;
                int r = clamp((298 * luma + 409 * v + 128) >> 8);
                int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * luma + 516 * u + 128) >> 8);
                image.setRGB(x - rectangle.left, y - rectangle.top, r << 16 | g << 8 | b);
            }
        }
        try {
            // ImageIO.write returns false when it finds no writer for the format.
            return ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            return false;
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
