/*
 * Runs one multi-part HTTP download through four stages in order: probe the candidate URLs for the
 * total length, build segments from that length and the saved records, check disk space and open
 * the DownloadWriteFile, then submit one DownloadSegment per segment to a fixed thread pool.
 * startDownload drives the stages on the caller's thread and returns once segments are submitted.
 * After that, progress arrives through the segment and writer callbacks on worker threads. Those
 * callbacks share mErrCode, mSegLists, mTotalReceivedLen and mDownloadWriteFile with cancel() and
 * pause(), which may be called from other threads. The final outcome (succeeded, canceled, failed
 * or paused) is decided in checkIfDownloadComplete on the background handler, once no segment is
 * left and the writer has stopped.
 */
package com.tencent.downloadsdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.downloadsdk.http.HttpClient2;
import com.tencent.downloadsdk.http.HttpMethods;
import com.tencent.downloadsdk.http.HttpResponse2;
import com.tencent.downloadsdk.stats.StatsReporter;
import com.tencent.downloadsdk.stats.TaskReport;
import com.tencent.downloadsdk.stats.TaskStatsInfo;
import com.tencent.downloadsdk.task.DownloadTask2;
import com.tencent.downloadsdk.task.SpeedProbe;
import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.FileUtils2;
import com.tencent.downloadsdk.util.NetworkState;
import com.tencent.downloadsdk.util.NetworkUtils;
import com.tencent.downloadsdk.util.UrlSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载阶段：
 *   1. 探测候选URL，获取文件长度
 *   2. 根据文件长度及本地记录创建分片
 *   3. 检查磁盘空间，创建写文件组件
 *   4. 将分片提交到线程池执行
 */
public class DownloadScheduler implements DownloadSegment.DownloadSegmentListener {

    /**
     * 日志TAG
     */
    public static final String TAG = "DownloadScheduler";

    /**
     * 该任务的唯一性标示
     */
    protected String reportKey;

    /**
     * 网络库，套接字链接，发送http请求，获取回包
     */
    private volatile HttpClient2 mClient;
    /**
     * 文件总长度
     */
    public long mFileTotalLength = -1;

    /**
     * Length the caller expects, or -1 when unknown. When it is set and a probe returns a
     * different positive length, getFileLength keeps the probed length but turns the result code
     * into -10.
     */
    public long mKnowFileTotalLength = -1;

    /**
     * 已经下载到本地的长度，包含本地存储的长度
     */
    private AtomicLong mTotalReceivedLen = new AtomicLong();

    /**
     * 使用线程池实现
     */
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * 文件下载的多个URL
     */
    private ArrayList<String> mUrls = new ArrayList<String>();
    /**
     * 可用的URL
     */
    private URLSelector mURLSelector;
    /**
     * 文件存储路径
     */
    private String mSavePath = null;
    /**
     * 任务id
     */
    private String mTaskId;
    /**
     * 写文件组件
     */
    private volatile DownloadWriteFile mDownloadWriteFile;
    /**
     * 分片数据结构
     */
    private SegStragey mSegStragey;
    /**
     * 任务事件监听
     */
    private DownloadSchedulerListener mListener;
    /**
     * 下载设置信息
     */
    private DownloadSettingInfo mDownloadSetting;
    /**
     * 任务统计
     */
    private TaskStatsInfo mTaskStatsInfo;
    /**
     * 多线程任务队列
     */
    private LinkedBlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Live segments keyed by segment id. Entries are added only after a successful submit and
     * removed in onSegTerminated. An empty map is one of the conditions checkIfDownloadComplete
     * needs before it reports an outcome.
     */
    private ConcurrentHashMap<Long, DownloadSegment> mSegLists = new ConcurrentHashMap<Long, DownloadSegment>();
    /**
     * 任务是否下载完成
     */
    private volatile boolean mIsDownloadFinished;

    /**
     * 是否用户取消了下载
     */
    private volatile boolean isCanceled = false;
    /**
     * 用户取消或者其他导致下载中断错误原因
     */
    private volatile int mErrCode;

    /**
     * 探测重试连通性信息
     */
    protected String detectRertyInfo = "";

    /**
     * 任务在探测阶段日志统计
     */
    protected String detectLog = "";
    /**
     * 探测阶段结束时间
     */
    protected long detectEndTime;
    /**
     * 探测阶段开始时间
     */
    protected long detectStartTime;
    /**
     * 探测阶段结束返回结果
     */
    protected int detectResult;

    /**
     * Set once at the start of getFileLength. Both probe loops measure their time budget from it,
     * so retries on every URL share a single budget.
     */
    private long detectRetryStartTime;

    /**
     * Probe time budgets in milliseconds: 100 s, 80 s and 60 s. isDetectRetryCostTimeOver picks
     * one from the NetworkUtils carrier checks, falling back to the default.
     */
    private static final long MaxDetectRetryCostTime_2G = 100 * 1000;
    private static final long MaxDetectRetryCostTime_3G = 80 * 1000;
    private static final long MaxDetectRetryCostTime_Default = 60 * 1000;
    /**
     * 任务上报回来的详细错误结果
     */
    private byte[] mErrMsg;

    /**
     * 是否暂停
     */
    private boolean isPaused = false;

    /**
     * 是否内部暂停
     */
    private boolean isInternalPaused = false;

    /**
     * 第一个阶段获取文件大小
     */
    private final int STAGE_GET_FILE_LENGTH = 1;
    /**
     * 任务开始阶段分片
     */
    private final int STAGE_CREATE_SEG = 2;
    /**
     * 任务开始创建写文件
     */
    private final int STAGE_CREATE_DOWNLOADFILE = 3;
    /**
     * 启动分片任务
     */
    private final int STAGE_EXECUTE_SEG = 4;
    /**
     * 探测回包带回的业务扩展信息
     */
    private byte[] mExtMsg;

    /**
     * 网络连接统计信息
     */
    protected String segExtMsg = "";
    /**
     * 构造函数
     *
     * @param reportKey 下载文件信息统计的唯一性关键字
     * @param mTaskId 任务ID
     * @param urls 下载任务的URL地址
     * @param savePath 下载文件存储路径
     * @param speed 速度计算器
     * @param listener 下载任务事件监听器
     * @param downloadParam 下载参数设置
     * @param stats 任务统计信息
     */
    public DownloadScheduler(String reportKey,String mTaskId, List<String> urls, String savePath
            , DownloadTask2 speed, DownloadSchedulerListener listener
            , DownloadSettingInfo downloadParam, TaskStatsInfo stats) {
        this.mTaskId = mTaskId;
        this.reportKey = reportKey;
        // A null list leaves mUrls empty and empty strings are dropped. With nothing left,
        // getFileLength returns -16 before any request is made.
        if (urls != null) {
            mUrls.clear();
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    mUrls.add(url);
                }
            }
        }
        // The URLSelector constructor copies mUrls, which is already filled at this point. The
        // next line then makes mUndetectUrls the same list object as mUrls.
        this.mURLSelector = new URLSelector();
        this.mURLSelector.mUndetectUrls = mUrls;
        this.mSavePath = savePath;
        this.mListener = listener;

        // Holds the start time, the per-probe speeds and the saved progress. cancel(),
        // startDownload and checkIfDownloadComplete all use it, and none of them checks it for
        // null.
        this.mTaskSpeed = speed;
        this.mDownloadSetting = downloadParam;
        this.mTaskStatsInfo = stats;
    }

    /**
     * 管理待探测的URL及可用的URL
     * @see DownloadScheduler#startDownload
     */
    class URLSelector implements IURLSelector {
        /**
         * URLs still to be probed. getFileLength walks them round-robin by index.
         */
        protected ArrayList<String> mUndetectUrls = new ArrayList<String>();

        /**
         * URLs handed to segments by index. Probe-verified URLs are kept at the front and the
         * untested remainder is appended by update().
         */
        protected ArrayList<String> mAvailableUrls = new ArrayList<String>();

        /**
         * Index of the last non-empty URL returned by getUndetectUrlByIndex. update() copies the
         * undetected list from this point onward.
         */
        private int detectedUrlIndex = 0;
        /**
         * 构造函数，获取所有url
         */
        public URLSelector() {
            this.mUndetectUrls.addAll(mUrls);
        }

        /**
         * 将可用URL放到首位
         *
         * @param url 添加可用的http地址
         */
        public void addAvailableUrl(String url) {
            // Moves a verified URL to the front, removing any earlier copy first so this call adds
            // no duplicate. For example, [a, b] becomes [b, a] after adding b. Empty strings are
            // ignored.
            if (!TextUtils.isEmpty(url)) {
                if (this.mAvailableUrls.contains(url)) {
                    this.mAvailableUrls.remove(url);
                }
                this.mAvailableUrls.add(0, url);
            }
        }


        /**
         * Returns null for an index out of range or for an empty entry. Only a non-empty hit
         * updates detectedUrlIndex.
         */
        public String getUndetectUrlByIndex(int index) {
            String url = null;
            if (index >= 0 && index < this.mUndetectUrls.size()) {
                url = this.mUndetectUrls.get(index);
                if (!TextUtils.isEmpty(url)) {
                    this.detectedUrlIndex = index;
                    return url;
                }
            }
            return null;
        }

        public int getUndetectUrlCount() {
            return this.mUndetectUrls.size();
        }

        @Override
        public String getUrlByIndex(int i) {
            String url = null;
            if (i >= 0 && i < this.mAvailableUrls.size()) {
                url = this.mAvailableUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            return null;
        }

        @Override
        public int getUrlCount() {
            return this.mAvailableUrls.size();
        }

        /**
         * Appends every non-empty undetected URL from detectedUrlIndex to the end of the available
         * list. For example, with undetected [a, b, c] and a probe of b that redirected to b2, the
         * list goes from [b2] to [b2, b, c]. startDownload calls this once, after a length is
         * found.
         */
        public void update() {
            int undetectUrlsSize = this.mUndetectUrls.size();
            for (int i = this.detectedUrlIndex; i < undetectUrlsSize; i++) {
                String url = this.mUndetectUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    this.mAvailableUrls.add(url);
                }
            }
        }
    }

    /**
     * 下载文件探测结果
     *
     * @see DownloadScheduler#startDownload
     */
    private class GetFileLengthResult {

        /**
         * 探测结果码
         */
        protected int mResultCode = 0;
        /**
         * Stays 0 unless a probe found a positive length. The result code is 0 for success, 1 or a
         * stop code passed through, and negative for errors.
         */
        protected long mFileLength = 0;
    }


    /**
     * 源URL是否可用，并返回该源URL文件大小
     *
     * @param client 网络连接库
     * @param url    网络连接地址
     * @return 探测结果，包含结果码及文件长度
     */
    private GetFileLengthResult doGetContentLength(HttpClient2 client, String url) {

        GetFileLengthResult getFileLengthResult = new GetFileLengthResult();
        // An empty URL fails with -16 without making a request.
        if (TextUtils.isEmpty(url)) {
            getFileLengthResult.mResultCode = -16;
            return getFileLengthResult;
        }

        // 重试次数
        int tryCount = 0;
        // 探测重试耗时是否超限
        boolean maxRetryCostTimeOver = false;
        // Each pass of this loop is one attempt on the URL, up to mRetryCount attempts. If
        // mRetryCount is 0 or less, no request is sent and the result is code 0 with length 0.
        while (tryCount < mDownloadSetting.mRetryCount) {
            boolean stopTry = false;
            // Checked before every attempt. Because the start time is shared, time spent on
            // earlier URLs also counts here.
            maxRetryCostTimeOver = isDetectRetryCostTimeOver();
            if (maxRetryCostTimeOver){
                break;
            }
            Map<String, String> reqHeader = new HashMap<String, String>();
            // Asks only for the first two bytes. The total length is then read from the
            // Content-Range of the reply rather than from its body. This map is reused for every
            // redirect hop of the attempt.
            reqHeader.put("Range", "bytes=0-1");
            String host = HttpMethods.getHostParam(url);
            if (!TextUtils.isEmpty(host)) {
                reqHeader.put("Host", host);
            }
            String tmpUrl = url;
            int redirectCount = 0;

            while (!stopTry && redirectCount < mDownloadSetting.mMaxHTTPRedirectTimes) {
                // Stats key B104 gets each URL requested, including each redirect target.
                mTaskStatsInfo.putParam("B104", tmpUrl, true);
                HttpResponse2 responseHeader = client.execute(tmpUrl, HttpMethods.HttpMethod.GET, null, reqHeader, null);
                DownloadLog.error(TAG,"responseHeader resultcode:"+responseHeader.resultCode);
                // The response headers are URL-encoded before being stored under B101. The status
                // code and any error message are appended to the same key.
                String hdrs = responseHeader.headersToString();
                if (!TextUtils.isEmpty(hdrs)) {
                    hdrs = URLEncoder.encode(hdrs);
                }
                mTaskStatsInfo.putParam("B101", hdrs, false);
                mTaskStatsInfo.putParam("B101", responseHeader.statusCode + "", true);
                if (responseHeader.error != null) {
                    mTaskStatsInfo.putParam("B101", responseHeader.error.getLocalizedMessage(), true);
                }
                // Only the first non-null response body is kept. startDownload returns it with its
                // result as extMsg.
                if (mExtMsg == null && responseHeader.data != null) {
                    mExtMsg = responseHeader.data;
                }
                // A client result of 1 is returned as is. getFileLength logs it and moves on to
                // the next URL, and startDownload later treats a positive code as a stop code.
                if (responseHeader.resultCode == 1) {
                    getFileLengthResult.mResultCode = 1;
                    return getFileLengthResult;
                } else if (responseHeader.resultCode != 0) {
                    getFileLengthResult.mResultCode = responseHeader.resultCode;
                    if (responseHeader.resultCode == -16 || responseHeader.resultCode == -21) {
                        stopTry = true;
                    }
                    if (responseHeader.resultCode == -83
                            || responseHeader.resultCode == -85
                            || responseHeader.resultCode == -87
                            || responseHeader.resultCode == -89){
                        stopTry = true;
                    }
                    // 请求出错时不再继续当前地址的跳转
                    break;
                } else {
                    int httpStatus = responseHeader.statusCode;
                    // These statuses are treated as carrying a length. 413 and 416 are accepted
                    // too, since the length may still come back in Content-Range.
                    if (httpStatus == 200 || httpStatus == 206 || httpStatus == 413 || httpStatus == 416) {
                        long contentLength = 0;
                        if (!TextUtils.isEmpty(responseHeader.contentRange)) {
                            contentLength = HttpMethods.getTotalLength(responseHeader.contentRange);
                        } else if (!reqHeader.containsKey("Range")) {
                            contentLength = responseHeader.contentLength;
                        }
                        // A text Content-Type ends this URL with -11 even if a length was found,
                        // as it does for a segment.
                        if (HttpMethods.isTextContentType(responseHeader.contentType)) {
                            // A text Content-Type ends this URL with -11 even when a length was
                            // found.
                            getFileLengthResult.mResultCode = -11;
                            stopTry = true;
                        } else if (contentLength > 0) {
                            // tmpUrl is the last redirect target, so segments download straight
                            // from the final location. B99 records the raw Content-Length and
                            // Content-Range.
                            mURLSelector.addAvailableUrl(tmpUrl);
                            mTaskStatsInfo.putParam("B99", responseHeader.contentLength + "," + responseHeader.contentRange, false);
                            getFileLengthResult.mResultCode = 0;
                            getFileLengthResult.mFileLength = contentLength;
                            return getFileLengthResult;
                        } else {
                            // No usable length: this URL stops and the result code is left as it
                            // stands.
                            stopTry = true;
                        }
                    } else if (httpStatus == 301 || httpStatus == 302
                            || httpStatus == 303 || httpStatus == 307) {
                        // Redirects follow Location and count toward mMaxHTTPRedirectTimes. A
                        // redirect without Location ends this URL with -31.
                        redirectCount++;
                        String newUrl = responseHeader.getHeader("Location");
                        if (TextUtils.isEmpty(newUrl)) {
                            stopTry = true;
                            mTaskStatsInfo.putParam("B102", tmpUrl, true);
                            getFileLengthResult.mResultCode = -31;
                        } else {
                            tmpUrl = newUrl;
                        }
                    } else if (httpStatus < 0){
                        // A negative status ends with -24. Any other status ends with its
                        // negation, for example 404 becomes -404.
                        getFileLengthResult.mResultCode = -24;
                        stopTry = true;
                    } else {
                        getFileLengthResult.mResultCode = -responseHeader.statusCode;
                        stopTry = true;
                    }
                }
            }
            // Leaving the inner loop because the redirect limit was reached ends the URL with -1.
            if (redirectCount == mDownloadSetting.mMaxHTTPRedirectTimes) {
                stopTry = true;
                getFileLengthResult.mResultCode = -1;
            }
            // Each attempt's final code is added to the stats URL list, including attempts that
            // will be retried.
            mTaskStatsInfo.urls.add(String.valueOf(getFileLengthResult.mResultCode));
            if (stopTry) {
                return getFileLengthResult;
            }
            // Waits 2 seconds between attempts, but not after the last one.
            if (tryCount < mDownloadSetting.mRetryCount - 1) {
                SystemClock.sleep(2000);
            }
            tryCount++;
            // 下次重试使用最后跳转到的地址
            url = tmpUrl;
        }

        return getFileLengthResult;
    }

    /**
     * 从候选源服务器获取文件长度
     */
    private GetFileLengthResult getFileLength() {

        GetFileLengthResult getFileLengthResult = new GetFileLengthResult();

        int urlSize = mURLSelector.getUndetectUrlCount();
        // No URLs at all: -16 without creating a client.
        if (urlSize == 0) {
            getFileLengthResult.mResultCode = -16;
            return getFileLengthResult;
        }

        // A new client for every probe run, with the setting timeouts converted from seconds to
        // milliseconds. cancel() and pause() abort it and set it to null.
        mClient = new HttpClient2(mDownloadSetting.mConnTimeout * 1000, mDownloadSetting.mSocketTimeout * 1000);

        // 从源服务器获取文件长度
        int retryCount = 0;
        detectRetryStartTime = SystemClock.elapsedRealtime();
        String url = null;
        // Ends on pause, cancel, a found length or URLs running out. Otherwise the time budget is
        // the only limit on the number of rounds. URLs are tried round-robin by retryCount %
        // urlSize, so with 3 URLs the order of indexes is 0, 1, 2, 0 and so on.
        while (!isPaused && !isCanceled && (getFileLengthResult.mFileLength <= 0) && urlSize > 0) {
            if (isDetectRetryCostTimeOver()) {
                break;
            }
            int index = retryCount % urlSize;
            url = mURLSelector.getUndetectUrlByIndex(index);
            // URLs that need a signature get one built from QIMEI and the task id. If the encoding
            // fails, the unsigned URL is probed instead.
            if (UrlSigner.needsSignature(url)) {
                try {
                    url = UrlSigner.appendSignature(url, DownloadSDKConfig.getQIMEI(),
                            mTaskId, mTaskId);
                } catch (UnsupportedEncodingException e) {
                }
            }

            // 防止mClient被置空
            if (mClient != null) {
                // mClient can be set to null by another thread. In that case no request is sent
                // and the previous result is carried forward.
                getFileLengthResult = doGetContentLength(mClient, url);
                DownloadLog.error(TAG,"doGetContentLength resultcode:"+getFileLengthResult.mResultCode);
            }

            if (getFileLengthResult.mResultCode < 0 || getFileLengthResult.mResultCode == 1 || getFileLengthResult.mResultCode == 2) {
                // Errors and codes 1 and 2 are appended to detectRertyInfo with a '+' before each,
                // and sent later in the ext messages.
                detectRertyInfo += "+" + getFileLengthResult.mResultCode;
            }

            retryCount++;

            //当暂停或取消时，中止重试
            if (mErrCode == 2 || mErrCode == 1) {
                // Pause sets mErrCode to 2 and cancel sets it to 1. Returning that value makes
                // startDownload report it as the stop code.
                getFileLengthResult.mResultCode = mErrCode;
                return getFileLengthResult;
            }

            if (getFileLengthResult.mResultCode == 0
                    && getFileLengthResult.mFileLength > 0) {
                mTaskStatsInfo.putParam("B100", getFileLengthResult.mFileLength + "", false);
                mTaskStatsInfo.putParam("B106", mKnowFileTotalLength + "", false);
                // A mismatch with the expected length returns -10 early, so this code never gets
                // the -2000 offset below.
                if (mKnowFileTotalLength != -1 && mKnowFileTotalLength != getFileLengthResult.mFileLength) {
                    getFileLengthResult.mResultCode = -10;
                }
                return getFileLengthResult;
            }
        }

        // A -38 becomes -338 after an internal pause and -238 after a user pause. Pause wins
        // because it is checked second, and pause() also sets isInternalPaused.
        if (getFileLengthResult.mResultCode == -38) {

            if (isInternalPaused) {
                getFileLengthResult.mResultCode = -338;
            }
            if (isPaused) {
                getFileLengthResult.mResultCode = -238;
            }

        }
        // A -39 is remapped only while isPaused is set, so it always ends as -239.
        if (isPaused && getFileLengthResult.mResultCode == -39) {
            if (isInternalPaused) {
                getFileLengthResult.mResultCode = -339;
            }
            if (isPaused) {
                getFileLengthResult.mResultCode = -239;
            }

        }
        // After at least one full round over the URLs the code is shifted by -2000, for example
        // -404 becomes -2404. startDownload then subtracts another 30000.
        if (retryCount >= urlSize) {
            getFileLengthResult.mResultCode = getFileLengthResult.mResultCode - 2000;
        }

        DownloadLog.warn(TAG, "getFileLength finish, mResultCode:" + getFileLengthResult.mResultCode + ",urlCount:" + urlSize + ",retryIndex:" + retryCount + ",retryCount:" + mDownloadSetting.mRetryCount);

        return getFileLengthResult;
    }
    /**
     * 内部暂停http请求
     */
    private void internalPause() {
        // Marks an internal stop without setting isPaused. The caller sets mErrCode first, and
        // checkIfDownloadComplete later reads it to choose the outcome.
        isInternalPaused = true;
        if (mDownloadWriteFile != null) {
            mDownloadWriteFile.close();
        }
        for (DownloadSegment s : mSegLists.values()) {
            // Adds connect start, connect success, the current time and retry info for each
            // segment to segExtMsg before cancelling it. Removing the segment from the pool drops
            // it if it is still queued.
            segExtMsg += ",seg" + s.mSegInfo.mSegId + "=" + s.segConnStartTime + "+" + s.segConnSucceedTime + "+" + System.currentTimeMillis() + "+" + s.mRetryInfo.toString();
            s.cancel();
            mThreadPoolExecutor.remove(s);
        }
        if (mThreadPoolExecutor != null) {
            // shutdown() lets running segments finish their current work while refusing new
            // submissions. That includes the resubmits from onSegSucceed, which then hit
            // RejectedExecutionException.
            mThreadPoolExecutor.shutdown();
        }
        if (mListener != null) {
            // The leading digit tags the kind of message: 4 for an internal pause, 3 for cancel
            // and 2 for the final outcome.
            String msg = "4,reportKey="+reportKey+",detect=" + detectStartTime + "+" + System.currentTimeMillis() + "+" + mErrCode + "+" + detectRertyInfo + "+" + detectLog;
            msg += "," + segExtMsg;
            mListener.onExtMsg(msg);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("B110", reportKey);
        params.put("B123", "task is internalPause");
        UserAction.onUserAction("TMDownloadSDK", true, 0, 0, params, true);
    }

    /**
     * 下载任务测速
     */
    private DownloadTask2 mTaskSpeed;

    /**
     * Compares the time since detectRetryStartTime against the budget for the current network. For
     * example, 65 s elapsed against the 60 s default returns true and stops probing.
     */
    private boolean isDetectRetryCostTimeOver() {
        long costTime = SystemClock.elapsedRealtime() - detectRetryStartTime;
        long maxCostTime = MaxDetectRetryCostTime_Default;
        if (NetworkUtils.isChinaTelecomNet()) {
            maxCostTime = MaxDetectRetryCostTime_3G;
        } else if (NetworkUtils.isChinaMobileOrUnicomNet()) {
            maxCostTime = MaxDetectRetryCostTime_2G;
        }
        if (costTime > maxCostTime) {
            DownloadLog.warn(TAG, "detect retry cost time:" + costTime
                    + " over max limit:" + maxCostTime + ", stop retry");
            return true;
        }else{
            return false;
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Sets both isCanceled and mErrCode 1 so that the probe loop and checkIfDownloadComplete
        // see the cancel. The outcome and the file deletion happen later, in
        // checkIfDownloadComplete, once every segment has terminated.
        DownloadLog.info(TAG, "cancel() begin");
        isCanceled = true;
        mErrCode = 1;
        if (mClient != null) {
            // Aborting and then nulling the client stops any probe in progress and skips further
            // requests in getFileLength.
            mClient.abort();
        }
        mClient = null;
        if (null != mDownloadWriteFile) {
            mDownloadWriteFile.close();
        }
        mTaskSpeed.reset();
        for (DownloadSegment s : mSegLists.values()) {
            segExtMsg += ",seg" + s.mSegInfo.mSegId + "=" + s.segConnStartTime + "+" + s.segConnSucceedTime + "+" + System.currentTimeMillis()+"+"+s.mRetryInfo.toString();
            s.cancel();
            mThreadPoolExecutor.remove(s);
        }
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.shutdown();
        }
        if (mListener != null) {
            String msg = "3,reportKey="+reportKey+",detect=" + detectStartTime + "+" + System.currentTimeMillis() + "+" + mErrCode + "+" +detectRertyInfo+ "+" + detectLog;
            msg += "," + segExtMsg;
            mListener.onExtMsg(msg);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("B110", reportKey);
        params.put("B123", "task is cancel");
        UserAction.onUserAction("TMDownloadSDK", true, 0, 0, params, true);
        DownloadLog.info(TAG, "cancel() end");
    }

    @Override
    public void onFinalUrl(SegStruct seg, String url, String finalUrl) {
        if (mListener != null) {
            mListener.onFinalUrl(url, finalUrl);
        }
    }

    @Override
    public void onSegFailed(SegStruct mSegFailed, int errCode, byte[] errMsg, Throwable thr) {
        // The last failure reported wins. Neither this method nor any other step stops the
        // remaining segments; the code is only read when the completion check runs.
        mErrCode = errCode;
        mErrMsg = errMsg;
    }

    @Override
    public void onSegReceived(SegStruct seg, byte[] data, int len) {

        // Received bytes are counted before writing. Going past the file length, for example 990
        // of 1000 plus a 20-byte chunk giving 1010, sets -32 and stops internally.
        // checkIfDownloadComplete later deletes the files for that code.
        if (mTotalReceivedLen.addAndGet(len) > mFileTotalLength) {
            mErrCode = -32;
            this.internalPause();
        }

        // internalPause closes the writer but does not null it, so the chunk that overflowed is
        // still passed to write().
        if (!isCanceled && mDownloadWriteFile != null) {
            mDownloadWriteFile.write(seg, data, len);
        } else {
            // After cancel, incoming data is dropped: every segment is cancelled and the writer is
            // closed again.
            for (DownloadSegment s:mSegLists.values()) {
                s.cancel();
            }
            if (mDownloadWriteFile != null) {
                mDownloadWriteFile.close();
            }
        }
    }

    @Override
    public void onSegStarted(SegStruct seg) {
        if (seg != null) {
            DownloadLog.info(TAG, "onSegStarted tid: " + Thread.currentThread().getId() + " segid: " + seg.mSegId + " mStartPos: " + seg.mStartPosition + " mSaveLength: " + seg.mSaveLength + " mSegTotalLength: " + seg.mSegTotalLength);
        }
    }

    @Override
    public void onSegStop(SegStruct seg) {
        if (seg != null) {
            DownloadLog.info(TAG, "onSegStop tid: " + Thread.currentThread().getId() + " segid:" + seg.mSegId
                    + " segSavedLen: " + seg.mSaveLength+" segRecvLen: "+seg.mReceivedLength
                    +" segTotalLen: "+seg.mSegTotalLength);
        }
    }

    @Override
    public void onSegSucceed(SegStruct segment) {
        if (segment != null && mTotalReceivedLen != null && mDownloadWriteFile != null) {
            DownloadLog.info(TAG, "onSegSucceed tid: " + Thread.currentThread().getId() + "taskid:"+segment.mTaskId+ " segid: " + segment.mSegId
                    + " segTotalLen: " + segment.mSegTotalLength +" mSegRecvLen: "+segment.mReceivedLength
                    +" fileLen: "+mFileTotalLength
                    + " totalRecvLen: " + mTotalReceivedLen.get() + " totalSavedLen: " + mDownloadWriteFile.getSavedLength());
        }

        // Runs on the background handler. While fewer bytes than the file length have been
        // received, it asks SegStragey.reseg for another segment and submits it with the first
        // available URL.
        DownloadManager.getInstance().getBackgroundTaskHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTotalReceivedLen.get() < mFileTotalLength) {
                    //取第一个可用URL
                    SegStruct segment = mSegStragey.reseg();
                    if (segment != null) {
                        segment.mSrcURL = mURLSelector.getUrlByIndex(0);
                        segment.mSavePath = mSavePath;
                        segment.mIsDownloading = true;

                        segment.dump();

                        //新增一个分片
                        try {
                            DownloadSegment downloadSegment = new DownloadSegment(segment, mURLSelector, mDownloadSetting, mTaskSpeed,
                                    DownloadScheduler.this);
                            downloadSegment.mFutureTask = mThreadPoolExecutor.submit(downloadSegment);
                            mSegLists.put(segment.mSegId, downloadSegment);
                        } catch (RejectedExecutionException ex) {
                            ex.printStackTrace();
                            // A rejected submit, as happens after the pool has been shut down,
                            // drops the new segment silently.
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSegTerminated(SegStruct seg, TaskReport report, String retryInfo) {

        if (seg != null) {
            DownloadLog.info(TAG, "seg.mReadTime: " + seg.mReadTime+" id:" + mTaskId);
            DownloadLog.info(TAG, "seg.mReadCount: " + seg.mReadCount+" id:" + mTaskId);
            DownloadLog.info(TAG, "onTerminated id:" + mTaskId);
        }

        if (this.mDownloadWriteFile != null) {
            // Saves this segment's progress to the database before the segment is forgotten, so a
            // later run can resume from it.
            this.mDownloadWriteFile.writeDB(seg);
        }

        /**
         * 当前分片完成，清理资源，释放空间
         */
        mSegLists.remove(seg.mSegId);
        //只有调用停止任务之后, 才可以将Seg的下载文件关闭, 这时候已经没有分片
        if (mSegLists.isEmpty() && mErrCode != 0 && mDownloadWriteFile != null) {
            this.mDownloadWriteFile.close();
        }
        mTaskStatsInfo.segments.put(seg.mSegId, report);
        segExtMsg += ",seg" + seg.mSegId + "=" + retryInfo;
        //检查是否下载完成
        checkIfDownloadComplete();
    }

    /**
     * 确认文件长度信息
     */
    @Override
    public void onTotalLengthFetched(SegStruct seg, long fileTotalLen, String segInfo) {

        // A segment that reports a different total from the probed length records both values
        // under B103. It then stops the task with -19, which makes checkIfDownloadComplete delete
        // the files.
        if (fileTotalLen != this.mFileTotalLength) {
            /**
             * 记录长度不一致信息
             */
            mTaskStatsInfo.putParam("B103",
                    this.mFileTotalLength + "," + fileTotalLen + "," + segInfo, false);
            mErrCode = -19;
            internalPause();
        }
    }
    /**
     * 暂停下载
     */
    public void pause() {
        // Code 2 makes checkIfDownloadComplete report a pause and keep the file and its database
        // records for resuming.
        isPaused = true;
        mErrCode = 2;
        if (mClient != null) {
            mClient.abort();
        }
        mClient = null;
        this.internalPause();
    }

    // ============================================================================
    // 写本地文件逻辑
    // ============================================================================
    private DownloadWriteFile.DownloadWriteFileListener mDownloadWriteFileListener
            = new DownloadWriteFile.DownloadWriteFileListener() {
        @Override
        public void onExceptionInfo(String extraInfo) {
            // Exception details from the writer are stored for the stats report.
            if (mTaskStatsInfo != null) {
                mTaskStatsInfo.extraInfo = extraInfo;
            }
        }

        // The speed passed on is the sum of the probes' speeds, converted to KB/s.
        @Override
        public void onSave2File(long savedBytes) {
            if (mListener != null) {
                long totalSpeed = 0;
                for (SpeedProbe probe : mTaskSpeed.segments) {
                    totalSpeed += probe.speed;
                }
                // The bytes saved so far are forwarded to the listener as the received length.
                mListener.onReceivedLength(savedBytes, DownloadTask2.bytesToKb(totalSpeed));
            }
        }

        @Override
        public void onSave2FileFailed(int errorCode) {
            DownloadLog.info(TAG, "onSave2FileFailed  tid: " + Thread.currentThread().getId() + " errorCode: " + errorCode);
            // A write failure becomes the task error code and stops every segment.
            mErrCode = errorCode;
            internalPause();
        }

        @Override
        public void onSave2FileSucceed() {
            DownloadLog.info(TAG, "onSave2FileSucceed");
            //检查是否下载完成
            checkIfDownloadComplete();
        }

        @Override
        public void onSaveTerminated() {
            DownloadLog.info(TAG, "DownloadSetting.mMaxThreadNum: " + mDownloadSetting.mMaxThreadNum);
            DownloadLog.info(TAG, "DownloadSetting.mSocketBufferSize: " + mDownloadSetting.mReadBufferSize);
            DownloadLog.info(TAG, "DownloadSetting.mReadBufferSize: " + mDownloadSetting.mReadBufferSize);
            // A terminated writer is one of the triggers for the completion check, which waits
            // until the writer is no longer running.
            mListener.onSaveFileTerminated();
            //检查是否下载完成
            checkIfDownloadComplete();
        }
    };


    // ============================================================================
    // 下载任务逻辑处理
    // ============================================================================
    public static class StartResult {
        /**
         * 0 means the segments were launched, a negative value is an error, and 1 or 2 report
         * cancel or pause. extMsg carries the body of the probe response.
         */
        public int errCode;
        public byte[] extMsg;
        private StartResult(int errCode, byte[] extMsg) {
            this.errCode = errCode;
            this.extMsg = extMsg;
        }
        static StartResult make(int errCode) {
            return new StartResult(errCode, null);
        }
        static StartResult make(int errCode, byte[] extMsg) {
            return new StartResult(errCode, extMsg);
        }
    }

    /**
     * 清理任务信息
     */
    public void reset() {
        // Deletes the segment rows stored under mTaskId in SegFileTable.
        SegFileTable table = new SegFileTable();
        table.deleteSegments(mTaskId);
    }

    /**
     * 开始新建分片，检查下载状态
     *
     * @return StartResult下载返回码
     */
    public StartResult startDownload() {

        DownloadLog.info(TAG, "startDownload():" + Thread.currentThread().getName() + " " + mTaskId);
        /**
         * 检查网络状态
         */
        final Thread runningDownloadThread = Thread.currentThread();
        NetworkUtils.detectNetwork();
        // The network state is refreshed first. With no network the call returns -15 before any
        // request.
        if (NetworkUtils.getNetworkType() == NetworkState.NetworkType.NO_NETWORK) {
            return StartResult.make(-15);
        }

        //启动回调
        boolean isNotified = false;
        detectStartTime = System.currentTimeMillis();
        int procedureStage = STAGE_GET_FILE_LENGTH;
        // One stage runs per pass and the counter is incremented at the bottom. Stage 4 always
        // returns, and stages 1 and 3 return on errors, so the loop exits early only when the
        // thread is interrupted.
        while (!runningDownloadThread.isInterrupted()) {
            DownloadLog.info(TAG, "stage:" +procedureStage);
            switch (procedureStage) {
                case STAGE_GET_FILE_LENGTH: {
                    // 获取文件长度信息
                    this.mIsDownloadFinished = false;
                    // segmentStartTime is reset on every start, while startTime is kept from the
                    // first start.
                    mTaskSpeed.segmentStartTime = System.currentTimeMillis();
                    if (mTaskSpeed.startTime == 0) {
                        mTaskSpeed.startTime = mTaskSpeed.segmentStartTime;
                    }
                    isNotified = true;

                    DownloadLog.info(TAG, "start GetContentLength");
                    GetFileLengthResult getFileLengthResult = getFileLength();
                    detectEndTime = System.currentTimeMillis();
                    DownloadLog.error(TAG,"getFileLength result resultCode:"+ getFileLengthResult.mResultCode+" FileLength:"+getFileLengthResult.mFileLength);
                    detectResult = getFileLengthResult.mResultCode;
                    if (getFileLengthResult.mResultCode < 0) {
                        mTaskSpeed.reset();
                        // Negative probe codes are shifted by -30000. For example, -404 after a
                        // full URL round gives -2404 - 30000 = -32404.
                        return StartResult.make(getFileLengthResult.mResultCode - 30000, mExtMsg);
                    }
                    // On a stop during probing no segment or writer exists yet, so
                    // checkIfDownloadComplete can report the pause or cancel at once. The stop
                    // code is preferred over the probe code.
                    if (getFileLengthResult.mResultCode > 0 || mErrCode == 2 || mErrCode == 1) {
                        int stopCode = (mErrCode == 2 || mErrCode == 1) ? mErrCode : getFileLengthResult.mResultCode;
                        checkIfDownloadComplete();
                        return StartResult.make(stopCode, mExtMsg);
                    }
                    if ((mErrCode != 2) && (mErrCode != 1)) {
                        mFileTotalLength = getFileLengthResult.mFileLength;
                        // Only after a length is known does the available-URL list get filled for
                        // the segments.
                        mURLSelector.update();
                    }
                }
                break;
                case STAGE_CREATE_SEG: {

                    DownloadLog.info(TAG, "start seg");
                    // Segments come from the length and the local records. mTotalReceivedLen is
                    // seeded with the bytes already saved, so resumed data counts toward the
                    // overflow check in onSegReceived.
                    mSegStragey = new SegStragey(mTaskId, mDownloadSetting, mFileTotalLength, mURLSelector);
                    mTotalReceivedLen.set(mSegStragey.getSegSavedTotalLen());
                    DownloadLog.info(TAG, "task id:"+mTaskId+ " mTotalReceivedLen init:"+mTotalReceivedLen);
                }
                break;
                case STAGE_CREATE_DOWNLOADFILE: {
                    /**
                     * 创建下载存储文件，如果已下载完成则直接返回
                     */
                    if (mTotalReceivedLen.get() == mFileTotalLength) {
                        mTaskSpeed.reset();
                        return StartResult.make(-33);
                    }

                    //检查本地磁盘空间是否满足
                    if (!FileUtils2.hasEnoughSpace(mSavePath,mFileTotalLength)) {
                        return StartResult.make(-12);
                    }
                    DownloadLog.error(TAG,"create DownloadWriteFile:"+Thread.currentThread().getName()+" "+this);
                    mDownloadWriteFile = new DownloadWriteFile();
                    /**
                     * tmpfile被删除
                     *
                     * 清空数据表记录，同时重新分片下载
                     */
                    if (!mDownloadWriteFile.isWriteFileExists(mSavePath) && mTotalReceivedLen.get() > 0) {
                        //del db
                        mDownloadWriteFile.deleteDB(mTaskId);
                        //删除文件
                        DownloadWriteFile.deleteFile(mSavePath);
                        //重新分片
                        mSegStragey = new SegStragey(mTaskId, mDownloadSetting, mFileTotalLength, mURLSelector);
                        mTotalReceivedLen.set(mSegStragey.getSegSavedTotalLen());
                    }
                    // An open failure is -12 when space is short at that moment and -13 otherwise.
                    if (!mDownloadWriteFile.open(mTaskId, mSavePath, mFileTotalLength, mTotalReceivedLen.get(),
                            mDownloadWriteFileListener)) {

                        mTaskSpeed.reset();
                        if (!FileUtils2.hasEnoughSpace(mSavePath, mFileTotalLength)) {
                            return StartResult.make(-12);
                        } else {
                            return StartResult.make(-13);
                        }
                    }
                }
                break;
                case STAGE_EXECUTE_SEG: {
                    // 启动下载任务
                    if (mListener != null) {
                        mListener.onDownloadStarted();
                        if (isNotified) {
                            mListener.onFileLengthDetermined(mFileTotalLength);
                        }
                    }

                    // 创建分片线程池
                    mSegLists.clear();
                    mWorkQueue.clear();

                    // A fixed pool with the core size equal to the maximum and an unbounded queue.
                    // Segments beyond mMaxThreadNum wait in mWorkQueue until a thread is free.
                    mThreadPoolExecutor = new ThreadPoolExecutor(mDownloadSetting.mMaxThreadNum, mDownloadSetting.mMaxThreadNum
                            , 0, TimeUnit.MILLISECONDS
                            , mWorkQueue);

                    SegStruct segment = null;
                    // Takes segments until SegStragey has none left or the thread is interrupted.
                    // Each segment starts on the first available URL.
                    while (!runningDownloadThread.isInterrupted() && (null != (segment = mSegStragey.getOneSeg()))) {
                        //获取第一个可用URL
                        segment.mSrcURL = mURLSelector.getUrlByIndex(0);
                        segment.mSavePath = mSavePath;
                        segment.mIsDownloading = true;
                        segment.dump();
                        //新增一个分片
                        try {
                            DownloadSegment downloadSegment = new DownloadSegment(segment, mURLSelector, mDownloadSetting, mTaskSpeed,
                                    this);
                            downloadSegment.mFutureTask = mThreadPoolExecutor.submit(downloadSegment);
                            mSegLists.put(segment.mSegId, downloadSegment);
                        } catch (RejectedExecutionException e) {
                            e.printStackTrace();
                            return StartResult.make(-34);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return StartResult.make(-35);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return StartResult.make(-35);
                        }

                        // An interrupt during submission cancels and removes every segment already
                        // submitted and shuts the pool down.
                        if(runningDownloadThread.isInterrupted()){
                            for (DownloadSegment s:mSegLists.values()) {
                                s.cancel();
                                mThreadPoolExecutor.remove(s);
                            }
                            mThreadPoolExecutor.shutdown();
                        }
                    }
                    if(runningDownloadThread.isInterrupted()){
                        DownloadLog.info("interrupted", "DownloadScheduler"+mTaskId+" currentThread:"+runningDownloadThread
                                +".isInterrupted() in do seg");
                    }

                    // 开启分片成功
                    return StartResult.make(0);
                }
                default: {
                    break;
                }
            }
            DownloadLog.info(TAG, "stage++:" + ++procedureStage);
        }

        // An interrupt between stages stops the task internally, posts a completion check and
        // stores the reason in detectLog for the ext messages.
        if(runningDownloadThread.isInterrupted()){
            internalPause();
            checkIfDownloadComplete();
            detectLog = "DownloadScheduler "+mTaskId+" currentThread:"+runningDownloadThread
                    +".isInterrupted() & stage:"+procedureStage+" & mErrCode:"+mErrCode;
            DownloadLog.info("interrupted","DownloadScheduler"+mTaskId+" currentThread:"+runningDownloadThread
                    +".isInterrupted() & stage:"+procedureStage+" & mErrCode:"+mErrCode);
        }

        // Returns the error code; this is 0 if nothing was set.
        return StartResult.make(mErrCode);
    }

    /**
     * 检查是否完成下载
     */
    private void checkIfDownloadComplete() {

        DownloadLog.info(TAG,"checkIfDownloadComplete start mIsDownloadFinished: "+mIsDownloadFinished+"id:"+mTaskId);
        // Posted to the background handler so each decision runs on that thread. Many callers post
        // it, and a pass does nothing until no segment is left and the writer is null or not
        // running. mIsDownloadFinished then limits the outcome to a single report per run, since
        // stage 1 resets it.
        DownloadManager.getInstance().getBackgroundTaskHandler().post(new Runnable() {
            @Override
            public void run() {

                if (!mIsDownloadFinished && mListener != null && mSegLists.size() <= 0 && (mDownloadWriteFile == null || !mDownloadWriteFile.isRunning)) {
                    DownloadLog.error(TAG, "checkIfDownloadComplete ok id:"+mTaskId+" mErrCode: "+mErrCode);

                    if (mListener != null) {
                        String errorType = "";
                        String taskResult = "";
                        if (mTaskStatsInfo != null) {
                            errorType = mTaskStatsInfo.errorType + "";
                            taskResult = mTaskStatsInfo.errorCode + "";
                        }
                        // The final ext message carries the error code, the stats error type and
                        // code, and the probe start, end, result, retry codes and log.
                        String extMsg = "2,reportKey="+reportKey+",mErrCode=" + mErrCode + ",mResult=" + errorType + ",taskResult=" + taskResult + ",detect=" + detectStartTime + "+" + detectEndTime + "+" + detectResult + "+" + detectRertyInfo + "+" + detectLog;
                        extMsg += segExtMsg;
                        try {
                            mListener.onExtMsg(extMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mErrCode == 0) {
                        /**
                         * 检查磁盘已保存文件的实际大小与长度
                         */
                        if (mDownloadWriteFile != null && mDownloadWriteFile.getSavedLength() == mDownloadWriteFile.getFileTotalLength() && mDownloadWriteFile.getFileTotalLength() != 0) {
                            mTaskSpeed.saveProgress(mTotalReceivedLen.get());
                            //上报
                            StatsReporter.reportTaskStats(reportKey, mTaskStatsInfo, mDownloadSetting.mNetWorkType
                                    , mSavePath, mFileTotalLength, mFileTotalLength
                                    , mTaskSpeed.elapsedMillis
                                    , mTaskSpeed.startTime
                                    , mTaskSpeed.endTime
                                    , null
                                    , mErrCode // 正常完成
                                    , mErrCode);

                            if (mListener != null) {
                                try {
                                    mListener.onDownloadSucceed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (mThreadPoolExecutor != null) {
                                mThreadPoolExecutor.shutdownNow();
                            }
                        }else{
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("B110", reportKey);
                            params.put("B120", mErrCode+"");
                            if (mDownloadWriteFile == null) {
                                params.put("B121", "mDownloadWriteFile is null");
                            } else if (mDownloadWriteFile.getSavedLength() != mDownloadWriteFile.getFileTotalLength()) {
                                params.put("B121", "SavedLength :"+mDownloadWriteFile.getSavedLength()+",TotalLength:"+mDownloadWriteFile.getFileTotalLength());
                            }
                            UserAction.onUserAction("TMDownloadSDK", true, 0, 0, params, true);
                        }
                    } else if (mErrCode != 2 && !isPaused) {
                        //检测取消控制
                        if (mErrCode == 1 || isCanceled) {
                            StatsReporter.reportTaskStats(reportKey, mTaskStatsInfo, mDownloadSetting.mNetWorkType
                                    , mSavePath, mFileTotalLength, mFileTotalLength
                                    , mTaskSpeed.elapsedMillis
                                    , mTaskSpeed.startTime
                                    , mTaskSpeed.endTime
                                    , null
                                    , 1
                                    , 2);

                            mTaskSpeed.saveProgress(mTotalReceivedLen.get());
                            if (mListener != null) {
                                try {
                                    mListener.onDownloadCanceled();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // 取消任务后，线程池关闭
                            if (mThreadPoolExecutor != null) {
                                mThreadPoolExecutor.shutdownNow();
                            }
                            if (mDownloadWriteFile != null) {
                                mDownloadWriteFile.deleteDB(mTaskId);
                            }
                            FileUtils2.deleteFile(mSavePath + SegFileWriter.TEMP_FILE_SUFFIX);
                            FileUtils2.deleteFile(mSavePath);
                        } else {
                            // Only negative codes count as a failure. -19 (length mismatch) and
                            // -32 (received too much) also delete the partial data, so the next
                            // start begins from scratch.
                            if (mErrCode < 0) {
                                // 只有小于0的错误码才当作是下载失败的结果返回，正整数只做为扩展信息

                                mTaskSpeed.saveProgress(mTotalReceivedLen.get());
                                StatsReporter.reportTaskStats(reportKey, mTaskStatsInfo, mDownloadSetting.mNetWorkType
                                        , mSavePath, mFileTotalLength, mFileTotalLength
                                        , mTaskSpeed.elapsedMillis
                                        , mTaskSpeed.startTime
                                        , mTaskSpeed.endTime
                                        , mErrMsg
                                        , mErrCode
                                        , 1);

                                if (mListener != null) {
                                    try {
                                        mListener.onDownloadFailed(mErrCode, mErrMsg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // 失败后，线程池关闭
                                if (mThreadPoolExecutor != null) {
                                    mThreadPoolExecutor.shutdownNow();
                                }

                                if (mErrCode == -19 || mErrCode == -32) {
                                    if (mDownloadWriteFile != null) {
                                        mDownloadWriteFile.deleteDB(mTaskId);
                                    }
                                    FileUtils2.deleteFile(mSavePath + SegFileWriter.TEMP_FILE_SUFFIX);
                                    FileUtils2.deleteFile(mSavePath);
                                }
                            }else{
                                // Positive codes other than 1 and 2 produce only a UserAction
                                // event and no listener outcome.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("B110", reportKey);
                                params.put("B120", mErrCode+"");
                                UserAction.onUserAction("TMDownloadSDK", true, 0, 0, params, true);
                            }
                        }
                    } else {
                        // The pause branch is reached by code 2 or by isPaused. Progress is saved
                        // and the files are kept so the download can resume.
                        mTaskSpeed.saveProgress(mTotalReceivedLen.get());
                        StatsReporter.reportTaskStats(reportKey, mTaskStatsInfo, mDownloadSetting.mNetWorkType
                                , mSavePath, mFileTotalLength, mFileTotalLength
                                , mTaskSpeed.elapsedMillis
                                , mTaskSpeed.startTime
                                , mTaskSpeed.endTime
                                , null
                                , 2
                                , 2);

                        mTaskSpeed.saveProgress(mTotalReceivedLen.get());
                        if (mListener != null) {
                            try {
                                mListener.onDownloadPaused();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 暂停任务后，线程池关闭
                        if (mThreadPoolExecutor != null) {
                            mThreadPoolExecutor.shutdownNow();
                        }
                    }

                    String aveSpeed = DownloadTask2.bytesToKb(mTaskSpeed.getSpeed()) + "KB/s";
                    DownloadLog.info(TAG, "aveSpeed: " + aveSpeed);
                    DownloadLog.info(TAG, "costTime: " + mTaskSpeed.elapsedMillis);
                    DownloadLog.info(TAG, "mIsDownloadFinished = true");
                    // Set at the end of every branch that is reached, so later posted checks in
                    // this run do nothing.
                    mIsDownloadFinished = true;

                }

            }
        });
    }

    /**
     * 下载完成或者下载停止（暂停）监听器
     */
    public interface DownloadSchedulerListener {

        /**
         * 开始下载事件回调
         */
        void onDownloadStarted();

        /**
         * 决定文件长度回文
         *
         * @param fileSize 文件长度，如分片下载，则是文件总长度
         */
        void onFileLengthDetermined(long fileSize);

        /**
         * Called through onFinalUrl with the URL a segment started from and the URL it finally
         * downloaded from.
         */
        void onFinalUrl(String url, String finalUrl);

        /**
         * 接收文件数据
         *
         * @param receivedLength 已经下载的文件长度
         * @param speedBps       下载网络速度，单位KB/s
         */
        void onReceivedLength(long receivedLength, double speedBps);

        /**
         * 本地文件保存终止
         */
        void onSaveFileTerminated();

        /**
         * 下载任务取消回调
         */
        void onDownloadCanceled();

        /**
         * 下载任务失败回调
         *
         * @param errCode 调用结果
         * @param errMsg  下载回文信息
         */
        void onDownloadFailed(int errCode, byte[] errMsg);

        /**
         * 当前任务下载完成
         */
        void onDownloadSucceed();

        /**
         * 当前任务下载暂停
         */
        void onDownloadPaused();

        /**
         * 附带环绕信息回掉
         *
         * @param msg 业务传递附带回调数据
         */
        void onExtMsg(String msg);
    }
}
