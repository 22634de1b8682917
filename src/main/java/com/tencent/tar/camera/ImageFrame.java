/*
 * Immutable-looking frame container whose fields all live in a private FrameData object.
 * ImageFrameBuilder writes those fields through chained setters, and build() wraps the builder's
 * FrameData in a new ImageFrame without copying it. The builder created from an existing frame
 * shares that frame's FrameData, so its setters change the original frame as well. Getters return
 * stored arrays directly, so callers share the byte buffers.
 */
package com.tencent.tar.camera;

/**
 * Class to hold image data and its properties.
 */
public class ImageFrame {
    /**
     * Format codes stored by setFormat and returned by getFormat; the camera2 provider uses
     * IMAGE_FORMAT_NV21.
     */
    public static final int IMAGE_FORMAT_RGB                  = 0;
    public static final int IMAGE_FORMAT_BGR                  = 1;
    public static final int IMAGE_FORMAT_GRAY                 = 2;
    public static final int IMAGE_FORMAT_NV21                 = 3;
    public static final int IMAGE_FORMAT_YV12                 = 4;
    public static final int IMAGE_FORMAT_iOS                  = 5;
    public static final int IMAGE_FORMAT_UNITY_PC             = 6;
    public static final int IMAGE_FORMAT_UNITY_ANDROID_BACK   = 7;
    public static final int IMAGE_FORMAT_UNITY_ANDROID_FRONT  = 8;
    public static final int IMAGE_FORMAT_UNITY_iOS_BACK  = 9;
    public static final int IMAGE_FORMAT_UNITY_iOS_FRONT = 10;
    public static final int IMAGE_FORMAT_RGBA = 11;
    public static final int IMAGE_FORMAT_COMPRESSED_JPEG8     = 255;

    private FrameData mFrameData;

    /**
     * Private, so frames are created only through ImageFrameBuilder.build().
     */
    private ImageFrame(FrameData frameData) {
        mFrameData = frameData;
    }

    public static ImageFrameBuilder createBuilder() {
        return new ImageFrameBuilder();
    }

    /**
     * The new builder holds the same FrameData as frame, so for example setFrameId(7) on it also
     * changes frame.getFrameId() to 7.
     */
    public static ImageFrameBuilder createBuilder(ImageFrame frame) {
        return new ImageFrameBuilder(frame);
    }

    public long getCallbackTime() {
        return mFrameData.mCallbackTime;
    }

    public long getCaptureTime() {
        return mFrameData.mCaptureTime;
    }

    /**
     * Returns the stored array itself; writes into it change the frame's data.
     */
    public byte[] getData() {
        return mFrameData.mData;
    }

    public int getFormat() {
        return mFrameData.mFormat;
    }

    public long getFrameId() {
        return mFrameData.mFrameId;
    }

    public boolean getHasTinyFrame() {
        return mFrameData.mHasTinyFrame;
    }

    public int getHeight() {
        return mFrameData.mHeight;
    }

    public boolean getIsFrontCamera() {
        return mFrameData.mIsFrontCamera;
    }

    public float getLightEstimate() {
        return mFrameData.mLightEstimate;
    }

    public byte[] getRgbData() {
        return mFrameData.mRgbData;
    }

    public int getRgbHeight() {
        return mFrameData.mRgbHeight;
    }

    public int getRgbWidth() {
        return mFrameData.mRgbWidth;
    }

    public byte[] getTinyFrameData() {
        return mFrameData.mTinyFrameData;
    }

    public int getTinyFrameHeight() {
        return mFrameData.mTinyFrameHeight;
    }

    public int getTinyFrameWidth() {
        return mFrameData.mTinyFrameWidth;
    }

    public boolean getUsingCompressedData() {
        return mFrameData.mUseCompressedData;
    }

    public int getWidth() {
        return mFrameData.mWidth;
    }


    /**
     * Defaults: a light estimate of 0.5, a back camera, uncompressed data, and zero or null for
     * everything else.
     */
    private static final class FrameData {
        // Image data in byte array.
        private byte[] mData;
        // Timestamp in nanosecond when the image is captured.
        private long mCaptureTime;
        // Timestamp in nanosecond when the image is delivered.
        private long mCallbackTime;
        // Frame identifier.
        private long mFrameId;
        // Image format. See definitions declared in this class.
        private int mFormat;
        // Image width.
        private int mWidth;
        // Image height.
        private int mHeight;
        // Pixel value is within [0, 1].
        private float mLightEstimate = 0.5f;
        /**
         * Set from the provider's mFrontCamera for each camera2 frame.
         */
        private boolean mIsFrontCamera = false;
        /**
         * Optional RGB copy of the image, with its own width and height that are separate from the
         * main data.
         */
        private byte[] mRgbData;
        private int mRgbWidth;
        private int mRgbHeight;
        // If the buffer contains a tiny frame.
        private boolean mHasTinyFrame;
        /**
         * Optional second image with its own size; mHasTinyFrame is a separate flag set only by
         * setHasTinyFrame.
         */
        private byte[] mTinyFrameData;
        private int mTinyFrameWidth;
        private int mTinyFrameHeight;
        /**
         * Set through setIsUsingCompressedData and read through getUsingCompressedData.
         */
        private boolean mUseCompressedData = false;
    }

    /**
     * Builder.
     */
    public static class ImageFrameBuilder {
        /**
         * Shared by every ImageFrame built from this builder.
         */
        private FrameData mFrameData;

        /**
         * Starts from a fresh FrameData with the class defaults.
         */
        private ImageFrameBuilder() {
            mFrameData = new FrameData();
        }

        /**
         * Takes the frame's FrameData by reference rather than copying it.
         */
        private ImageFrameBuilder(ImageFrame f) {
            mFrameData = f.mFrameData;
        }

        /**
         * Calling build() twice returns two frames backed by one FrameData, so later setter calls
         * change both.
         */
        public ImageFrame build() {
            return new ImageFrame(mFrameData);
        }

        public ImageFrameBuilder setCallbackTime(long timeInNano) {
            mFrameData.mCallbackTime = timeInNano;
            return this;
        }

        public ImageFrameBuilder setCaptureTime(long timeInNano) {
            mFrameData.mCaptureTime = timeInNano;
            return this;
        }

        /**
         * Stores the array reference; the camera2 provider passes a clone so later frames do not
         * overwrite it.
         */
        public ImageFrameBuilder setData(byte[] data) {
            mFrameData.mData = data;
            return this;
        }

        public ImageFrameBuilder setFormat(int format) {
            mFrameData.mFormat = format;
            return this;
        }

        public ImageFrameBuilder setFrameId(long id) {
            mFrameData.mFrameId = id;
            return this;
        }

        public ImageFrameBuilder setHasTinyFrame(boolean b) {
            mFrameData.mHasTinyFrame = b;
            return this;
        }

        public ImageFrameBuilder setHeight(int height) {
            mFrameData.mHeight = height;
            return this;
        }

        public ImageFrameBuilder setIsFrontCamera(boolean b) {
            mFrameData.mIsFrontCamera = b;
            return this;
        }

        public ImageFrameBuilder setIsUsingCompressedData(boolean compressedData) {
            mFrameData.mUseCompressedData = compressedData;
            return this;
        }

        public ImageFrameBuilder setLightEstimate(float lightEstimate) {
            mFrameData.mLightEstimate = lightEstimate;
            return this;
        }

        public ImageFrameBuilder setRgbData(byte[] data) {
            mFrameData.mRgbData = data;
            return this;
        }

        public ImageFrameBuilder setRgbHeight(int height) {
            mFrameData.mRgbHeight = height;
            return this;
        }

        public ImageFrameBuilder setRgbWidth(int width) {
            mFrameData.mRgbWidth = width;
            return this;
        }

        public ImageFrameBuilder setTinyFrameData(byte[] data) {
            mFrameData.mTinyFrameData = data;
            return this;
        }

        public ImageFrameBuilder setTinyFrameHeight(int height) {
            mFrameData.mTinyFrameHeight = height;
            return this;
        }

        public ImageFrameBuilder setTinyFrameWidth(int width) {
            mFrameData.mTinyFrameWidth = width;
            return this;
        }

        public ImageFrameBuilder setWidth(int width) {
            mFrameData.mWidth = width;
            return this;
        }
    }
}
