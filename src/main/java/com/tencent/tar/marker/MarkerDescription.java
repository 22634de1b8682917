package com.tencent.tar.marker;

/**
 * Describes one marker for MarkerPlugin. The resource type tells where its features come from:
 * 0 a file name in a directory, 1 image bytes in memory, 2 a cloud marker with its corners and
 * label. The id is 0 until the plugin has added the marker.
 */
public class MarkerDescription {
    public static final int RESOURCE_TYPE_FILE = 0;
    public static final int RESOURCE_TYPE_BINARY = 1;
    public static final int RESOURCE_TYPE_CLOUD = 2;

    private int mId;
    private int mType;
    private int mResourceType;
    private String mDir;
    private String mName;
    private boolean mRegen;
    private byte[] mImageData;
    private float[] mCorners;
    private int mLabelId;
    private String mLabel;

    private MarkerDescription() {
    }

    /**
     * A marker read from the file name in dir. With regen, the marker already stored under the
     * same name is generated again in its slot.
     */
    public static MarkerDescription createLocalMarkerDescription(int type, String dir, String name, boolean regen) {
        MarkerDescription description = new MarkerDescription();
        description.mType = type;
        description.mResourceType = RESOURCE_TYPE_FILE;
        description.mDir = dir;
        description.mName = name;
        description.mRegen = regen;
        return description;
    }

    public int getId() {
        return mId;
    }

    void setId(int id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    /**
     * The type as the native engine takes it.
     */
    public String getStringType() {
        return String.valueOf(mType);
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getDir() {
        return mDir;
    }

    public String getName() {
        return mName;
    }

    public boolean isRegen() {
        return mRegen;
    }

    void setRegen(boolean regen) {
        mRegen = regen;
    }

    public byte[] getImageData() {
        return mImageData;
    }

    public int getImageLength() {
        return mImageData != null ? mImageData.length : 0;
    }

    public float[] getCorners() {
        return mCorners;
    }

    public int getLabelId() {
        return mLabelId;
    }

    public String getLabel() {
        return mLabel;
    }
}
