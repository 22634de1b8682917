/*
 * Holds the state of one byte range of a download: where it starts, how long it is, how much has
 * arrived and how much has been written to disk. SegStragey splits segments using the received
 * length, and DownloadWriteFile advances the saved length after each disk write.
 */
package com.tencent.downloadsdk;

import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.NetworkState;

public class SegStruct {
    public static String TAG = "SegStruct";
    public boolean mIsDownloading;
    public NetworkState.NetworkType apn;

    /**
     * Volatile because SegStragey shrinks it when splitting while the writer thread reads it.
     */
    public volatile long mSegTotalLength;
    public long mStartPosition;
    public String mSavePath;
    public volatile long mSaveLength;
    public volatile long mReceivedLength;
    public long mSegId;
    public String mTaskId;
    public String mSrcURL;
    public String mFinalUrl;

    public int mReadCount;
    public long mReadTime;
    
    public long mLastWriteTime;
    
    public SegStruct() {
        mIsDownloading = false;
    }

    public SegStruct( String taskId, long id, String url,long segLen, long pos ) {
        mTaskId    = taskId;
        mSegId    = id;
        mSrcURL   = url;
        mSegTotalLength  = segLen;
        mStartPosition = pos;
        mIsDownloading = false;
    }
    
    public void dump() {
        DownloadLog.info(SegStruct.TAG, "segId: " + mSegId );
        DownloadLog.info(SegStruct.TAG, "\tmStartPosition: " + mStartPosition );
        DownloadLog.info(SegStruct.TAG, "\tmSegTotalLength: " + mSegTotalLength );
        DownloadLog.info(SegStruct.TAG, "\tmSegSavedLen: " + mSaveLength );
        DownloadLog.info(SegStruct.TAG, "\tmSrcURL: " + mSrcURL );
    }

    /**
     * Clamped at zero, so a segment shortened below its received length reports nothing left
     * instead of a negative size.
     */
    public long getUnreceivedSize() {
        long size = mSegTotalLength - mReceivedLength;
        if (size < 0) {
            size = 0;
        }

        return size;
    }
    
    /**
     * A zero-length segment never counts as complete.
     */
    public boolean isReceiveComplete() {
        return mSegTotalLength <= mReceivedLength && mSegTotalLength > 0;
    }
}
