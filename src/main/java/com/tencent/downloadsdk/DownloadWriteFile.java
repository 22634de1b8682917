/*
 * Writes downloaded segment data to disk on a dedicated background thread, so network readers
 * never do file I/O themselves. Producers call write(), which queues a BufferNode and wakes the
 * thread. run() drains the queue through cycleWriteFile() and syncWrite(), which write each chunk
 * at its segment offset through SegFileWriter, advance the segment's saved length and persist
 * progress to SegFileTable. A shared byte counter throttles producers: above 8 MB queued they wait
 * on mReadLock, and the writer wakes them once the backlog falls to 4 MB. open() must come first
 * because it opens the file and starts the thread; close() or reaching the total length ends the
 * loop, after which the file is closed and the listener gets onSaveTerminated().
 */
package com.tencent.downloadsdk;

import android.text.TextUtils;

import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.task.TrafficCounters;
import com.tencent.downloadsdk.util.BufferPool;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.FileUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadWriteFile extends Thread {
    private static final String TAG = "DownloadWriteFile";
    
    /**
     * Backlog in bytes (8 MB) above which write() blocks the producer; the gap to the wake
     * threshold below means a producer is not blocked and woken again on every chunk.
     */
    private static final long Read_Wait_Buffer_Size = 8 * 1024 * 1024;
    /**
     * Backlog (4 MB) that a dequeued chunk must cross downward for cycleWriteFile() to wake
     * blocked producers.
     */
    private static final long Read_Wake_Buffer_Size = 4 * 1024 * 1024;

    private String mTaskId;
    private String mSavePath;
    
    private SegFileWriter       mFileWriter;
    private long                mTotalLength         = 0;
    /**
     * Starts from the resume value given to open() and is advanced only by the writer thread;
     * equality with mTotalLength marks completion.
     */
    private long                mTotalSavedLength   = 0;
    /**
     * Bytes queued but not yet written: write() adds, cycleWriteFile() subtracts, and both compare
     * against the thresholds from different threads, hence atomic.
     */
    private AtomicLong          mBufferLength    = new AtomicLong( 0 );
    private SegFileTable        mSegTable;
    /**
     * Monitor that throttled producers wait on, kept separate from mLock so a blocked producer
     * does not hold the queue lock the writer needs.
     */
    private Object              mReadLock = new Object();
    
    /**
     * Set by close(), by syncWrite() on completion and by run() on exit; volatile so producers and
     * the writer loop see it without locking.
     */
    private volatile boolean            mIsClose;
    protected boolean            isRunning = false;
    /**
     * Total ms producers spent inside write(), including throttling waits; logged when run() ends.
     */
    private long mCallWriteConsumeTime = 0;
    private long mCallWriteCnt = 0;
    
    /**
     * Accumulated ms per loop iteration spent before a write pass starts, mostly waiting for data;
     * logged when run() ends.
     */
    private long mWriteThreadFreeTime;
    private long mWriteFileTime;
    private TrafficCounters mFileWriterTimeProbe;
    
    /**
     * One queued chunk. filePos is taken from the segment's received length when the chunk is
     * queued; syncWrite() later compares it with the saved position. Example: start 1000 and 300
     * bytes received give filePos 1300.
     */
    private static class BufferNode {
        SegStruct  seg;
        byte[]     data;
        int      dataLen;
        long     filePos;
        
        BufferNode( SegStruct a_seg, byte[] a_data, int a_dataLen ) {
            seg     = a_seg;
            data    = a_data;
            dataLen  = a_dataLen;
            filePos = seg.mStartPosition + seg.mReceivedLength;
        }
    }
    
    public interface DownloadWriteFileListener {
        void onSave2FileSucceed();
        void onSave2File( long a_savedLength );
        void onSave2FileFailed( int error );
        void onSaveTerminated();
        void onExceptionInfo(String exception);
    }
    
    /**
     * Held weakly so this writer does not keep the listener alive; it starts as an empty reference
     * so get() can be tested without a null check on the field.
     */
    private WeakReference<DownloadWriteFileListener> mWriteFileListener = new WeakReference<DownloadWriteFileListener>( null );
    
    /**
     * Hand-off from producer threads to the writer thread; run() sets it to null on shutdown,
     * which is why write() checks for null.
     */
    private ConcurrentLinkedQueue<BufferNode>  mBufferList = new ConcurrentLinkedQueue<BufferNode>();
    /**
     * write() and close() notify on this lock and run() waits on it while the queue is empty.
     */
    private Object          mLock       = new Object();
    
    /**
     * Maps a final path to its in-progress temp path by appending the suffix; returns null, not an
     * empty string, for a null or empty input.
     */
    public static String getDownloadFilePath( String savePath ) {
        String retPath = "";
        if ( !TextUtils.isEmpty( savePath ) ) {
            retPath = savePath + SegFileWriter.TEMP_FILE_SUFFIX;
        } else {
            retPath = null;
        }
        return retPath;
    }
    
    /**
     * Checks only that the temp file exists, not its size or contents.
     */
    public static boolean isDownloadingFileValid( String savePath ) {
        boolean isValid = false;
        
        String retPath = savePath + SegFileWriter.TEMP_FILE_SUFFIX;
        
        if ( !TextUtils.isEmpty( retPath ) ) {
            File tmpFile = new File( retPath );
            if ( tmpFile.exists() ) {
                isValid = true;
            }
        }
        
        return isValid;
    }
    
    public static boolean isSavedFileValid( String savePath ) {
        boolean isValid = false;
        
        if ( !TextUtils.isEmpty( savePath ) ) {
            File tmpFile = new File( savePath );
            if ( tmpFile.exists() ) {
                isValid = true;
            }
        }
        
        return isValid;
    }

    /**
     * Accepts the temp file only if it exists and its modification time lies within 3000 ms of the
     * recorded segment timestamp; a non-positive timestamp always fails. Example: recorded 10000
     * and file time 12500 give a difference of 2500, which passes.
     */
    public static boolean isFileAndLastModifyTimeValid( String savePath, long lastModifyDownloadSeg ) {
        boolean isValid = false;
        
        String retPath = savePath + SegFileWriter.TEMP_FILE_SUFFIX;
        
        if ( !TextUtils.isEmpty( retPath ) ) {
            File tmpFile = new File( retPath );
            if ( tmpFile.exists() ) {
                if (lastModifyDownloadSeg > 0) {
                    long fileModifyTime = tmpFile.lastModified();
                    long diffValue = Math.abs( fileModifyTime-lastModifyDownloadSeg );
                    if ( diffValue <= 3000 ) {
                        isValid = true;
                    }
                }
            }
        }
        
        return isValid;
    }

    public static void deleteTmpFile( String savePath ) {
        if ( !TextUtils.isEmpty( savePath ) ) {
            String tmpPath = savePath + SegFileWriter.TEMP_FILE_SUFFIX;
            FileUtils2.deleteFile( tmpPath );
        }
    }
    
    /**
     * Removes both the temp file and the finished file.
     */
    public static void deleteFile( String savePath ) {
        if ( !TextUtils.isEmpty( savePath ) ) {
            String tmpPath = savePath + SegFileWriter.TEMP_FILE_SUFFIX;
            
            FileUtils2.deleteFile( tmpPath );
            FileUtils2.deleteFile( savePath );
        }
    }
    
    /**
     * Removes every stored segment record for taskId through the static table call.
     */
    public void deleteDB( String taskId ) {
        DownloadLog.info( TAG, "deleteDB taskId: " + taskId );
        
        if ( mSegTable == null ) {
            mSegTable = new SegFileTable();
        }
        
        SegFileTable.deleteSegments( taskId );
    }
    
    /**
     * True if either the finished file or its temp file is present.
     */
    public boolean isWriteFileExists( String savePath ) {
        File saveFIle = new File( savePath );
        File tmpFile = new File( savePath + SegFileWriter.TEMP_FILE_SUFFIX );
        if ( saveFIle.exists() || tmpFile.exists() ) {
            return true;
        } else {
            return false;
        }
    }
    
    public long getFileTotalLength() {
        return mTotalLength;
    }
    
    public long getSavedLength() {
        return mTotalSavedLength;
    }
    
    /**
     * Stores sizes and listener, opens the file through SegFileWriter and starts this thread only
     * if that succeeds. savedLength seeds mTotalSavedLength, so a resumed download completes when
     * the remaining bytes arrive. A null listener keeps the previous reference. Because start() is
     * used, a second successful open() on one instance throws IllegalThreadStateException.
     */
    public boolean open( String taskId, String savePath, long totalLength, long savedLength, DownloadWriteFileListener writeFileListener ) {
        boolean bRet = false;
        
        mTaskId = taskId;
        mSavePath = savePath;
        mTotalLength = totalLength;
        mTotalSavedLength = savedLength;
        
        if ( writeFileListener != null  ) {
            mWriteFileListener = new WeakReference<DownloadWriteFileListener>( writeFileListener );
        }
        
        mSegTable = new SegFileTable();
        if ( mSegTable != null ) {
            mFileWriter = new SegFileWriter();
            if ( mFileWriter != null ) {
                bRet = mFileWriter.open( mSavePath, mTotalLength );
            }
        }
        
        if ( bRet == true ){
            mFileWriterTimeProbe = new TrafficCounters();
            start();
        }
        
        return bRet;
    }
    
    /**
     * Queues the chunk and normally returns at once. The array reference itself is queued, so its
     * contents are written later on the writer thread. Returns false if the writer was closed
     * before the enqueue or during the throttling wait.
     */
    public boolean write( SegStruct a_seg, byte[] a_data, int a_datalen ) {
        mCallWriteCnt++;
        
        boolean bRet = false;
        
        long []mWriteConsuemTimeBeg = new long[1];
        mWriteConsuemTimeBeg[0] = System.currentTimeMillis();
        
        if ( !mIsClose ) {
            
            synchronized ( mLock ) {
                //加入链表中
                if ( mBufferList != null ) {
                    mBufferList.offer( new BufferNode( a_seg, a_data, a_datalen ) );
                }
                // Wakes the writer if it is waiting in run() on an empty queue.
                mLock.notify();
            }
            
            // Example: with 8,300,000 bytes queued, a 200,000-byte chunk pushes the backlog over
            // 8,388,608 and this producer waits. The wait is bounded at 2000 ms, so the producer
            // continues even if the backlog has not drained.
            if ( mBufferLength.addAndGet( a_datalen ) > Read_Wait_Buffer_Size ) {
                DownloadLog.warn( TAG , "write...wait..." );
                
                synchronized ( mReadLock ) {
                    try {
                        mReadLock.wait( 2000 );
                    } catch ( InterruptedException e ) {}
                }
            }
            
            // Re-checked because the writer may have closed during the wait.
            if ( !mIsClose ) {
                mCallWriteConsumeTime += System.currentTimeMillis() - mWriteConsuemTimeBeg[0];
                bRet = true;
            }
        }
        
        return bRet;
    }
    
    public boolean writeDB( SegStruct seg ) {
        boolean bRet = false;
        
        if ( mSegTable != null ) {
            bRet = mSegTable.saveSegment( seg );
        }
        
        return bRet;
    }
    
    /**
     * Only sets the flag and wakes the writer; closing the file and notifying the listener happen
     * later on the writer thread. Chunks still queued then are dropped, since cycleWriteFile()
     * stops once the flag is set.
     */
    public void close() {
        DownloadLog.info( TAG, "close" );
        
        synchronized ( mLock ) {
            mIsClose = true;
            mLock.notify();
        }
    }
    
    /**
     * Writer loop: it sleeps on mLock while the queue is empty, then drains the whole queue in one
     * cycleWriteFile() pass. A failed pass or the close flag ends the loop. Afterwards it logs
     * timing, closes the file, drops the queue and calls onSaveTerminated().
     */
    @Override
    public void run() {
        DownloadLog.info( TAG, "WriteFile thread run[" + Thread.currentThread().getName() + "] " + " this:" + this);
        isRunning = true;
        
        // STAT_TIME
        long[] statTime = new long[1];
        
        // costTime spans the whole run, idleTime sums the empty-queue waits and writeTime is their
        // difference.
        mFileWriterTimeProbe.startTime = System.currentTimeMillis();
        // stays true until a write pass has run and succeeded
        boolean bNeedExit = true;
        while ( true ) {
            if ( mIsClose ) {
                break;
            }

            statTime[0] = System.currentTimeMillis();
            
            synchronized ( mLock ) {
                // The emptiness check and wait() happen under mLock, and write() and close()
                // notify under the same lock, so a wake-up between the check and the wait cannot
                // be lost.
                if (mBufferList != null && mBufferList.isEmpty()) {
                    mFileWriterTimeProbe.waitStartTime = System.currentTimeMillis();
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
            
            if ( mIsClose ) {
                break;
            }
            
            mFileWriterTimeProbe.idleTime = mFileWriterTimeProbe.idleTime + System.currentTimeMillis() - mFileWriterTimeProbe.waitStartTime;  
            
            mWriteThreadFreeTime += System.currentTimeMillis() - statTime[0];
            
            // A pass returns false only when syncWrite() rejects a chunk (close seen, position
            // mismatch or write error); that exits at once and skips the extra pass below.
            bNeedExit = !cycleWriteFile();
            if( bNeedExit ) {
                break;
            }
        } 
        
        // The extra pass runs only when the last pass succeeded; cycleWriteFile() still checks the
        // close flag before each chunk.
        if ( !bNeedExit ) {
            if ( !cycleWriteFile() ) {
                DownloadLog.info( TAG, "Write end list Failed." );
            }
        }
        
        mFileWriterTimeProbe.endTime = System.currentTimeMillis();
        mFileWriterTimeProbe.costTime = mFileWriterTimeProbe.endTime - mFileWriterTimeProbe.startTime;
        mFileWriterTimeProbe.writeTime = mFileWriterTimeProbe.costTime - mFileWriterTimeProbe.idleTime;
        
        TrafficCounters p = mFileWriterTimeProbe;
        DownloadLog.debug( "FileWriterSpeedProbe","FileWriter cost time:" + p.costTime);
        DownloadLog.debug( "FileWriterSpeedProbe","FileWriter idle time:" + p.idleTime );
        DownloadLog.debug( "FileWriterSpeedProbe","FileWriter write time:" + p.writeTime );
        
        
        DownloadLog.info( TAG, "========== mTotalLength：" + mTotalLength + " mReceivedLength:" + mTotalSavedLength + "==========" );
        
        DownloadLog.warn( TAG, "mWriteThreadFreeTime：" + mWriteThreadFreeTime + "ms" );
        DownloadLog.warn( TAG, "mWriteFileTime：" + mWriteFileTime + "ms" );
        DownloadLog.warn( TAG, "mCallWriteCnt：" + mCallWriteCnt );
        DownloadLog.warn( TAG, "mCallWriteConsumeTime：" + mCallWriteConsumeTime + "ms" );
        DownloadLog.info( TAG, "===============================" );
        
        // Passing true only when every byte was saved makes SegFileWriter rename the temp file to
        // the final path; an unfinished download keeps its temp file for resuming.
        mFileWriter.close( mTotalSavedLength == mTotalLength );
        mFileWriter = null;
        
        DownloadLog.debug( TAG, "Close BufferList" );
        if ( mBufferList != null ) {
            mBufferList.clear();
            // Setting the flag and dropping the queue under mLock means write(), which offers
            // under the same lock, sees either the live queue or null.
            synchronized( mLock )
            {
                mIsClose = true;
                mBufferList = null;
            }
        }
        
        DownloadLog.debug( TAG, "Notity DownloadScheduler" );
        isRunning = false;
        // onSaveTerminated() is the last callback of a run and is delivered on the writer thread.
        if ( mWriteFileListener.get() != null ) {
            DownloadLog.debug( TAG, "mWriteFileListener != null" );
            mWriteFileListener.get().onSaveTerminated();
        }
    }
    
    /**
     * Drains the queue until it is empty, the close flag is set or a write fails; returns false
     * only on a failed write. The backlog counter is lowered before each disk write, so producers
     * are released before that write rather than after it.
     */
    private boolean cycleWriteFile() {
        boolean bRet = true;
        long thisRecvTime = System.currentTimeMillis();
        while ( !mIsClose ) {
            BufferNode bNode = mBufferList.poll(); //拿出第一个任务
            if ( bNode != null ) {
                long oldSize = mBufferLength.get();
                long newSize = mBufferLength.addAndGet( -bNode.dataLen );
                
                // Wakes producers only when this chunk crosses 4,194,304 bytes downward. Example:
                // oldSize 4,300,000 and a 262,144-byte chunk give newSize 4,037,856, so notifyAll
                // runs; the next chunk starts below the mark and does not notify again.
                if ( oldSize >= Read_Wake_Buffer_Size && newSize <= Read_Wake_Buffer_Size ) {
                    DownloadLog.warn( TAG , "cycleWriteFile...notifyAll" );
                    synchronized ( mReadLock ) {
                        mReadLock.notifyAll();
                    }
                }
                
                bRet = syncWrite( bNode );
                if ( !bRet ) {
                    break;
                }
            } else {
                break;
            }
        }
        
        mWriteFileTime += System.currentTimeMillis() - thisRecvTime;
        return bRet;
    }
    
    /**
     * Writes one chunk at its segment's saved position and records progress. Example: a segment
     * starting at 1000 with 300 bytes saved writes at 1300; a node with filePos 1300 passes, while
     * one with filePos 1500 is rejected and ends the pass.
     */
    private boolean syncWrite( BufferNode node ) {
        boolean ret = true;
        
        if ( mIsClose ) {
            ret = false;
        } else {
            if ( node == null ) {
                ret = false;
            } else {
                long pos = node.seg.mStartPosition + node.seg.mSaveLength; //写入的位置
                if ( pos != node.filePos ) {
                    DownloadLog.info( TAG, "写入位置出错, savePos: " + pos + " 实际应该写到位置：" + node.filePos );
                    ret = false;
                } else {
                    // A failed disk write is reported through onSave2FileFailed and, through the
                    // false result, ends the writer loop.
                    if ( !mFileWriter.write( node.data, node.dataLen, pos ) ) {
                        BufferPool.getInstance().recycle();
                        
                        if (mWriteFileListener.get() != null) {
                            mWriteFileListener.get().onSave2FileFailed( -17 );
                        }
                        
                        ret = false;
                    } else {
                        BufferPool.getInstance().recycle();
                        
                        // mSaveLength advances only after a successful write, so it always names
                        // the next byte to write for this segment, which the position check above
                        // relies on.
                        node.seg.mSaveLength += node.dataLen;
                        mTotalSavedLength += node.dataLen;
                        
                        // Progress is saved and reported on a segment's first write, when it is
                        // complete, and otherwise at most every 200 ms per segment. Example: after
                        // a save at T, writes at T+50 and T+250 save only at T+250.
                        if ( node.seg.mLastWriteTime == 0 || (System.currentTimeMillis() - node.seg.mLastWriteTime) >= 200
                            || node.seg.mSaveLength == node.seg.mSegTotalLength ) {
                            // A failed save is reported through onExceptionInfo with the table's
                            // last error but does not stop writing.
                            if ( !mSegTable.saveSegment( node.seg ) ) {
                                if ( mWriteFileListener.get() != null ) {
                                    mWriteFileListener.get().onExceptionInfo( mSegTable.lastError );
                                }
                            }

                            node.seg.mLastWriteTime = System.currentTimeMillis();

                            if( mWriteFileListener.get() != null ) {
                                mWriteFileListener.get().onSave2File( mTotalSavedLength );
                            }
                        }
                        
                        // Completion: report success, then set the close flag so cycleWriteFile()
                        // stops and run() closes the file with a rename.
                        if ( mTotalSavedLength == mTotalLength ) {
                            if( mWriteFileListener.get() != null ) {
                                mWriteFileListener.get().onSave2FileSucceed();
                            }
                            mIsClose = true;
                        }
                    }
                }
            }
        }
        
        return ret;
    }
}
