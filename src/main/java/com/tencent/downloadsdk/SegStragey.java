/*
 * Plans how a download of known length is split into segments and hands them to download threads.
 * The constructor reloads saved segments for the task, discards them if their lengths no longer
 * add up to the file length, and otherwise splits the largest remainders until the thread limit is
 * reached; on a fresh start it cuts the file into near-equal parts. getOneSeg() offers the idle,
 * unfinished segment with the most left to receive, and reseg() halves the largest remainder to
 * make work for another thread. Both hold the object lock because they re-sort the shared list.
 */
package com.tencent.downloadsdk;

import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.util.DownloadLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SegStragey {
    private String mTaskId;
    private IURLSelector mURLSelector;
    private DownloadSettingInfo mDownloadSetting;
    private ArrayList<SegStruct> mSegList;
    /**
     * Next id to hand out; it starts above the highest stored id, so new segments never reuse a
     * stored id.
     */
    private long mSegId = 0;
    /**
     * Sum of saved lengths of the reloaded segments, reset to zero when they are discarded.
     */
    private long mSegReceivedTotalLen;

    public static final String TAG = "SegStragey";
    public SegStragey(String taskId, DownloadSettingInfo downloadSetting, long fileLength, IURLSelector urlSelector) {
        // A positive fileLength is required because every segment boundary is derived from it.
        if (taskId == null || downloadSetting == null || fileLength <= 0) {
            throw new IllegalArgumentException("taskId: " + taskId + " downloadSetting: " + downloadSetting  + " fileLength: " + fileLength);
        }
        
        mTaskId = taskId;
        mURLSelector = urlSelector;
        mDownloadSetting = downloadSetting;
        
        //加载分段信息
        SegFileTable segFileTable = new SegFileTable();
        mSegList = segFileTable.querySegments(taskId);
        if ( mSegList == null ) {
            mSegList = new ArrayList<SegStruct> ();
        }
        
        DownloadLog.info(TAG, "task id:" + mTaskId + " load segFileTable size: " + mSegList.size());
        DownloadLog.info(TAG, "task id:" + mTaskId + " load segFileTable:" + mSegList.toString());
        
        if (!mSegList.isEmpty()) {
            // Sorted by descending id, so element 0 holds the highest stored id and new ids start
            // one above it.
            Collections.sort(mSegList, mSegIdComparator);
            
            mSegId = mSegList.get(0).mSegId + 1;
            
            long segFileTotalLen = 0;
            
            for ( int i = 0; i < mSegList.size(); i++ ) {
                mSegReceivedTotalLen += mSegList.get(i).mSaveLength;
                segFileTotalLen += mSegList.get(i).mSegTotalLength;
            }
            
            // Stored segments that do not add up to exactly fileLength are dropped from memory and
            // from the table, and the download starts over from zero.
            if ( fileLength != segFileTotalLen ) {
                mSegList.clear();
                segFileTable.deleteSegments(taskId);
                
                mSegReceivedTotalLen = 0;
            }  
        }
        
        if (!mSegList.isEmpty()) {
            DownloadLog.error(TAG, "task id:" + mTaskId + "! mSegList.isEmpty()");
            
            int threadCnt = mSegList.size();
            
            // Adds segments up to the thread limit, each time halving the remainder of the first
            // segment in mUnreceivedSizeComparator order. Example: a segment at 0 of 10,000,000
            // bytes with 2,000,000 received shrinks to 6,000,000, and a new 4,000,000-byte segment
            // starts at 6,000,000. It stops once half a remainder is below mMinSegmentSize.
            for ( int i = threadCnt; i < mDownloadSetting.mMaxThreadNum; i++ ) {
                Collections.sort(mSegList, mUnreceivedSizeComparator);
                SegStruct seg = mSegList.get(0);
                long unreceiveSize = seg.getUnreceivedSize();
                long segSize = unreceiveSize / 2;
                if (segSize < mDownloadSetting.mMinSegmentSize) {
                    break;
                }

                seg.mSegTotalLength -= segSize;
                SegStruct segStruct = new SegStruct(mTaskId, mSegId++, mURLSelector.getUrlByIndex(0), segSize, seg.mStartPosition + seg.mSegTotalLength);
                mSegList.add(segStruct);
            }

            DownloadLog.error(TAG, "task id:" + mTaskId + " after reseg:" + mSegList.toString());
        } else {
            //第一次下载,根据实际分配的线程数切分fileLength成相等的parts
            if (mDownloadSetting.mMaxThreadNum > 1 && fileLength > (mDownloadSetting.mMinSegmentSize * 2) && mDownloadSetting.mMinSegmentSize > 0) {
                // The count is the number of minimum-size pieces, capped at the thread limit, and
                // the last segment absorbs the division remainder. Example: 10,000,001 bytes,
                // minimum 1,000,000 and 3 threads give two segments of 3,333,333 and a last one of
                // 3,333,335 starting at 6,666,666.
                long segCount = fileLength / mDownloadSetting.mMinSegmentSize;
                if (segCount <= 0) {
                    segCount = 1;
                }

                if (segCount >= mDownloadSetting.mMaxThreadNum) {
                    segCount = mDownloadSetting.mMaxThreadNum;
                }

                long segLen = fileLength / segCount;

                //切分
                for ( int i = 0; i < segCount; i++ )
                {
                    if (i == segCount - 1) {
                        mSegList.add( new SegStruct(mTaskId, mSegId++, mURLSelector.getUrlByIndex(0), fileLength - (i * segLen), i * segLen) );
                    } else {
                        mSegList.add( new SegStruct( mTaskId, mSegId++, mURLSelector.getUrlByIndex(0), segLen, i * segLen ) );
                    }
                }
            } else {
                // One whole-file segment when only one thread is allowed, the file is at most
                // twice the minimum size, or no minimum is set.
                mSegList.add( new SegStruct( mTaskId, mSegId++, mURLSelector.getUrlByIndex(0), fileLength, 0 ) );
            }
        }
    }
    
    /**
     * Returns the head of the list in mUnreceivedSizeComparator order. Idle unfinished segments
     * sort first, so a null result means none is left: the head is either already downloading or
     * fully received.
     */
    public synchronized SegStruct getOneSeg() {
        SegStruct seg = null;
        
        if (mSegList.isEmpty()) {
            return null;
        }
        
        Collections.sort(mSegList, mUnreceivedSizeComparator);
        seg = mSegList.get(0);
        
        if (seg != null) {
            if (seg.mIsDownloading) {
                seg = null;
            } else if (seg.isReceiveComplete()) {
                seg = null;
            }
        }
        
        return seg;
    }
    
    public long getSegSavedTotalLen() {
        return mSegReceivedTotalLen;
    }
    
    /**
     * Halves the segment with the most unreceived data to make work for another thread; null when
     * thread reuse is off, the list is empty or half the remainder is below mMinSegmentSize. After
     * re-sorting it returns the head, which is the new segment unless another idle, unfinished
     * segment has a larger remainder.
     */
    public synchronized SegStruct reseg() {//差分一个max seg，另一个给新线程使用
        DownloadLog.info(TAG, "reseg()");
        if (!mDownloadSetting.mbIsThreadReuse) {
            return null;
        }
        
        if (mSegList.isEmpty()) {
            return null;
        }
        
        SegStruct newSeg = null;
        SegStruct maxSeg = null;
        int preSegCount = mSegList.size();
        
        Collections.sort(mSegList, mUnreceivedSizeComparator);
        maxSeg = mSegList.get(0);
        
        // The chosen segment is locked while its length shrinks, so code that synchronizes on the
        // same segment never sees a half-done split.
        synchronized (maxSeg) {
            long unreceiveSize = maxSeg.getUnreceivedSize();
            long segSize = unreceiveSize / 2;
            if (segSize < mDownloadSetting.mMinSegmentSize) {
                return null;
            }
            //用maxSeg的一半重新封装生成一个newSeg
            maxSeg.mSegTotalLength -= segSize;
            
            SegStruct segStruct = new SegStruct( mTaskId, mSegId++, mURLSelector.getUrlByIndex(0), segSize, maxSeg.mStartPosition + maxSeg.mSegTotalLength );
            mSegList.add( segStruct );
        }
        
        int nowSegCount = mSegList.size();
        if (preSegCount == nowSegCount) {
            return null;
        } else {
            Collections.sort(mSegList, mUnreceivedSizeComparator);
            newSeg = mSegList.get(0);
        }
        
        return newSeg;
    }
    
    /**
     * Idle segments sort before downloading ones. Among idle segments, incomplete sorts before
     * complete, then the larger unreceived remainder comes first. Among downloading segments, the
     * larger unreceived remainder comes first.
     */
    private Comparator<SegStruct> mUnreceivedSizeComparator = new Comparator<SegStruct>() {
        @Override
        public int compare(SegStruct lseg, SegStruct rseg) {
            if (lseg.mIsDownloading != rseg.mIsDownloading) {
                return lseg.mIsDownloading == false ? -1 : 1;
            }
            
            int result = Long.compare(rseg.getUnreceivedSize(), lseg.getUnreceivedSize());
            if ( lseg.mIsDownloading == false ) {
                if ( lseg.isReceiveComplete() == rseg.isReceiveComplete() ) {
                    return result;
                } else {
                    return lseg.isReceiveComplete() == false ? -1 : 1;
                }
            }

            return result;
        }
    };
    
    /**
     * Orders segments by descending id.
     */
    private Comparator<SegStruct> mSegIdComparator = new Comparator<SegStruct>() {
        @Override
        public int compare(SegStruct lseg, SegStruct rseg)
        {
            return (int) (rseg.mSegId - lseg.mSegId);
        }
    };
}
