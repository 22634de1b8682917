/*
 * Runs two kinds of museum cloud queries on one background thread and reports results to a single
 * listener. A caller gets the shared instance and calls init with a Context and Config, which
 * builds the server bridge and starts the worker thread; after that, the caller posts requests.
 * requestMuseumTargetSetResult fetches app credentials and image set ids and stores them in the
 * Config, and requestMuseumCloudResult turns a recognition result into a detail query. Each
 * request replaces any queued one of the same kind, the worker retries a failing request for about
 * five seconds, and the Config and Context are held only weakly.
 */
package com.tencent.tar.cloud.museum;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.cloud.CloudUtils;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoRsp;
import com.tencent.tar.cloud.museum.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MuseumCloudManager {
    private static final String TAG = MuseumCloudManager.class.getSimpleName();
    /** 获取图片集ID */
    private static final int MESSAGE_REQUEST_MUSEUM_TARGET_SET = 1;
    /** 通过后台服务获取图片标题的详细信息 */
    private static final int MESSAGE_REQUEST_MUSEUM_CLOUD_GENERALIZATION = 2;
    /**
     * Created lazily by getInstance and kept afterwards; init must run before any request method,
     * because mHandler stays null until then.
     */
    private static MuseumCloudManager sInstance = null;
    private MuseumCloudServer mDataBridge = null;
    private WeakReference<Context> mContextRef;
    /** 识别结果回调接口 */
    private MuseumCloudResultListener mMuseumCloudResultListener;
    private WeakReference<Config> mConfigRef;
    /**
     * Bound to the looper of mHandlerThread, so handleMessage and both *Sync methods run on that
     * worker thread, never on the caller's thread.
     */
    private Handler mHandler = null;
    private HandlerThread mHandlerThread = null;

    public static MuseumCloudManager getInstance() {
        if (sInstance == null) {
            sInstance = new MuseumCloudManager();
        }

        return sInstance;
    }

    /**
     * Creates the thread and handler only on the first call; later init calls keep the running
     * thread and its queue.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandlerThread = new HandlerThread("Museum Cloud Server thread");
            mHandlerThread.start();

            mHandler =
                    new Handler(mHandlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Retries the detail query until it succeeds or 5000 ms have passed
                            // since the first attempt; as a do-while, it always makes at least one
                            // attempt. Example: if each attempt takes 1000 ms and the pause is 500
                            // ms, elapsed time after each attempt is 1500, 3000, 4500 and 6000 ms,
                            // so four attempts run before the loop stops.
                            if (msg.what == MESSAGE_REQUEST_MUSEUM_CLOUD_GENERALIZATION) {
                                String arResult = (String) msg.obj;
                                int time = 1;
                                long start_time = System.currentTimeMillis();
                                boolean ret;

                                do {
                                    long startTime = System.currentTimeMillis();
                                    ret = requestMuseumCloudResultSync(arResult);
                                    long endTime = System.currentTimeMillis();
                                    Log.e(
                                            MuseumCloudManager.class.getName(),
                                            "try times & time consume : "
                                                    + time
                                                    + " "
                                                    + (endTime - startTime));
                                    time++;

                                    // The pause runs after every attempt, successful ones
                                    // included, so a success still delays the next queued message
                                    // by that pause.
                                    try {
                                        // 重试间隔(由配置项给出)
                                        Thread.sleep(mConfigRef
                                                .get()
                                                .getIntegerValue(131585));
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                } while (!ret && System.currentTimeMillis() - start_time < 5000);
                            } else if (msg.what == MESSAGE_REQUEST_MUSEUM_TARGET_SET) {
                                Map<String, String> params = (Map<String, String>) msg.obj;
                                int time = 1;
                                long start_time = System.currentTimeMillis();
                                String appId = params.get("appId");
                                String url = params.get("url");
                                boolean ret;

                                do {
                                    long startTime = System.currentTimeMillis();
                                    ret =
                                            requestMuseumTargetSetResultSync(url, appId);
                                    long endTime = System.currentTimeMillis();
                                    Log.d(
                                            TAG,
                                            "try times & time consume : "
                                                    + time
                                                    + " "
                                                    + (endTime - startTime));
                                    time++;

                                    // On success the listener hears true once here, and the loop
                                    // then ends because ret is true.
                                    if (ret) {
                                        // Copies the listener into a local so that removing it
                                        // between the null check and the call cannot lead to a
                                        // call on null.
                                        MuseumCloudResultListener listener = mMuseumCloudResultListener;
                                        if (listener != null)
                                            listener.onMuseumImageSetsReady(true);
                                    }

                                    try {
                                        // 重试间隔(由配置项给出)
                                        Thread.sleep(mConfigRef
                                                .get()
                                                .getIntegerValue(131586));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } while (!ret && System.currentTimeMillis() - start_time < 5000);

                                // Reports false only after every attempt has failed, so each
                                // message gives at most one onMuseumImageSetsReady call, either
                                // true or false.
                                MuseumCloudResultListener listener = mMuseumCloudResultListener;
                                if (!ret && listener != null)
                                    listener.onMuseumImageSetsReady(false);
                            }
                        }
                    };
        }
    }

    /**
     * Returns true only when the server answers with iRetCode 0; in that case the listener gets
     * the whole JSON reply as a string. A null reply passes null to the listener but still returns
     * false, so the retry loop may deliver null several times. A missing bridge, a result that
     * parseArResult turns into null or that makes it throw, or a non-zero code all return false
     * without calling the listener.
     */
    private boolean requestMuseumCloudResultSync(String arResult) {
        boolean ret = false;

        if (mDataBridge != null) {
            try {
                ARInfo arInfo = CommonUtils.parseArResult(arResult);
                if (arInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    // Both values go into the query as decimal strings; for example, class 3 and
                    // picture id 42 give type "3" and id "42".
                    params.put("type", "" + arInfo.getiClass());
                    params.put("id", "" + arInfo.getPicId());

                    String mOnifaceUrl =
                            mConfigRef.get().getStringValue(131853);
                    String mAppinfoUrl =
                            mConfigRef.get().getStringValue(131852);
                    // Picks the URL from config value 131853 when flag 131333 is enabled, and from
                    // value 131852 otherwise.
                    String testUrl =
                            mConfigRef.get().isEnabled(131333)
                                    ? mOnifaceUrl
                                    : mAppinfoUrl;

                    JSONObject response = mDataBridge.requestARDetail(testUrl, params);

                    if (response != null) {
                        final int ret_code = response.getInt("iRetCode");

                        // Thrown only to jump to the catch below, which logs it; ret stays false,
                        // so the caller retries.
                        if (ret_code != 0) {
                            throw new Exception("获取失败, 数据服务器已返回数据(ret_code=" + ret_code + "): ");
                        }

                        ret = true;

                        if (mMuseumCloudResultListener != null) {
                            mMuseumCloudResultListener.museumCloudResult(response.toString());
                        }
                    } else {
                        if (mMuseumCloudResultListener != null) {
                            mMuseumCloudResultListener.museumCloudResult(null);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns true once the reply has code 0 and its AR app id, key and image set ids have been
     * written into the Config. The id and key are stored Base64-encoded with default flags, and
     * the ids are stored as the string that CloudUtils.getImageSetIdString builds. A null reply, a
     * non-zero code or any exception, such as one from a null id or key, returns false.
     */
    private boolean requestMuseumTargetSetResultSync(String url, String appId) {
        boolean ret = false;

        if (mDataBridge != null) {
            try {
                Log.d(TAG, "requestMuseumTargetSetResultSync");
                GetTargetSetInfoRsp rsp = mDataBridge.requestAppConfig(url, appId);

                if (rsp != null) {
                    final int ret_code = rsp.getERet();

                    if (ret_code != 0) {
                        throw new Exception("获取失败, 数据服务器已返回数据(ret_code=" + ret_code + "): ");
                    }

                    rsp.getSAppId();
                    String arAppId = rsp.getSArAppId();
                    String arAppKey = rsp.getSArAppKey();
                    ArrayList<String> imageSetIds = rsp.getVTarIds();

                    mConfigRef
                            .get()
                            .setStringValue(
                                    131842,
                                    Base64.encodeToString(arAppId.getBytes(), 0));
                    mConfigRef
                            .get()
                            .setStringValue(
                                    131843,
                                    Base64.encodeToString(arAppKey.getBytes(), 0));
                    mConfigRef
                            .get()
                            .setValue(
                                    131854,
                                    CloudUtils.getImageSetIdString(imageSetIds));
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public MuseumCloudResultListener getMuseumCloudResultListener() {
        return mMuseumCloudResultListener;
    }

    /**
     * Each call replaces the weak references and the server bridge, so a new scan screen's config
     * is the one used.
     */
    public void init(Context context, Config config) {
        mConfigRef = new WeakReference<>(config);
        mContextRef = new WeakReference<>(context);

        mDataBridge = new MuseumCloudServer(context, config);

        initHandler();
    }

    public void removeMuseumCloudResultListener() {
        mMuseumCloudResultListener = null;
    }

    /**
     * 识别到图像便调用该接口查询图像对应的：链接/视频/图片/辅导文章等信息
     *
     * @param arResult 由AR识别接口给出的识别结果
     */
    public void requestMuseumCloudResult(String arResult) {
        // Drops a queued detail query that has not yet started, so only the newest recognition
        // result waits; a query already running on the worker finishes its retries first.
        mHandler.removeMessages(MESSAGE_REQUEST_MUSEUM_CLOUD_GENERALIZATION);

        Message msg = mHandler.obtainMessage(MESSAGE_REQUEST_MUSEUM_CLOUD_GENERALIZATION);
        msg.obj = arResult;
        mHandler.sendMessage(msg);
    }

    /**
     * 通过appid去向图像服务器获取图片集的id
     */
    public void requestMuseumTargetSetResult(String url, String appId) {
        Log.d(TAG, "requestMuseumTargetSetResult");
        // Drops a queued target-set request so the newest url and appId replace it; a request
        // already running continues.
        mHandler.removeMessages(MESSAGE_REQUEST_MUSEUM_TARGET_SET);

        Message msg = mHandler.obtainMessage(MESSAGE_REQUEST_MUSEUM_TARGET_SET);
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("url", url);

        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    /**
     * Both request kinds share this listener and read it on the worker thread, so swapping it
     * during a request changes who receives that request's result.
     */
    public void setMuseumCloudResultListener(
            MuseumCloudResultListener museumCloudResultListener) {
        mMuseumCloudResultListener = museumCloudResultListener;
    }
}
