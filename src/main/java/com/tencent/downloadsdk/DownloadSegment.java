/*
 * Downloads one byte range of a file as a Runnable. run() cycles through the URLs of an
 * IURLSelector and calls execDownload for each attempt, then builds a TaskReport and calls
 * onSegTerminated. execDownload sends Range requests through a reused HttpClient2 and follows
 * redirects; each response goes to mDownloadContentHandler, which streams bytes into pooled
 * buffers and passes full buffers to the listener. Progress lives in mReceivedLength and in the
 * shared SegStruct, so a later request resumes where the last one stopped. Retries are bounded by
 * a per-URL count and by an elapsed-time limit that resets whenever a response delivers data;
 * cancel() may arrive from another thread through the volatile flag, the Future and an abort of
 * the client.
 */
package com.tencent.downloadsdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.downloadsdk.http.ContentHandler;
import com.tencent.downloadsdk.http.HttpClient2;
import com.tencent.downloadsdk.http.HttpMethods;
import com.tencent.downloadsdk.http.HttpResponse2;
import com.tencent.downloadsdk.stats.TaskReport;
import com.tencent.downloadsdk.task.DownloadTask2;
import com.tencent.downloadsdk.task.SpeedProbe;
import com.tencent.downloadsdk.util.BufferPool;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.NetworkUtils;
import com.tencent.downloadsdk.util.UrlSigner;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Counters such as mReceivedLength are never rewound, and run() sets the listener to null when it
 * ends, so an instance is meant to run once.
 */
public class DownloadSegment implements Runnable
{
    public static final String TAG = "DownloadSegment";

    /**
     * Rebuilt on every execDownload call; the content handler reads it to tell whether the current
     * request carried a Range header.
     */
    private HashMap<String, String> mRequestHeader = new HashMap<String, String>();

    // 分段基本信息
    protected SegStruct mSegInfo;

    // URL选取器
    private IURLSelector mURLSelector;

    // 下载设置参数
    private DownloadSettingInfo mSetting;

    // 从该地址开始下载
    private long mStartPos;

    // 下载的数据总长度，用于控制不要下载过多的数据
    private long mTotalSize;

    // 缓冲区中的数据大小
    private int mReadBufferDataSize;

    // 每次接收数据的缓存
    private byte[] mReadBuffer;

    // 本分段已经收取的数据大小，用于判断后续要请求的数据范围
    private int mReceivedLength;

    // 速度计算器
    private SpeedProbe mSpeedProbe;

    // 是否取消
    private volatile boolean isCanceled = false;

    /**
     * 访问网络源文件所使用的HTTP客户端
     */
    private HttpClient2 mHttpClient;

    /**
     * 回调
     */
    private DownloadSegmentListener mListener;

    // 保存经过的URL
    private ArrayList<String> mJumpUrls;

    /**
     * Elapsed-realtime mark taken by the first retry-time check since the last response that
     * carried data; 0 means no mark is set.
     */
    private long retryStartTime = 0;
    // 最大重试时间-2G
    private static final long MaxSegmentRetryCostTime_2G = 100 * 1000;
    // 最大重试时间-3G
    private static final long MaxSegmentRetryCostTime_3G = 80 * 1000;
    // 最大重试时间-默认
    private static final long MaxSegmentRetryCostTime_Default = 80 * 1000;

    /**
     * segConnStartTime is set when run begins, segConnSucceedTime when a response starts streaming
     * its body, and segConnEndTime on success; the three are joined with "+" into the string
     * passed to onSegTerminated.
     */
    protected long segConnStartTime;

    protected long segConnSucceedTime;

    protected long segConnEndTime;

    /**
     * Header text of the latest response, copied into the TaskReport.
     */
    public String mHeaderInfo;

    /**
     * Outcome of one execDownload call: mResultCode is 0 on success, 1 when stopped and negative
     * otherwise; isNeedToChangeUrl tells run() to move to the next URL instead of retrying the
     * same one.
     */
    public static class SegResult
    {
        /**
         * -1000 survives only when no branch set a code.
         */
        public int mResultCode = -1000;

        public boolean isNeedToChangeUrl = false;
    }

    /**
     * Callbacks run on the download thread, except those cancel() fires on the caller's thread
     * when no Future is set.
     */
    public interface DownloadSegmentListener
    {
        /**
         * length is 0 when a ranged request is answered without a Content-Range header.
         */
        public void onTotalLengthFetched(SegStruct segInfo, long length, String contentRange);

        public void onFinalUrl(SegStruct segInfo, String oldUrl, String newUrl);

        public void onSegStarted(SegStruct segInfo);

        public void onSegStop(SegStruct segInfo);

        /**
         * data is the buffer array itself and only its first aCount bytes are valid; the segment
         * takes a fresh array afterwards instead of writing into this one again.
         */
        public void onSegReceived(SegStruct segInfo, byte[] data, int aCount);

        public void onSegSucceed(SegStruct segInfo);

        /**
         * msg holds the body of a short text response or the first error body seen; it may be
         * empty.
         */
        public void onSegFailed(SegStruct seg, int resultCode, byte[] msg, Throwable e);

        public void onSegTerminated(SegStruct seg, TaskReport stats,
                String durationStr);
    }

    /**
     * @param segInfo 分段参数
     * @param urlSelector URL选取器
     * @param setting 下载设置参数
     * @param listener 下载回调
     */
    public DownloadSegment(SegStruct segInfo, IURLSelector urlSelector,
            DownloadSettingInfo setting, DownloadTask2 task,
            DownloadSegmentListener listener)
    {
        // 分段段基本信息
        this.mSegInfo = segInfo;
        this.mURLSelector = urlSelector;
        // 下载设置参数
        this.mSetting = setting;
        // 分配内存缓冲区
        mReadBuffer = BufferPool.getInstance().allocate(mSetting.mReadBufferSize);
        // Bytes held in mReadBuffer not yet handed to the listener; this count is not reset
        // between requests, so leftover bytes carry into the next response.
        mReadBufferDataSize = 0;

        // 速度计算
        if (task != null)
        {
            // mSpeedProbe is assigned only here, so it stays null when task is null.
            mSpeedProbe = task.getSegment(mSegInfo.mSegId, mSetting.mSpeedSampleRate);
        }

        // 分段下载数据参数
        this.mListener = listener;
        // Resume point: with mStartPosition 1000, mSegTotalLength 500 and mSaveLength 200,
        // requests begin at byte 1200 and mTotalSize is 300.
        mStartPos = mSegInfo.mStartPosition + mSegInfo.mSaveLength;
        mTotalSize = mSegInfo.mSegTotalLength - segInfo.mSaveLength;

        // 统计相关参数
        mJumpUrls = new ArrayList<String>();
        // Collected for the TaskReport: the result code of each attempt and the error messages of
        // failed responses.
        mRetryInfo = new ArrayList<String>();
        mErrorInfo = new ArrayList<String>();
    }

    /**
     * 检查segment重试时间耗费情况
     * 
     * @return true:继续重试
     *         false:重试耗费时间过长,停止重试
     */
    private final boolean checkRetryCostTime () {
        // 获取当前时间
        long currentTime = SystemClock.elapsedRealtime();
        // The first call after a reset only records the time and returns true. Later calls compare
        // against that mark: with the mark at 10,000 ms and now at 95,000 ms, cost is 85,000, over
        // an 80,000 ms limit, so the call returns false.
        if (0 == retryStartTime) {
            // 首次执行
            retryStartTime = currentTime;
        } else {
            long cost = currentTime - retryStartTime;
            // The first network check selects the 80-second constant, the second the 100-second
            // constant, and any other network the 80-second default.
            long maxTime;
            // 根据当前网络类型选择最大重试时间
            if(NetworkUtils.isChinaTelecomNet()){
                maxTime = MaxSegmentRetryCostTime_3G;
            } else if (NetworkUtils.isChinaMobileOrUnicomNet()){
                maxTime = MaxSegmentRetryCostTime_2G;
            } else {
                maxTime = MaxSegmentRetryCostTime_Default;
            }
            if (cost > maxTime) {
                // 重试耗时已经超过最大时间限定
                DownloadLog.warn(TAG,"segment:"+mSegInfo.mTaskId+",retry cost time:"+cost+" over max limit:"+maxTime+", stop retry.");
                return false;
            }
        }
        return true;
    }

    /**
     * 清空重试时间限制时间
     */
    private void clearRetryCostTimeOnRequestOk () {
        // Called from the handler's finally block when a response delivered bytes, so the time
        // limit measures only time since data last arrived.
        retryStartTime = 0;
    }

    // 读取HTTP回响函数
    private ContentHandler<Void> mDownloadContentHandler = new ContentHandler<Void>()
    {

        // Runs inside HttpClient2.execute for each response and reports back only through
        // httpResponse.resultCode and error and through fields of this class, which execDownload
        // reads after execute returns. Status codes other than the four below leave resultCode
        // untouched.
        @Override
        public Void handleContent(int statusCode, HttpResponse2<Void> httpResponse,
                InputStream pageinput)
        {
            boolean isStop = false;
            InputStream input = null;
            mContentType = httpResponse.contentType;
            // Reset per response so execDownload can detect a response that delivered zero bytes.
            mSingleResponseLength = 0;
            if (statusCode == 200 || statusCode == 206 || statusCode == 413 || statusCode == 416)
            {
                try
                {
                    // A text body is treated as an error page and gets result -11. The body is
                    // kept in mExtMsg only when its declared length is from 0 to 4095 bytes.
                    if(HttpMethods.isTextContentType(httpResponse.contentType)) {
                        httpResponse.resultCode = -11;

                        if (httpResponse.contentLength >= 0 && httpResponse.contentLength < 0x1000 /* 4k */) {
                            ByteArrayBuffer buffer = new ByteArrayBuffer((int) httpResponse.contentLength);
                            byte[] buff = new byte[0x800 /* 2k */];
                            int readedSize;
                            while ((readedSize = pageinput.read(buff)) != -1) {
                                buffer.append(buff, 0, readedSize);
                            }
                            mExtMsg = buffer.toByteArray();
                        }

                        return null;
                    }

                    // totalLength stays 0 when there is no Content-Range and the request did carry
                    // a Range header.
                    long totalLength = 0;
                    if(!TextUtils.isEmpty(httpResponse.contentRange)) {
                        // 从206头的Content-Range中解析获取
                        totalLength = HttpMethods.getTotalLength(httpResponse.contentRange);
                    } else if(!mRequestHeader.containsKey("Range")) {
                        // 不是数据分段请求
                        totalLength = httpResponse.contentLength;
                    }

                    if (mListener != null) {
                        mListener.onTotalLengthFetched(mSegInfo, totalLength, httpResponse.contentRange);
                    }

                    segConnSucceedTime = System.currentTimeMillis();

                    // 读取回响
                    input = new BufferedInputStream(pageinput,
                            mSetting.mReadBufferSize);
                    // The read below fills mReadBuffer after the bytes already waiting there, so a
                    // buffer partly filled by an earlier response is topped up rather than
                    // overwritten. The loop stops on cancel, interrupt, reaching the segment's
                    // byte target or end of stream.
                    int readed = 0;
                    long startt = System.currentTimeMillis();
                    long readTotalTime = 0;
                    long readTime = 0;
                    while (!isCanceled && (isStop == false) && (mTotalSize > mReceivedLength)
                            && ((readed = input.read(mReadBuffer,
                                    mReadBufferDataSize, mSetting.mReadBufferSize
                                            - mReadBufferDataSize)) != -1))
                    {
                        // An interrupt is only noted here; the loop exits at its next check and
                        // the stop result is set after it.
                        isStop = isStop || Thread.currentThread().isInterrupted();
                        // 计算耗时
                        readTime = System.currentTimeMillis() - startt;
                        mSegInfo.mReadCount++;
                        mReceivedLength += readed;
                        mReadBufferDataSize += readed;
                        // 记录响应的数据大小，无论是否下载成功
                        mSingleResponseLength += readed;
                        // 更新速度计算器
                        mSpeedProbe.sampleBytes += readed;
                        final long now = System.currentTimeMillis();
                        final long duration = now - mSpeedProbe.sampleStartTime;
                        // The first sample sets speed directly. After that, once sampleInterval ms
                        // have passed, speed becomes one quarter new rate plus three quarters old.
                        // Example: 200,000 bytes in 1,000 ms over an old speed of 100,000 gives
                        // (200,000 + 300,000) / 4 = 125,000 bytes per second.
                        if (0 == mSpeedProbe.speed) {
                            if (duration > 0) {
                                mSpeedProbe.speed = mSpeedProbe.sampleBytes * 1000 / duration;
                            }
                        } else {
                            if (duration >= mSpeedProbe.sampleInterval) {
                                mSpeedProbe.speed = (mSpeedProbe.sampleBytes * 1000 / duration + mSpeedProbe.speed * 3) / 4;
                                mSpeedProbe.sampleBytes = 0;
                                mSpeedProbe.sampleStartTime = now;
                            }
                        }
                        mSpeedProbe.totalBytes += readed;

                        // 数据收完或缓冲区满，通知转储模块
                        if (mTotalSize <= mReceivedLength
                                || mReadBufferDataSize == mSetting.mReadBufferSize)
                        {
                            // Locking mSegInfo makes the gap check, the hand-off and the shared
                            // received count one step for any other code that locks the same
                            // object. Trim example: mSegTotalLength 1,000 with 900 already counted
                            // and 150 buffered gives gap 100, so only 100 bytes are passed and
                            // mTotalSize drops to end the read loop.
                            synchronized (mSegInfo)
                            {
                                // 检查是否需要收到的数据超出了原来分配的内容
                                long gap = mSegInfo.mSegTotalLength
                                        - mSegInfo.mReceivedLength;
                                if (gap < mReadBufferDataSize)
                                {
                                    // 多余的数据不要传输
                                    mTotalSize = mReceivedLength;
                                    mReadBufferDataSize = (int) gap;
                                }

                                // 把收到的数据传给转储模块
                                if (mListener != null)
                                    mListener.onSegReceived(mSegInfo, mReadBuffer,
                                            mReadBufferDataSize);

                                // 更新接收到的数据个数，用于判断是否完成整个下载块
                                mSegInfo.mReceivedLength += mReadBufferDataSize;
                            }

                            // 处理完成后，继续接收下一次需求
                            if (mTotalSize > mReceivedLength)
                            {
                                // 申请新的接收缓冲区
                                mReadBuffer = BufferPool.getInstance().allocate(
                                        mSetting.mReadBufferSize);
                                // A new array is taken because the old one was just passed to
                                // onSegReceived; writing into it again would change data the
                                // listener was given.
                                mReadBufferDataSize = 0;
                            }

                        }

                        // startt is reset after the hand-off, so readTime covers the blocking read
                        // and not the time spent in onSegReceived.
                        startt = System.currentTimeMillis();
                        readTotalTime += readTime;
                        mSegInfo.mReadTime += readTime;
                    }

                    // stop() aborts the client and yields 1, the stopped code that run() checks
                    // for.
                    if (isStop == true)
                    {
                        DownloadLog.info("interrupted", "DownloadSegment:" + mSegInfo.mSegId
                                + " currentThread:" + Thread.currentThread() + ".isInterrupted() in get data");
                        httpResponse.resultCode = stop();
                    }
                    else
                    {
                        // 0 is also set when the stream ended before mTotalSize was reached;
                        // execDownload then requests the rest with a new range.
                        httpResponse.resultCode = 0;
                    }
                    DownloadLog.info("download_cost", " DownloadRunable_网络i/o总时间:" + readTotalTime);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    // The error is wrapped so the failure carries the buffer size that was being
                    // allocated; the result is -20.
                    Exception oomException = new Exception("Create Buffer Error, Size:"
                            + mSetting.mReadBufferSize,
                            e);
                    httpResponse.resultCode = -20;
                    httpResponse.error = oomException;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // 网络/磁盘错误
                    httpResponse.resultCode = -27;
                    httpResponse.error = e;
                    // cancel() aborts the client, which can make the pending read throw; after
                    // cancel the result becomes the stop code 1 instead of -27.
                    if (isCanceled)
                    {
                        httpResponse.resultCode = 1;
                    }
                }
                catch (Exception e)
                {
                    httpResponse.resultCode = -28;
                    httpResponse.error = e;
                }
                finally
                {
                    if (mSingleResponseLength > 0) {
                        // 正确接收数据,请求成功
                        clearRetryCostTimeOnRequestOk();
                    }
                    // Closing the buffered wrapper also closes pageinput beneath it.
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e) {

                        }
                        input = null;
                    }
                }
            }
            return null;
        }

    };

    protected ArrayList<String> mRetryInfo = null;

    private ArrayList<String> mErrorInfo = null;

    private Throwable mException;

    /**
     * Body of a short text response or the first error body; run() sets it to an empty array
     * before each attempt and passes it to onSegFailed.
     */
    private byte[] mExtMsg;

    /**
     * When set, cancel() interrupts the running thread through it; when null, cancel() reports the
     * segment itself.
     */
    protected volatile Future<?> mFutureTask;

    /**
     * 回调值：服务端下发的Content-Type
     */
    private String mContentType;

    /**
     * 本次HTTP响应收到的数据长度
     */
    private long mSingleResponseLength;

    /**
     * IP of the first redirect response in the latest execDownload call that was redirected.
     */
    private String mDstIp;

    /**
     * Performs one attempt: a chain of requests to one URL that follows redirects and issues
     * further Range requests until the segment is complete or a result code ends the chain.
     */
    private SegResult execDownload(String strUrl)
    {
        Thread currentThread = Thread.currentThread();

        SegResult result = null;
        if (mListener != null)
            mListener.onSegStarted(mSegInfo);

        result = new SegResult();
        result.mResultCode = -1000;
        result.isNeedToChangeUrl = false;
        if (TextUtils.isEmpty(strUrl))
        {
            result.mResultCode = -16;
            return result;
        }

        // 每次HTTP请求获取数据的总长度，用于控制不要取过多的数据
        long httpReadLength = 0;
        // Requests are capped at mMaxChunkSize only when more than 1.5 chunks remain, so a small
        // tail is never left for a last request. Example: with chunks of 1,000,000 bytes,
        // 2,000,000 remaining asks for 1,000,000, while 1,400,000 remaining asks for all of it.
        if (this.mSetting.mMaxChunkSize > 0
                && (mTotalSize - mReceivedLength) > 1.5 * this.mSetting.mMaxChunkSize
                && (mTotalSize - mReceivedLength) >= this.mSetting.mMaxChunkSize)
        {
            httpReadLength = this.mSetting.mMaxChunkSize;
        }
        else
        {
            httpReadLength = mTotalSize - mReceivedLength;
        }

        // 1.1 设置头部信息
        String range = HttpMethods.buildRangeHeader(mStartPos + mReceivedLength, httpReadLength);

        // Headers are rebuilt from scratch so a Range or Host from an earlier URL does not carry
        // over.
        mRequestHeader.clear();
        mRequestHeader.put("User-Agent", "AssistantDownloader");
        String host4header = HttpMethods.getHostParam(strUrl);
        if (!TextUtils.isEmpty(host4header))
        {
            mRequestHeader.put("Host", host4header);
        }
        // 1.2 第一次请求需要新建连接，后续请求复用连接
        if (mHttpClient == null) {
            // Created once per segment and reused by later attempts and redirects; stop() and
            // cancel() abort this same client.
            mHttpClient = new HttpClient2(this.mSetting.mConnTimeout * 1000, this.mSetting.mSocketTimeout * 1000);
        }

        // 对需要签名的url追加签名参数
        if (UrlSigner.needsSignature(strUrl))
        {
            // On UnsupportedEncodingException the URL is sent unsigned. Signing happens once here,
            // so redirect targets are requested as given.
            try {
                strUrl = UrlSigner.appendSignature(
                        strUrl,
                        DownloadSDKConfig.getQIMEI(),
                        mSegInfo.mTaskId,
                        String.valueOf(mSegInfo.mSegId));
            } catch (UnsupportedEncodingException e) {}
        }
        String locationUrl = null;
        // isFirstRequest acts as the loop's keep-going flag. A partial 2xx response or a redirect
        // with a Location leaves it true; every other outcome sets it false or breaks out.
        boolean isFirstRequest = true;
        int redirectCount = 0;
        // 1.3 第一次请求+重定向后的http请求循环体
        while (!currentThread.isInterrupted() && isFirstRequest
                && redirectCount < this.mSetting.mMaxHTTPRedirectTimes)
        {

            if (Thread.currentThread().isInterrupted())
            {
                result.mResultCode = stop();
                return result;
            }

            DownloadLog.info(TAG, "segId: " + mSegInfo.mSegId + " wakeLock.acquire()");
            // range is recomputed after each partial response, so each pass asks for the next
            // unread bytes.
            if (range != null && !"".equals(range))
            {
                mRequestHeader.put("Range", range);
            }

            // Line breaks are stripped and spaces encoded before sending; mDownloadContentHandler
            // runs inside this call.
            HttpResponse2<Void> httpResponse = mHttpClient.execute(
                    strUrl.replace("\r", "").replace("\n", "").replace(" ", "%20").trim(), this.mSetting.mHttpMethod,
                    null,
                    mRequestHeader, mDownloadContentHandler);

            DownloadLog.info(TAG, "download status code:" + httpResponse.statusCode);
            DownloadLog.info(TAG, "download result code:" + httpResponse.resultCode);

            mHeaderInfo = httpResponse.headersToString();

            // 优先提取首个错误时的错误描述
            if ((mExtMsg == null || mExtMsg.length == 0) && httpResponse.data != null) {
                // Only the first non-empty body is kept, since run() clears mExtMsg before each
                // attempt.
                mExtMsg = httpResponse.data;
            }

            // Messages accumulate across all attempts for the report; mException keeps the latest
            // error.
            if (httpResponse.error != null) {
                mErrorInfo.add(httpResponse.error.getLocalizedMessage());
                mException = httpResponse.error;
            }

            // 请求完成后，根据请求结果分情况判断，可重定向、重试、放弃、正确返回
            if (httpResponse.resultCode != 0)
            {
                // Any non-zero handler or client code ends this attempt at once; the listed codes
                // also ask run() to switch URL.
                result.mResultCode = httpResponse.resultCode;

                // 需更换IP或者URL的错误
                if (httpResponse.resultCode == -16
                        || httpResponse.resultCode == -21)
                {
                    result.isNeedToChangeUrl = true;
                }

                if (httpResponse.resultCode == -83
                        || httpResponse.resultCode == -85
                        || httpResponse.resultCode == -87
                        || httpResponse.resultCode == -89)
                {
                    result.isNeedToChangeUrl = true;
                }
                break;
            }

            // 2、根据http请求结果判断,继续重试
            switch (httpResponse.statusCode)
            {
                case 200:
                case 206:
                case 413:
                case 416:
                {
                    // resultCode is 0 here, since non-zero codes broke out above.
                    if (mReceivedLength == mTotalSize)
                    {
                        if (mListener != null)
                            mListener.onFinalUrl(mSegInfo, mSegInfo.mSrcURL, strUrl);
                        result.mResultCode = httpResponse.resultCode;
                        isFirstRequest = false;
                    }
                    else
                    {
                        long range2;
                        // 单次响应获取到的数据长度为0，说明服务端返回异常
                        if (0 == mSingleResponseLength) {
                            // 异常
                            result.isNeedToChangeUrl = true;
                            // A 2xx answer with no body bytes while data is still owed is treated
                            // as a broken source: -37 and a URL change.
                            result.mResultCode = -37;
                            isFirstRequest = false;
                            break;
                        }
                        // Same sizing rule as for the first request.
                        if (this.mSetting.mMaxChunkSize > 0
                                && (mTotalSize - mReceivedLength) > 1.5 * this.mSetting.mMaxChunkSize
                                && (mTotalSize - mReceivedLength) >= this.mSetting.mMaxChunkSize)
                        {
                            range2 = this.mSetting.mMaxChunkSize;
                        }
                        else
                        {
                            range2 = mTotalSize - mReceivedLength;
                        }
                        // range2 is negative only when mReceivedLength has passed mTotalSize.
                        if (range2 < 0)
                        {
                            result.isNeedToChangeUrl = true;
                            result.mResultCode = -36;
                            isFirstRequest = false;
                            break;
                        }
                        // 重新设置请求区域
                        range = HttpMethods.buildRangeHeader(mStartPos + mReceivedLength, range2);
                    }
                    break;
                }
                case 301:
                case 302:
                case 303:
                case 307:
                    // 保存重定向中真实地址
                    if (redirectCount == 0)
                    {
                        // Only the first redirect response's IP is kept as the destination IP.
                        mDstIp = httpResponse.ip;
                    }
                    redirectCount++;

                    // Location replaces strUrl, so the next pass requests the redirect target with
                    // the same Range header.
                    locationUrl = httpResponse.getHeader("Location");
                    if (TextUtils.isEmpty(locationUrl))
                    {
                        result.isNeedToChangeUrl = true;
                        isFirstRequest = false;
                        result.mResultCode = -31;
                    }
                    else
                    {
                        isFirstRequest = true;
                        strUrl = locationUrl;
                    }
                    // The Location value is recorded even when it is empty.
                    mJumpUrls.add(locationUrl);
                    break;
                default:
                    // 其他状态码，需要切换URL
                    if (httpResponse.statusCode < 0)
                    {
                        // A negative status from the client maps to -24; any other HTTP status is
                        // returned negated, so 404 becomes -404.
                        result.isNeedToChangeUrl = true;
                        result.mResultCode = -24;
                    }
                    else
                    {
                        result.isNeedToChangeUrl = true;
                        result.mResultCode = -httpResponse.statusCode;
                    }
                    isFirstRequest = false;
                    break;
            }
        }
        if (currentThread.isInterrupted())
        {
            DownloadLog.info("interrupted", "DownloadSegment:" + mSegInfo.mSegId
                    + " currentThread:" + currentThread + ".isInterrupted() in redirect");
        }

        // With mMaxHTTPRedirectTimes 5, the fifth redirect makes redirectCount 5, the loop ends
        // and -1 replaces the result; a limit of 0 skips the loop and also gives -1.
        if (redirectCount == mSetting.mMaxHTTPRedirectTimes)
        {
            result.mResultCode = -1;
            result.isNeedToChangeUrl = true;
        }
        return result;
    }

    /**
     * 停止正在下载
     */
    private int stop()
    {
        // Aborts the shared client, if one exists, and returns 1, the stopped code that run()
        // checks for.
        if (mHttpClient != null)
            mHttpClient.abort();
        return 1;
    }

    /**
     * 取消正在进行的下载
     */
    public void cancel()
    {
        DownloadLog.info(TAG, "DownloadSegment cancel:" + mSegInfo.mSegId);
        // The volatile flag stops both loops in run() and the handler's read loop at their next
        // check.
        isCanceled = true;

        // 此处通知停止
        if (mFutureTask != null)
        {
            // cancel(true) interrupts the running thread and abort breaks a blocking read; run()
            // then reports the stop and the final report itself.
            mFutureTask.cancel(true);
            DownloadLog.info("interrupted", "DownloadSegment:" + mSegInfo.mSegId + " currentThread"
                    + mFutureTask + "call Interrupted()");
            if (mHttpClient != null)
            {
                // 中断IO
                mHttpClient.abort();
            }
        }
        else
        {
            // 汇报分段统计信息
            TaskReport info = createChunkStatsInfo(mSegInfo.mSegId,
                    mSegInfo.mSrcURL,
                    mJumpUrls,
                    mContentType,
                    mDstIp, this.mSetting.mNetWorkType, this.mSetting.mVersion,
                    mSegInfo.mReceivedLength, mSpeedProbe.elapsedMillis, mSpeedProbe.startTime,
                    mSpeedProbe.endTime,
                    0, 1,
                    2, mRetryInfo, mErrorInfo, mHeaderInfo);

            DownloadLog.info(TAG, "DownloadSegment run finished id:"
                    + mSegInfo.mTaskId);

            // 回调通知结束
            if (mListener != null)
            {
                // Without a Future, cancel() ends the segment itself: the report above uses status
                // 0, result 1 and error type 2, and clearing the listener afterwards keeps this
                // object from issuing later callbacks.
                mListener.onSegTerminated(mSegInfo,
                        info, segConnStartTime + "+" + segConnSucceedTime + "+" + segConnEndTime + "+"
                                + mRetryInfo.toString());
            }
            mListener = null;
        }
    }

    /**
     * 构造上报内容
     */
    public TaskReport createChunkStatsInfo(long segId, String sourceUrl,
            ArrayList<String> jumpUrl, String contentType, String dstIp,
            int netWorkType, long version, long contentLength,
            long elapsedMillis, long startTime, long endTime,
            int statusCode, int resultCode,
            int errorType, ArrayList<String> retryInfo,
            ArrayList<String> errorInfo, String headerInfo)
    {
        // Copies the arguments into a new TaskReport; only connectUrl is derived.
        TaskReport chunkStats = new TaskReport();
        // 分段ID
        chunkStats.segmentId = segId;
        // 请求的url
        chunkStats.sourceUrl = sourceUrl;
        // 经过的url
        chunkStats.jumpUrls = jumpUrl;
        // connectUrl is the last jumpUrls entry, or sourceUrl when the list is null or empty. The
        // list is stored by reference, not copied.
        if (jumpUrl == null || jumpUrl.size() == 0)
            chunkStats.connectUrl = sourceUrl;
        else
            chunkStats.connectUrl = jumpUrl.get(jumpUrl.size() - 1);
        // 服务端ContentType
        chunkStats.contentType = contentType;
        // 使用的网络类型
        chunkStats.networkType = netWorkType;
        // 版本号
        chunkStats.version = version;
        // 已接收的数据长度
        chunkStats.receivedLength = contentLength;
        // 耗时
        chunkStats.elapsedMillis = elapsedMillis;
        // 开始时间
        chunkStats.startTime = startTime;
        // 结束时间
        chunkStats.endTime = endTime;
        // run() passes the Wi-Fi signal level in this slot and cancel() passes 0.
        chunkStats.statusCode = statusCode;
        // 结果码
        chunkStats.resultCode = resultCode;
        // 0-成功；1-失败；2-用户取消
        chunkStats.errorType = errorType;
        // 重试过程的结果码
        chunkStats.retryInfo = retryInfo;
        // 失败过程中的错误信息
        chunkStats.errorInfo = errorInfo;
        // 真实IP
        chunkStats.dstIp = dstIp;
        // 原始返回报文头
        chunkStats.headerInfo = headerInfo;
        return chunkStats;
    }

    @Override
    public void run()
    {
        // 直接取消
        if (isCanceled)
            return;
        DownloadLog.debug(TAG, "DownloadSegment: " + mSegInfo.mSegId + " run in: "
                + Thread.currentThread().getName());

        // Captured before the wake lock and retries, so the duration string measures from the very
        // start of run.
        segConnStartTime = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();

        // 电源锁
        Context context = DownloadManager.getInstance().getAppContext();
        // 抓住CPU
        PowerManager pM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running for the whole segment; since it is not
        // reference counted, a single release frees it.
        PowerManager.WakeLock wakeLock = pM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getSimpleName());
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        // 初始化速度计算器
        mSpeedProbe.startTime = System.currentTimeMillis();
        // Sampling starts at the same instant as the segment, so the first speed sample covers
        // everything from the start.
        mSpeedProbe.sampleStartTime = mSpeedProbe.startTime;

        int retryTimes = this.mSetting.mRetryCount;
        SegResult result = new SegResult();
        result.mResultCode = -1000;

        // 0-成功；1-失败
        int ret = 1;

        // 获取需要选择的URL总个数，每个URL都要轮询的
        int urlCount = mURLSelector.getUrlCount();
        // 外部循环：对所有URL的轮询
        int i = 0;
        boolean continueUrlLoop = true;
        // No count bounds this loop: it cycles through URLs by i % urlCount until success, stop,
        // cancel, interrupt, an empty URL list or checkRetryCostTime returning false. Example:
        // with 3 URLs, i = 4 picks index 1.
        for (; !isCanceled && !currentThread.isInterrupted()
                && continueUrlLoop && urlCount > 0
                && checkRetryCostTime(); i++)
        {
            // 2.1 根据重试总次数轮询选取URL
            final int index = i % urlCount;
            String url = mURLSelector.getUrlByIndex(index);
            // Each pass records its index and then its URL in mJumpUrls.
            mJumpUrls.add(String.valueOf(i));
            mJumpUrls.add(url);

            // Pauses 2 seconds before every URL switch except the first.
            if (i > 0) {
                SystemClock.sleep(2 * 1000);
            }

            boolean continueFlag = true;
            int retry = 0;
            // Each URL gets at most mRetryCount attempts; a count of 0 or less skips attempts
            // while the outer loop keeps cycling.
            for (; !isCanceled && !currentThread.isInterrupted() && continueFlag
                    && retry < retryTimes; retry++)
            {
                mExtMsg = new byte[0];
                result = execDownload(url);
                // Branches are checked in order: success, stop, last allowed attempt, URL change,
                // time limit, and otherwise a 2-second pause and another attempt on the same URL.
                if (result.mResultCode == 0)
                {
                    ret = 0;
                    continueUrlLoop = false;
                    continueFlag = false;
                    segConnEndTime = System.currentTimeMillis();
                    if (mListener != null)
                    {
                        mListener.onSegSucceed(mSegInfo);
                    }
                }
                else if (result.mResultCode == 1)
                {
                    // 下载被停止
                    if (mListener != null)
                    {
                        mListener.onSegStop(mSegInfo);
                    }
                    continueUrlLoop = false;
                    continueFlag = false;
                }
                else if (retry == retryTimes - 1)
                {
                    // The last allowed attempt on a URL moves on to the next URL whatever its
                    // code.
                    continueFlag = false;
                }
                else if (result.isNeedToChangeUrl)
                {
                    continueFlag = false;
                }
                else if(!checkRetryCostTime()) {
                    // 下载耗时已经超过了最大限定约束,停止重试
                    continueUrlLoop = false;
                    // Only the time limit ends both loops from here; the other failure branches
                    // just move to the next URL.
                    continueFlag = false;
                }
                else
                {
                    // 2.2 错误重试
                    SystemClock.sleep(2 * 1000);
                }

                // Every attempt's code is recorded, success and stop included.
                mRetryInfo.add(result.mResultCode + "");
            }
            if (currentThread.isInterrupted())
            {
                DownloadLog.info("interrupted", "DownloadSegment:" + mSegInfo.mSegId
                        + " currentThread:" + currentThread
                        + ".isInterrupted() in inner loop");
            }
        }
        // A stop is reported here only when the thread was both interrupted and cancelled, and the
        // retry loop has not already reported it (result code 1).
        if (currentThread.isInterrupted() && isCanceled && result.mResultCode != 1)
        {
            result.mResultCode = 1;
            if (mListener != null)
            {
                mListener.onSegStop(mSegInfo);
            }
            DownloadLog.info("interrupted", "DownloadSegment:" + mSegInfo.mSegId
                    + " currentThread:" + currentThread + ".isInterrupted() in outer loop");
        }

        // 所有URL都已尝试仍失败时，结果码再减2000
        if (i >= urlCount && result.mResultCode < 0)
        {
            // Example: with urlCount 2, a final -27 after i reached 2 gives -2027. With no URLs
            // the loop never runs, i is 0 and -1000 becomes -3000.
            result.mResultCode -= 2000;
        }
        // 是否成功
        if (result.mResultCode != 0 &&
                result.mResultCode != 1)
        {
            // Failure is any code other than 0 and 1, after the adjustment above.
            if (mListener != null)
                mListener.onSegFailed(mSegInfo, result.mResultCode, mExtMsg, mException);
        }

        // 计算速度
        mSpeedProbe.endTime = System.currentTimeMillis();
        // Folds the bytes since the last sample point into speed with the same one-quarter
        // weighting, even when sampleInterval has not yet passed.
        long duration = mSpeedProbe.endTime - mSpeedProbe.sampleStartTime;
        if (0 != duration) {
            long speed = mSpeedProbe.sampleBytes * 1000 / duration;
            if (0 == mSpeedProbe.speed) {
                mSpeedProbe.speed = speed;
            } else {
                mSpeedProbe.speed = (speed + mSpeedProbe.speed * 3) / 4;
            }
        }

        mSpeedProbe.elapsedMillis = mSpeedProbe.endTime - mSpeedProbe.startTime;
        if (0 != mSpeedProbe.elapsedMillis) {
            // Example: 5,000,000 bytes over 10,000 ms gives 500,000 bytes per second, logged as
            // 488 KB/s after integer division by 1024.
            mSpeedProbe.averageSpeed = (mSpeedProbe.totalBytes * 1000)
                    / mSpeedProbe.elapsedMillis;

            DownloadLog.info("SpeedProbe", "seg bytes:[" + mSpeedProbe.totalBytes + "BYTE] "
                    + " seg time:[" + mSpeedProbe.elapsedMillis + "ms]" + " seg speed:[" + mSpeedProbe.averageSpeed / 1024 + "KB/s]");

        }

        // 释放wakelock
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
        // Stays -1 when there is no Wi-Fi connection info or no BSSID; otherwise it is a level
        // from 0 to 4.
        int rssi_level = -1;

        if (context != null) {
            // 获取WiFi信号强度等级
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    rssi_level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
                }
            }
        }

        // 汇报分段统计信息
        TaskReport info = createChunkStatsInfo(mSegInfo.mSegId, mSegInfo.mSrcURL, mJumpUrls, mContentType, mDstIp,
                mSetting.mNetWorkType, mSetting.mVersion, mSegInfo.mReceivedLength,
                mSpeedProbe.elapsedMillis, mSpeedProbe.startTime, mSpeedProbe.endTime,
                rssi_level, result.mResultCode, ret, mRetryInfo, mErrorInfo, mHeaderInfo);
        // 回调通知结束
        if (mListener != null) {
            // The report is sent whatever the outcome, after onSegSucceed, onSegStop or
            // onSegFailed.
            mListener.onSegTerminated(mSegInfo, info, segConnStartTime + "+"
                    + segConnSucceedTime + "+" + segConnEndTime + "+"
                    + mRetryInfo.toString());
        }

        // Cleared so that no later callback from this object reaches the listener.
        mListener = null;
        DownloadLog.info(TAG, "DownloadSegment run finished id:"
                + mSegInfo.mTaskId
                + ",result.mResultCode:"
                + result.mResultCode
                + ",segment:" + this
                + ",urlCount:" + urlCount
                + ",urlRetryIndex:" + i
                + ",maxRetryTimes:" + retryTimes
                );
    }

}
