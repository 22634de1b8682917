package com.tencent.tar.deprecated;

/**
 * Scales camera frames down to the size sent to the cloud: at most 640x480 (480x640 for a
 * portrait frame), keeping the aspect ratio. Smaller frames are kept as they are.
 */
public class CameraUtils {

    /**
     * The size downSizeYUVData gives for a width x height frame. Both values are even, as NV21
     * needs.
     */
    public static int[] getResizeWidthHeight640X480(int width, int height) {
        int maxWidth = width >= height ? 640 : 480;
        int maxHeight = width >= height ? 480 : 640;
        if (width <= maxWidth && height <= maxHeight) {
            return new int[]{width, height};
        }
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        int newWidth = ((int) (width * scale)) & ~1;
        int newHeight = ((int) (height * scale)) & ~1;
        return new int[]{newWidth, newHeight};
    }

    /**
     * Scales an NV21 frame to getResizeWidthHeight640X480(width, height) by nearest-neighbour
     * sampling of the Y plane and of the interleaved VU plane. Returns nv21 itself when no scaling
     * is needed.
     */
    public static byte[] downSizeYUVData(byte[] nv21, int width, int height) {
        int[] size = getResizeWidthHeight640X480(width, height);
        int newWidth = size[0];
        int newHeight = size[1];
        if (newWidth == width && newHeight == height) {
            return nv21;
        }
        byte[] output = new byte[newWidth * newHeight * 3 / 2];
        for (int y = 0; y < newHeight; y++) {
            int srcY = y * height / newHeight;
            for (int x = 0; x < newWidth; x++) {
                int srcX = x * width / newWidth;
                output[y * newWidth + x] = nv21[srcY * width + srcX];
            }
        }
        int srcUv = width * height;
        int dstUv = newWidth * newHeight;
        for (int y = 0; y < newHeight / 2; y++) {
            int srcY = y * (height / 2) / (newHeight / 2);
            for (int x = 0; x < newWidth / 2; x++) {
                int srcX = x * (width / 2) / (newWidth / 2);
                int src = srcUv + srcY * width + srcX * 2;
                int dst = dstUv + y * newWidth + x * 2;
                output[dst] = nv21[src];
                output[dst + 1] = nv21[src + 1];
            }
        }
        return output;
    }
}
