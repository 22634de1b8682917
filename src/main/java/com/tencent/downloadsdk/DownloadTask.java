/*
 * Runs one download, keyed by type and id, on a worker thread. run() reloads the saved record,
 * resets progress if the file on disk no longer matches it, upserts the task row and hands off to
 * DownloadScheduler. The scheduler reports back through mDownloadSchedulerListener, whose
 * callbacks update the in-memory lengths, throttle database writes and move mStatus. Most listener
 * notifications are posted to a handler taken from HandlerPool, so they keep posting order.
 * doPause and doCancel may change mStatus from another thread, which is why run() checks it twice.
 * Completion, failure, pause and cancel each end by calling the DownloadManager internal listener.
 */
package com.tencent.downloadsdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.downloadsdk.database2.DownloadTaskTable;
import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.stats.StatsReporter;
import com.tencent.downloadsdk.stats.TaskStatsInfo;
import com.tencent.downloadsdk.task.DownloadTask2;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.FileUtils2;
import com.tencent.downloadsdk.util.HandlerPool;
import com.tencent.downloadsdk.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class DownloadTask implements Runnable {
    /**
     * The ordinal of the chosen constant is written to the priority column in run(), so reordering
     * these constants changes what stored rows mean.
     */
    public enum PRIORITY {
        LOW, NORMAL, HIGH, URGENT
    }

    /**
     * Ordinals are stored in the status column through updateStatus and the upsert in run(), so
     * the order of these constants is part of the stored format. PAUSING is the transient value
     * that doPause and doCancel set before the scheduler stops.
     */
    public enum STATUS {
        PENDING, // 准备加入线程池执行
        INITIALIZE, // 执行初始化
        RUNNING, // 正在下载
        COMPLETED, // 完成下载
        FAILED, // 出错
        PAUSED, // 暂停下载
        PAUSING, // 正在暂停
        CANCELED, // 用户主动取消
    }

    /*
     * 任务的子分类
     */
    public static class DownloadSubType {
        public static final int TYPE_UPDATE_NORMAL = 1;
        public static final int TYPE_UPDATE_DIFF = 3;
        public static final int TYPE_NORMAL = 2;

        public static final int TYPE_SLEFUPDATE_NORMAL = 4;
        public static final int TYPE_SELFUPDATE_DIFF = 5;
        public static final int TYPE_FULLPDATE_NORMAL = 6;
        public static final int TYPE_FULLPDATE_DIFF = 7;
    }

    public static class DownloadProgress {
        public String id;
        public long receivedLength;
        public long totalLength;
        public long type;
    }

    public int mType;
    /**
     * 下载资源的ID
     */
    public String mId;
    public long mAppId;
    public long mApkId;
    /**
     * Volatile because doPause and doCancel write it from the caller's thread while run() reads it
     * on the worker thread.
     */
    public volatile STATUS mStatus = STATUS.PENDING;

    public PRIORITY priority = PRIORITY.NORMAL;
    public long mStartTimeMillis = -1;

    public long mReceivedLength = 0; // 已接收的长度
    /**
     * This field and mLastWriteDBTime are updated together, and only when onReceivedLength
     * actually writes.
     */
    private long mLastWriteDBLength = 0; // 上次写DB的长度， 降低操作频率用
    private long mLastWriteDBTime = 0; // 上次写DB的时间, 降低操作频率用

    /**
     * Handed to the scheduler as mKnowFileTotalLength before each start and used in the failure
     * stats report; it starts at -1.
     */
    public long mTotalLength = -1;
    /**
     * Within this class it is set only by onFileLengthDetermined or reset to 0 when saved progress
     * is discarded; isComplete never treats 0 as a finished length.
     */
    public long mDeterminedLength = 0; // 总文件最真实的大小
    public List<String> mUrls;
    public String mSaveDir = null; // 可以不设置
    public String mSaveName = null; // 可以不设置

    public long mLastModified = -1; // 最后更改时间
    public boolean mRangeable = true; // 是否支持断点续传
    public List<UrlResult> mUrlResults = null; // 记录原始URL与最终URL的对应关系
    /**
     * Besides its own queries, its lock object guards the raw database updates in onFinalUrl and
     * run().
     */
    private DownloadTaskTable mCache = new DownloadTaskTable();
    public DownloadTask2 mTaskSpeed;

    /**
     * Read and cleared by doPause and doCancel before they cancel it, and cleared in run() once
     * startDownload returns.
     */
    protected volatile Future<?> mFutureTask;
    /**
     * Copy-on-write, so ExtenalDownloadTaskListener can iterate while addListener appends.
     */
    private CopyOnWriteArrayList<DownloadTaskListener> mListeners = new CopyOnWriteArrayList<DownloadTaskListener>();
    protected volatile DownloadTaskListener mExtenalListener; // 所有监听器的聚合
    /**
     * A second reference to the same aggregating listener that pause and cancel never clear, so
     * run()'s failure path can still send its extended message after mExtenalListener is nulled.
     */
    protected volatile DownloadTaskListener _mExtenalListener;

    /**
     * Picked once in the constructor; every runnable posted for this task runs on this handler in
     * posting order.
     */
    private Handler mMsgHandler;
    protected DownloadManager.InternalListener mInternalListener;
    private DownloadSettingInfo mDownloadSetting;
    private String reportKey; // 这里生成多次下载任务的唯一ID
    private TaskStatsInfo mTaskStatsInfo;
    private DownloadScheduler mDownloadScheduler;

    /**
     * Scheduler callbacks; state changes go through the notifyUI methods so that listener calls
     * land on mMsgHandler.
     */
    private DownloadScheduler.DownloadSchedulerListener mDownloadSchedulerListener = new DownloadScheduler.DownloadSchedulerListener() {

        @Override
        public void onDownloadCanceled() {
        }

        @Override
        public void onDownloadFailed(int errCode, byte[] extMsg) {
            notifyUITaskFailed(errCode, extMsg);
        }

        @Override
        public void onDownloadPaused() {
        }

        @Override
        public void onDownloadStarted() {
            notifyUITaskStarted();
        }

        @Override
        public void onDownloadSucceed() {
            notifyUITaskCompleted();
        }

        @Override
        public void onExtMsg(String msg) {
            if (mExtenalListener != null) {
                mExtenalListener.onExtMsg(mType, mId, msg);
            }
        }

        @Override
        public void onFileLengthDetermined(long length) {
            mDeterminedLength = length;
            // Persists the length together with the current mRangeable flag and announces it, both
            // on mMsgHandler.
            saveTaskTotalLength(mUrls.get(0), mDeterminedLength, true);
        }

        @Override
        public void onFinalUrl(String srcUrl, String finalUrl) {
            if (mUrlResults == null) {
                mUrlResults = new ArrayList<UrlResult>();
            }
            UrlResult urlRet = new UrlResult();
            urlRet.apn = NetworkUtils.getNetworkType().ordinal();
            urlRet.srcUrl = srcUrl;
            urlRet.finalUrl = finalUrl;
            urlRet.timestamp = System.currentTimeMillis();
            // Entries equal by UrlResult.equals are skipped, so a repeated redirect causes no
            // write. Each new pair reserializes the whole list into the urls_mapping column of
            // this task's row.
            if (!mUrlResults.contains(urlRet)) {
                mUrlResults.add(urlRet);
                byte[] content = UrlResult.list2Bytes(mUrlResults);
                DownloadTaskTable table = mCache;
                int type = mType;
                String id = mId;
                synchronized (table.lock) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("urls_mapping", content);
                        DownloadTaskTable.getDatabaseHelper().getReadableDatabase().update("tbl_download", values,
                                "type=? and id=?", new String[]{String.valueOf(type), id});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onReceivedLength(long length, double speedKBytePerSecond) {
            mReceivedLength = length;
            long now = SystemClock.elapsedRealtime();

            // Persist when at least mWriteDBBufferSize bytes arrived since the last write or more
            // than 50 ms passed. Example: with a 64 KB buffer, a callback 20 ms after a write that
            // adds 10 KB writes nothing, while one 60 ms after it writes regardless of bytes.
            if (mReceivedLength - mLastWriteDBLength >= mDownloadSetting.mWriteDBBufferSize
                    || now - mLastWriteDBTime > 50) {
                mLastWriteDBLength = mReceivedLength;
                mLastWriteDBTime = now;
                saveTaskReceivedLength();
            }

            // The progress notification is not throttled; it goes out on every callback while the
            // status is RUNNING.
            notifyUIReceivedLengthChanged(speedKBytePerSecond);
        }

        @Override
        public void onSaveFileTerminated() {
            DownloadLog.info("DownloadTask", "onSaveFileTerminated:" + DownloadTask.this);
            // Final flush so the last received length and temp-file time reach the database even
            // when the throttle skipped the latest callbacks.
            saveTaskReceivedLength();

        }
    };

    /**
     * 新任务创建，尚未开始
     */
    public DownloadTask(int type, String id, long appId, long apkId, String savePath, String saveName,
            List<String> urls, Map<String, String> extraParams) {

        this(type, id, appId, apkId, savePath, saveName, urls, extraParams, null);

    }

    public DownloadTask(int type, String id, long appId, long apkId, String savePath, String saveName,
            List<String> urls, Map<String, String> extraParams, DownloadSettingInfo downloadSetting) {

        mType = type;
        mId = id;
        mAppId = appId;
        mApkId = apkId;
        mUrls = urls;

        // The speed tracker is shared with the scheduler, and run() reads its timings for the
        // failure stats.
        mTaskSpeed = new DownloadTask2(getUniqueKey());

        if (downloadSetting == null) {
            mDownloadSetting = DownloadSettingManager.getInstance().getSetting();
        } else {
            mDownloadSetting = downloadSetting;
        }

        if (mMsgHandler == null) {
            mMsgHandler = HandlerPool.nextHandler();
        }

        // Aggregator that forwards each callback to every listener in mListeners.
        mExtenalListener = new ExtenalDownloadTaskListener();
        _mExtenalListener = mExtenalListener;

        // 新建一个任务，默认名字由其他地方定
        if (!TextUtils.isEmpty(savePath)) {
            mSaveDir = savePath;
        }
        if (!TextUtils.isEmpty(saveName)) {
            mSaveName = saveName;
        }

        // 从数据库中读取已有的信息，文件无效时清除记录并从头下载
        boolean progressDiscarded = false;
        boolean complete = false;
        // A completed task still gets reportKey, mTaskStatsInfo and mDownloadScheduler, because
        // run() may find that its state has changed since then.
        if (mCache.loadTask(this)) {
            complete = isComplete();
            if (complete) {
                DownloadLog.error("DownloadTask", "isComplete() in new DownloadTask");
            }

            // A completed record is kept without further checks; otherwise the saved file and
            // mLastModified must still pass isFileAndLastModifyTimeValid.
            boolean recordValid = complete || DownloadWriteFile.isFileAndLastModifyTimeValid(getSavePath(), mLastModified);
            // The stored record no longer matches the file on disk. Progress, the task row and its
            // segment rows are dropped so the download restarts from zero, and the restart is
            // flagged through progressDiscarded.
            if (!recordValid) {
                mDeterminedLength = 0;
                mReceivedLength = 0;
                mCache.deleteTask(type, id);

                SegFileTable st = new SegFileTable();
                // Segment rows are keyed by the same type-id key the scheduler is given.
                st.deleteSegments(this.getUniqueKey(type, id));
                progressDiscarded = true;
            }
        }

        // 类型-ID加上当前时间作为上报用的唯一键
        reportKey = getUniqueKey(mType, mId) + "_" + System.currentTimeMillis();

        mTaskStatsInfo = new TaskStatsInfo(this.getUniqueKey());
        mTaskStatsInfo.appId = appId;
        mTaskStatsInfo.apkId = apkId;
        mTaskStatsInfo.taskType = type;
        if (extraParams != null) {
            mTaskStatsInfo.extraParams.putAll(extraParams);
        }

        mTaskStatsInfo.progressDiscarded = progressDiscarded;

        // Built once per object; run() reuses it and resets it when saved progress turns out
        // invalid.
        mDownloadScheduler = new DownloadScheduler(reportKey, this.getUniqueKey(mType, mId), mUrls, getSavePath(),
                mTaskSpeed, mDownloadSchedulerListener, mDownloadSetting, mTaskStatsInfo);

        // A completed task keeps the status it was loaded with, so isComplete() still holds
        // for DownloadManager.start.
        if (!complete) {
            mStatus = STATUS.PENDING;
        }

    }

    /**
     * 根据类型和id生成唯一建
     * 
     * @param type
     * @param id
     * @return
     */
    public static String getUniqueKey(int type, String id) {
        // Example: type 2 and id abc give 2-abc. This key also names segment rows, the speed
        // tracker and the stats record.
        StringBuffer sb = new StringBuffer();
        sb.append(type).append("-").append(id);
        return sb.toString();
    }

    private void notifyUIReceivedLengthChanged(final double writeSpeed) {
        // Late callbacks after a pause or failure are dropped by this check. The lengths are read
        // when the runnable executes, while the speed is captured when it is posted.
        if (mStatus == STATUS.RUNNING) {
            mMsgHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mExtenalListener != null) {
                        mExtenalListener.onTaskReceived(mType, mId, mDeterminedLength, mReceivedLength, writeSpeed);
                    }
                }
            });
        }
    }

    private void notifyUITaskCanceled() {
        // Cancel is reported to listeners as onTaskPaused, and the external listener is then
        // dropped on the handler thread, so later posted notifications skip the listeners.
        mStatus = STATUS.CANCELED;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mExtenalListener != null) {
                    mExtenalListener.onTaskPaused(mType, mId);
                }
                mExtenalListener = null;
            }
        });
        // The manager is told synchronously on the caller's thread, possibly before the posted
        // callback runs, and is then forgotten.
        if (mInternalListener != null) {
            mInternalListener.onExecuteFinished(this, mType, mId);
        }
        mInternalListener = null;
    }

    /**
     * 下载完成
     */
    private void notifyUITaskCompleted() {
        DownloadLog.info("DownloadTask", "notifyUITaskCompleted:" + mId);
        // Progress is flushed before the status changes, so the stored length matches the finished
        // file.
        saveTaskReceivedLength();
        mStatus = STATUS.COMPLETED;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                // 更改完成状态
                mCache.updateStatus(mType, mId, mStatus.ordinal());

                if (mExtenalListener != null) {
                    mExtenalListener.onTaskSucceed(mType, mId, getSavePath());
                }
                // 内部回调需要放在外部listener回调之后
                if (mInternalListener != null) {
                    mInternalListener.onExecuteFinished(DownloadTask.this, mType, mId);
                }
            }
        });

    }

    private void notifyUITaskFailed(final int code, final byte[] extMsg) {
        DownloadLog.error("DownloadTask", "notifyUITaskFailed:" + mId + " code:" + code);
        saveTaskReceivedLength();
        mStatus = STATUS.FAILED;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                mCache.updateStatus(mType, mId, mStatus.ordinal());

                if (mExtenalListener != null) {
                    int newcode = code;
                    // Large negative codes are shifted toward zero by the first band they exceed:
                    // -32005 becomes -5, -30010 becomes -10 and -2003 becomes -3, while -1500 or
                    // any positive code passes unchanged. Exactly -32000 falls into the second
                    // band and becomes -2000.
                    if (-code > 32000) {
                        newcode = code + 32000;
                    } else if (-code > 30000) {
                        newcode = code + 30000;
                    } else if (-code > 2000) {
                        newcode = code + 2000;
                    }

                    mExtenalListener.onTaskFailed(mType, mId, newcode, extMsg, getSavePath());
                }
            }
        });

        // Unlike pause and cancel, the manager is called synchronously here and both listener
        // references are kept.
        if (mInternalListener != null) {
            mInternalListener.onExecuteFinished(this, mType, mId);
        }

    }

    private void notifyUITaskPaused() {
        DownloadLog.info("DownloadTask", "notifyUITaskPaused:" + mId);
        mStatus = STATUS.PAUSED;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                mCache.updateStatus(mType, mId, mStatus.ordinal());

                if (mExtenalListener != null) {
                    mExtenalListener.onTaskPaused(mType, mId);
                }
                // After this runs, posted notifications for this task reach no external listener.
                mExtenalListener = null;
            }
        });

        if (mInternalListener != null) {
            mInternalListener.onExecuteFinished(this, mType, mId);
        }
        mInternalListener = null;
    }

    private void notifyUITaskStarted() {
        // Set before posting so that notifyUIReceivedLengthChanged starts forwarding progress at
        // once.
        mStatus = STATUS.RUNNING;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                mCache.updateStatus(mType, mId, mStatus.ordinal());

                if (mExtenalListener != null) {
                    mExtenalListener.onTaskStarted(mType, mId);
                }
            }
        });
    }

    /**
     * 持久化到本地存储中
     */
    private void saveTaskReceivedLength() {

        // Progress is stored with the temp file's modification time, and mLastModified is what the
        // constructor and run() later pass to isFileAndLastModifyTimeValid. When the temp file is
        // absent, nothing is saved.
        File file = new File(this.getSavePath() + SegFileWriter.TEMP_FILE_SUFFIX);
        if (file.exists()) {
            long lastModified = file.lastModified();
            mCache.updateReceivedLength(mType, mId, mReceivedLength, lastModified);
            mLastModified = lastModified;
        }
    }

    private void saveTaskTotalLength(final String url, final long length, final boolean reach) {

        mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on mMsgHandler, so the row update and onTaskSizeDetermined stay ordered
                // with the other posted notifications.
                mCache.updateLengthInfo(mType, mId, length, mRangeable);

                if (mExtenalListener != null) {
                    mExtenalListener.onTaskSizeDetermined(mType, mId, length);
                }
            }
        });

    }

    /**
     * 注册监听器
     * 
     * @param listener
     */
    public void addListener(final DownloadTaskListener listener) {
        // 经过了HandlerPool的填接，实际上这是在同一线程顺序
        mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check and the add both run on the handler thread, so posting the same
                // listener twice adds it once.
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        });
    }

    /**
     * 取消下载，执行后不可追回
     */
    protected void doCancel() {
        Future<?> task = mFutureTask;
        mFutureTask = null;
        if (task != null) {
            // cancel(true) interrupts the worker thread if the task is already running.
            task.cancel(true);
        }

        // PAUSING makes run() return at either status check if it has not yet reached
        // startDownload.
        mStatus = STATUS.PAUSING;
        if (mDownloadScheduler != null) {
            mDownloadScheduler.cancel();
        }

        notifyUITaskCanceled();
    }

    /**
     * 暂停下载，用于稍后继续
     */
    protected void doPause() {
        DownloadLog.debug("DownloadTask", "doPause:" + mId);
        Future<?> task = mFutureTask;
        mFutureTask = null;
        if (task != null) {
            task.cancel(true);
        }

        mStatus = STATUS.PAUSING;
        if (mDownloadScheduler != null) {
            mDownloadScheduler.pause();
        }

        notifyUITaskPaused();

    }

    public boolean equals(Object obj) {
        // Identity is type plus id, the same fields hashCode uses, so two objects for the same
        // resource are equal.
        if (obj != null && obj instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj;
            if (task.mType == mType && TextUtils.equals(task.mId, mId)) {
                return true;
            }
        }
        return false;
    }

    public String getSavePath() {
        // Example: dir /sdcard/d and name a.apk give /sdcard/d/a.apk.
        return mSaveDir + "/" + mSaveName;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getUniqueKey() {
        return getUniqueKey(mType, mId);
    }

    public int hashCode() {
        int result = 1;
        // Integer hashCode is the value itself, so type 2 with a null id gives 37 * (37 + 2) =
        // 1443.
        result = 37 * result + Integer.valueOf(mType).hashCode();
        result = 37 * result + (mId == null ? 0 : mId.hashCode());
        return result;
    }

    public boolean isComplete() {
        File dest = new File(getSavePath());
        if (dest.exists()) {
            // Example: determined 1000 and received 1000 counts as complete; with determined 0
            // only the COMPLETED status does. The final file must exist in both cases.
            return mStatus == STATUS.COMPLETED
                    || (mDeterminedLength > 0 && mDeterminedLength == mReceivedLength);
        } else {
            return false;
        }
    }

    protected void setInternalListener(DownloadManager.InternalListener listener) {
        mInternalListener = listener;
    }

    public void notifyUITaskAlreadyCompleted() {
        // Reached both when run() finds the file finished and when the scheduler returns -33;
        // unlike notifyUITaskCompleted it writes nothing to the database.
        mStatus = STATUS.COMPLETED;
        mMsgHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mExtenalListener != null) {
                    mExtenalListener.onTaskAlreadyCompleted(mType, mId, getSavePath());
                }
                // 内部回调需要放在外部listener回调之后
                if (mInternalListener != null) {
                    mInternalListener.onExecuteFinished(DownloadTask.this, mType, mId);
                }
            }
        });
    }

    @Override
    public void run() {
        // A task paused or cancelled before the executor reached it does nothing.
        if (mStatus == STATUS.PAUSING || mStatus == STATUS.CANCELED || mStatus == STATUS.PAUSED) {
            return;
        }

        // The record is reloaded because it may have changed since construction; a finished file
        // goes straight to the already-completed path.
        boolean ret = mCache.loadTask(this);
        if (isComplete()) {
            DownloadLog.error("DownloadTask", "isComplete() run");
            notifyUITaskAlreadyCompleted();
            return;
        }

        // 任务开始下载之前要保证文件有效，否则从头开始下载
        if (ret) {
            ret = DownloadWriteFile.isFileAndLastModifyTimeValid(getSavePath(), mLastModified);
            if (!ret) {
                mDeterminedLength = 0;
                mReceivedLength = 0;
                mCache.deleteTask(mType, mId);

                if (mDownloadScheduler != null) {
                    // The direct SegFileTable delete below is only the fallback when no scheduler
                    // exists.
                    mDownloadScheduler.reset();
                } else {
                    SegFileTable st = new SegFileTable();
                    st.deleteSegments(this.getUniqueKey(mType, mId));
                }

                mTaskStatsInfo.progressDiscarded = true;
                DownloadLog.debug("DownloadTask", "File is not Valid ");
            }
        }

        mStatus = STATUS.INITIALIZE;

        // 保存任务信息，没有记录时插入新记录
        DownloadTaskTable table = mCache;
        int statusOrdinal = mStatus.ordinal();
        int priorityOrdinal = priority.ordinal();
        synchronized (table.lock) {
            try {
                SQLiteDatabase db = DownloadTaskTable.getDatabaseHelper().getWritableDatabase();
                ContentValues values = new ContentValues();
                String urls = "";
                if (mUrls != null && mUrls.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Only the first three URLs are kept, each followed by a comma: a, b, c, d
                    // become "a,b,c,"; a null or empty list stores an empty string.
                    for (int i = 0; i < mUrls.size() && i < 3; i++) {
                        sb.append(mUrls.get(i));
                        sb.append(",");
                    }
                    urls = sb.toString();
                }
                values.put("urls", urls);
                values.put("status", Integer.valueOf(statusOrdinal));
                values.put("priority", Integer.valueOf(priorityOrdinal));
                values.put("save_dir", mSaveDir);
                values.put("save_name", mSaveName);
                // Upsert: update by type and id first, and only when no row matched, add id and
                // type and insert.
                if (db.update("tbl_download", values, "type=? and id=?",
                        new String[]{String.valueOf(mType), mId}) == 0) {
                    values.put("id", mId);
                    values.put("type", Integer.valueOf(mType));
                    db.insert("tbl_download", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no bytes received, any existing final file is deleted before the scheduler starts.
        if (mReceivedLength <= 0) {
            FileUtils2.deleteFile(this.getSavePath());
        }

        // doPause or doCancel may have stopped the task on another thread while the record above
        // was being written. Returning here keeps the scheduler from starting.
        if (mStatus == STATUS.PAUSING || mStatus == STATUS.CANCELED || mStatus == STATUS.PAUSED) {
            return;
        }

        mDownloadScheduler.mKnowFileTotalLength = mTotalLength;
        // The stored total length is passed in first so the scheduler starts with whatever length
        // was already recorded.
        DownloadScheduler.StartResult result = mDownloadScheduler.startDownload();

        mFutureTask = null;

        // Scheduler results: 0 running, 2 paused, 1 cancelled, -33 already completed; any other
        // code is a failure handled below.
        if (result.errCode == 0) {
            mStatus = STATUS.RUNNING;
        } else if (result.errCode == 2) {
            mStatus = STATUS.PAUSED;
        } else if (result.errCode == 1) {
            mStatus = STATUS.CANCELED;
        } else if (result.errCode == -33) {
            notifyUITaskAlreadyCompleted();
        } else {
            // 记录任务数据
            if (mDownloadScheduler != null) {
                // The message is 1, then the report key, then the detect start, end, result, retry
                // info and log joined by +, then the scheduler's segment message. It is sent
                // directly through _mExtenalListener because mExtenalListener may already be null.
                String externMsg = "1";
                externMsg += ",reportKey=" + mDownloadScheduler.reportKey;
                externMsg += ",detect=" + mDownloadScheduler.detectStartTime + "+" + mDownloadScheduler.detectEndTime
                        + "+" + mDownloadScheduler.detectResult + "+" + mDownloadScheduler.detectRertyInfo + "+"
                        + mDownloadScheduler.detectLog;
                externMsg += mDownloadScheduler.segExtMsg;
                _mExtenalListener.onExtMsg(mType, mId, externMsg);
            }
            StatsReporter.reportTaskStats(this.reportKey, mTaskStatsInfo, DownloadSettingInfo.getNetworkType(),
                    this.getSavePath(), this.mTotalLength, 0, mTaskSpeed.elapsedMillis, mTaskSpeed.startTime,
                    mTaskSpeed.endTime, result.extMsg, result.errCode, 1);
            // Sends the failure through the same path as a scheduler-reported one, so the status,
            // the database row and the listeners are all updated.
            mDownloadSchedulerListener.onDownloadFailed(result.errCode, result.extMsg);
            return;
        }

    }

    /**
     * Each callback goes to every registered listener in list order; an exception from one is
     * printed and does not stop the rest.
     */
    private class ExtenalDownloadTaskListener implements DownloadTaskListener {

        @Override
        public void onExtMsg(int type, String id, String extMsg) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onExtMsg(type, id, extMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onTaskAlreadyCompleted(int type, String id, String savePath) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskAlreadyCompleted(type, id, savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskFailed(int type, String id, int code, byte[] extMsg, String savePath) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskFailed(type, id, code, extMsg, savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskPaused(int type, String id) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskPaused(type, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskReceived(int type, String id, long totalLength, long receivedLength, double writeSpeed) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskReceived(type, id, totalLength, receivedLength, writeSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskSizeDetermined(int type, String id, long totalLength) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskSizeDetermined(type, id, totalLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskStarted(int type, String id) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskStarted(type, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskSucceed(int type, String id, String savePath) {
            for (DownloadTaskListener l : mListeners) {
                try {
                    l.onTaskSucceed(type, id, savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
