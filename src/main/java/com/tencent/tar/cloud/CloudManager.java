/*
 * Runs cloud image recognition for camera frames and, in a second mode, face and marker-class
 * requests, all through one shared CloudServer bridge. A caller gets the singleton, calls init (AR
 * marker mode) or initV1 (face mode), then submits frames through requestCloudRecognization. Each
 * frame is posted to a private handler thread, which retries requestCloudResearchSyncV2 for up to
 * 5 seconds. Each attempt checks frame motion and feature count, sends the frame, and turns the
 * JSON reply into either location results or a downloaded marker image handed to the listener.
 * Flags set from outside (cloud on/off, all-invisible) decide whether the retry loop keeps going,
 * and releaseCloudManager tears the thread and bridge down until init runs again.
 */
package com.tencent.tar.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.application.engine.CloudResultListener;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.application.engine.SdkException;
import com.tencent.tar.cloud.facerecognize.FaceDeleteRsp;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.facerecognize.FaceRecoResult;
import com.tencent.tar.cloud.facerecognize.FaceRecognizeRsp;
import com.tencent.tar.cloud.facerecognize.FaceRegisterListRsp;
import com.tencent.tar.cloud.facerecognize.FaceRegisterRsp;
import com.tencent.tar.cloud.facerecognize.FaceRenameRsp;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.cloud.museum.ARInfoResult;
import com.tencent.tar.cloud.museum.MuseumCloudManager;
import com.tencent.tar.deprecated.CameraUtils;
import com.tencent.tar.jni.TARMarkerNative;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide manager; the bridge, handler thread, marker map and flags are shared by every
 * caller of getInstance.
 */
public class CloudManager {
    private static final String TAG = "CloudManager";

    private static final String STATUS_NETWORK_OK = "网络识别成功";
    private static final String STATUS_NETWORK_FAIL = "网络识别失败";

    private static final String STATUS_LOCAL_OK = "本地识别成功";
    private static final String STATUS_LOCAL_FAIL = "本地识别失败";

    private static final String STATUS_RECOGNIZING = "Marker识别中";
    private static final String STATUS_GENERATE_FEATURE = "正在生成Marker";
    private static final String STATUS_FOCUS = "请对准屏幕";
    private static final String STATUS_NETWORK_PARSE = "解析网络数据";
    private static final String STATUS_REQUEST = "请求网络识别";
    private static final String STATUS_REQUEST_LOCAL = "请求本地识别";

    private static final int CMD_REQUEST_CLOUD_RECOGNIZATION = 10000;
    private static final int MESSAGE_REQUEST_CLOUD_GENERALIZATION = 1;

    /**
     * Held weakly so the manager does not keep the context alive; readers must handle get()
     * returning null.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Created by init (AR marker type) or initV1 (face type), whichever runs first while it is
     * null; set back to null by releaseCloudManager.
     */
    private CloudServer mDataBridge = null;
    private HandlerThread mHandlerThread;
    /**
     * Built by initHandler on mHandlerThread's looper, so every frame request runs off the
     * caller's thread, one at a time.
     */
    private Handler mHandler = null;
    private Config mConfig;

    private boolean mIsPortrait = false;
    private boolean mSaveJpg = false;
    private boolean mUseTARCloud;
    /**
     * Set from outside through SetIsAllInvisibleFlag; while false, the retry loop makes only a
     * single attempt per frame.
     */
    private boolean mIsAllInvisible = false;

    private static CloudManager mManager = null;

    /**
     * Defaults to 0 (TYPE_CLOUD_MERGED) and is only overwritten when the config holds a request
     * type; all three known types go through the same request path.
     */
    private int mRequestType;

    public static final int TYPE_CLOUD_GENERALIZE_LOCATION_MODE = 1;
    public static final int TYPE_CLOUD_RESEARCH_MODE = 2;
    public static final int TYPE_CLOUD_MERGED = 0;

    private static final int SERVER_TYPE_AR_MARKER = 0;
    private static final int SERVER_TYPE_FACE_RECOGNIZE = 1;

    private CloudResultListener mCloudResultListener;
    private ArrayList<String> mImageSetIds = new ArrayList<>();
    /**
     * Maps a marker tid to the value returned by the listener's onMarkerToAdd; it is used to skip
     * markers already added, and it is wrapped for synchronization because the handler thread
     * writes it while the field is public.
     */
    public Map<String, Integer> mCloudMarkerMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    private boolean mIsInitialized = false;


    /**
     * Lazily creates the single instance on first call; later calls return the same object, even
     * after releaseCloudManager.
     */
    public static CloudManager getInstance() {
        if (mManager == null) {
            mManager = new CloudManager();
        }
        return mManager;
    }

    /**
     * Idempotent: the thread and handler are only created while mHandler is null, so a repeated
     * init reuses them.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandlerThread = new HandlerThread("cloud Server thread");
            mHandlerThread.start();

            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Map<String, Object> stringObjectMap;
                    switch (msg.what) {
                        case MESSAGE_REQUEST_CLOUD_GENERALIZATION: {
                            // The map is built by requestCloudRecognization with keys data,
                            // format, width, height and listener.
                            stringObjectMap = (Map<String, Object>) msg.obj;
                            boolean status = false;
                            long startTime = System.currentTimeMillis();
                            int tryCount = 1;
                            ICloudSyncRequestListener listener = (ICloudSyncRequestListener) stringObjectMap.get("listener");
                            // The listener is told a sync is in progress (false) before the first
                            // attempt and done (true) after the loop, whatever the outcome.
                            if (listener != null) {
                                listener.onSyncRequestStatus(false);
                            }

                            // Retry for up to 5 seconds while nothing is tracked and cloud is enabled
                            do {
                                long time = System.currentTimeMillis();
                                // Any other mRequestType leaves status false, so the loop runs
                                // until one of the other exit conditions stops it.
                                switch (mRequestType) {
                                    case TYPE_CLOUD_GENERALIZE_LOCATION_MODE:
                                    case TYPE_CLOUD_RESEARCH_MODE:
                                    case TYPE_CLOUD_MERGED: {
                                        status = requestCloudResearchSyncV2(stringObjectMap, listener);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }


                                Log.d(CloudManager.class.getName(), "try times & time consume : " + (tryCount++) + " " + (System.currentTimeMillis() - time));
                                try {
                                    // Pauses between attempts for a configured number of
                                    // milliseconds; this also runs after the last attempt, so each
                                    // message takes at least one pause.
                                    Thread.currentThread().sleep((int) mConfig.getValue(131586));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            while (!status && (System.currentTimeMillis() - startTime) < 5000 && mIsAllInvisible && mUseTARCloud);
                            // Reached when an attempt returned true, 5000 ms passed,
                            // mIsAllInvisible was cleared or cloud was stopped; e.g. with the flag
                            // false the loop exits after one try.
                            if (listener != null) {
                                listener.onSyncRequestStatus(true);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            };
        }
    }

    /**
     * One recognition attempt. Returns false (retry) only when the frame is unstable, has too few
     * feature points, carries a bad marker tid or the marker download fails; every other path,
     * including server error codes, parse errors and a null bridge, returns true and ends
     * retrying.
     */
    private boolean requestCloudResearchSyncV2(Map<String, Object> stringObjectMap, ICloudSyncRequestListener listener) {
        Log.d(TAG, "requestCloudResearchSyncV2  ");
        JSONObject resultJsonObject = null;

        if (mDataBridge != null) {
                try {
                    // The flag travels inside the request map so the bridge can read it with the
                    // frame.
                    stringObjectMap.put("savejpg", mSaveJpg);
                    byte[] frameData = (byte[]) stringObjectMap.get("data");
                    int width = (int) stringObjectMap.get("width");
                    int height = (int) stringObjectMap.get("height");
                    stringObjectMap.get("format");
                    // The native call fills this buffer with motion points and motionResult with
                    // the stability flag at index 0 and the feature count at index 1.
                    int[] motionPointBuf = new int[(int) mConfig.getValue(131588)];
                    int[] motionResult = new int[3];
                    long start = System.currentTimeMillis();
                    // Motion detection only runs when either check is enabled; otherwise
                    // motionResult stays all zero, so the listener below receives false and a
                    // count of 0.
                    if(((Boolean) mConfig.getValue(131330) || (Boolean)mConfig.getValue(131331))) {
                        TARMarkerNative.tarSmartMotionDetect(width, height, frameData, false, motionPointBuf, motionResult);
                    }
                    if(mCloudResultListener != null){
                        // Reported before the stability checks so the listener sees motion data
                        // even for frames that will be rejected.
                        mCloudResultListener.arMotionDetectResult(motionResult[0] == 1, motionPointBuf, motionResult[1]);
                    }
                    // With the stability check on, a result flag of 0 rejects the frame and
                    // returns false, so the loop retries with the same frame after the pause.
                    if (((Boolean) mConfig.getValue(131330) && motionResult[0] == 0)) {
                        Log.w(TAG, "camera frame is not stable " + (System.currentTimeMillis() - start));
                        return false;
                    }
                    // Rejects the frame when the feature count is below the configured minimum,
                    // e.g. 30 points against a minimum of 50 returns false.
                    if((Boolean) mConfig.getValue(131331) && motionResult[1] < (int) mConfig.getValue(131587)){
                        Log.w(TAG, "no enough feature points ,may be a unvalid frame ");
                        return false;
                    }
                    // The final true argument and mIsPortrait are passed to the bridge along with
                    // the request map.
                    resultJsonObject =
                            mDataBridge.requestCloudRecognization((String) mConfig.getValue(131841), stringObjectMap, true, mIsPortrait);

                    if (resultJsonObject != null) {
                        // 0 means success; the listed error codes stop retrying quietly, and any
                        // other code throws an SdkException that the catch below swallows, which
                        // also ends in true.
                        int ret_code = resultJsonObject.getInt("iRetCode");
                        if (ret_code == 0) {
                            ARInfoResult cloudResult = JsonUtils.copyJsonToBean(resultJsonObject, ARInfoResult.class);

            if(mCloudResultListener != null){
                mCloudResultListener.arCloudRecResult(resultJsonObject.toString());
            }
            MuseumCloudManager.getInstance().requestMuseumCloudResult(resultJsonObject.toString());

                            // Response type 1 carries location results, type 2 carries a marker to
                            // download; any other type is ignored after the raw JSON has been
                            // forwarded.
                            if (cloudResult.iResponsType == 1) {
                                if (listener != null && cloudResult.vRetrievalInfo != null && cloudResult.vRetrievalInfo.size() > 0) {
                                    // The result boxes are reported in the resized frame size
                                    // computed from the original width and height, not in raw
                                    // camera pixels.
                                    int[] resizeWH = CameraUtils.getResizeWidthHeight640X480(width, height);
                                    listener.onLocationResult(cloudResult.vRetrievalInfo, resizeWH[0], resizeWH[1]);
                                    ARInfoResult.ARRetrievalInfo cloudSSDInfo = cloudResult.vRetrievalInfo.get(0);
                                    if (cloudSSDInfo != null && cloudSSDInfo.stCoordinInfo != null) {
                                    } else {
                                        Log.e(getClass().getSimpleName(), "marker.label : " + (cloudSSDInfo != null ? cloudSSDInfo.sLabel : null));
                                    }
                                }
                            } else if (cloudResult.iResponsType == 2) {
                                // Only the first marker in the list is handled; a missing or empty
                                // tid skips it.
                                if (cloudResult.vMarker != null && cloudResult.vMarker.size() > 0) {
                                    ARInfoResult.ARCloudMarkerInfo cloudRetrievaMarkerlInfo = cloudResult.vMarker.get(0);
                                    if (cloudRetrievaMarkerlInfo.sTid != null && cloudRetrievaMarkerlInfo.sTid.length() != 0) {
                                        // A tid already in the map means the marker was added on
                                        // an earlier attempt, so nothing is downloaded or added
                                        // again.
                                        if (mCloudMarkerMap.containsKey(cloudRetrievaMarkerlInfo.sTid)) {
                                            Log.e(TAG, "marker with tid:" + cloudRetrievaMarkerlInfo.sTid + "has been added already.");
                                        } else {
                                            // Falls back to a fixed directory when the context has
                                            // been collected; otherwise the app cache dir with a
                                            // trailing slash is used.
                                            String filePath = "/data/data/com.tencent.ar.museum/cache";
                                            if (mContextRef.get() != null ) {
                                                filePath =   mContextRef.get().getCacheDir() + "/";
                                            }
                                            String name = cloudRetrievaMarkerlInfo.sTid + ".jpg";
                                            // File.getName keeps only the last path segment, so a
                                            // tid containing a separator fails this check; e.g.
                                            // tid "a/b" gives name "a/b.jpg" but getName "b.jpg",
                                            // and the attempt returns false.
                                            if (!new File(name).getName().equals(name)) {
                                                Log.e(TAG, "invalid marker tid: " + cloudRetrievaMarkerlInfo.sTid);
                                                return false;
                                            }

                                            // Download the marker image unless it is already cached
                                            if (CloudUtils.isFileExsit(filePath + name)) {
                                            } else {
                                                // A cached file from an earlier run is reused; a
                                                // failed download returns false so the next attempt
                                                // tries again.
                                                boolean downloadStatus = mDataBridge.DownLoadUrlFile("http://" + cloudRetrievaMarkerlInfo.sUrl, filePath + name);
                                                if (!downloadStatus) {
                                                    return false;
                                                }
                                            }
                                            if(listener != null){
                                                // The marker is recorded only when a listener
                                                // exists, since the map value is what onMarkerToAdd
                                                // returns.
                                                mCloudMarkerMap.put(cloudRetrievaMarkerlInfo.sTid, listener.onMarkerToAdd(filePath, name));
                                            }
                                        }


                                    }
                                }
                            }
                        } else if (ret_code == 201 || ret_code == 400 || ret_code == 401 || ret_code == 402 || ret_code == 403 || ret_code == 500 || ret_code == 501 || ret_code == 502) {
                            // These server error codes end the retry loop without further
                            // handling.
                            return true;
                        } else {
                            throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + ret_code + "): " );
                        }

                    }
                } catch (JSONException e) {
                } catch (SdkException e) {
                }
        }
        // Also reached after a swallowed JSONException or SdkException, so those failures are not
        // retried.
        return true;

    }

    /**
     * Read by the retry loop on the handler thread on each iteration, so a change made during a
     * sync ends or extends the current loop.
     */
    public void SetIsAllInvisibleFlag(boolean isAllInvisible) {
        mIsAllInvisible = isAllInvisible;
    }

    /**
     * Reflects the last of init, startCloud or stopCloud; it gates only the retry loop, not single
     * attempts.
     */
    public boolean getCloudEnablesStatus() {
        return mUseTARCloud;
    }


    /**
     * Must run before requestCloudRecognization, since it creates the handler that method posts
     * to; it also turns cloud use on and clears recorded markers.
     */
    public void init(Context tContext, Config tConfig) {
        mContextRef = new WeakReference<>(tContext);
        mConfig = tConfig;

        mUseTARCloud = true;
        // The app id and key are stored Base64-encoded in the config and decoded to plain strings
        // here.
        String appId = new String(Base64.decode(mConfig.getStringValue(131842), Base64.DEFAULT));
        String appKey = new String(Base64.decode(mConfig.getStringValue(131843), Base64.DEFAULT));
        String appPublicKey = mConfig.getStringValue(131854);
        String userId = mConfig.getStringValue(131844);

        // Orientation, request type and the save-jpg flag keep their current values when their
        // config entries are absent.
        if (mConfig.getValue(513) != null) {
            mIsPortrait = mConfig.getIntegerValue(513) == 1;
        }

        int requestType = TYPE_CLOUD_MERGED;
        if (mConfig.getValue(131589) != null) {
            requestType = mConfig.getIntegerValue(131589);
            mRequestType = requestType;
        }

        if (mConfig.getValue(131332) != null) {
            mSaveJpg = mConfig.isEnabled(131332);
        }

        // The config flag picks the CloudServer constructor: without it the request type is
        // passed, with it the app public key is passed instead; an existing bridge is kept either
        // way.
        if (!mConfig.isEnabled(131335)) {
            if (mDataBridge == null) {
                mDataBridge = new CloudServer(SERVER_TYPE_AR_MARKER,appId, appKey, null, userId, requestType);
                Log.d(TAG, "appId & userId : " + appId + "  " + userId);
            }
        } else {
            if (mDataBridge == null) {
                mDataBridge = new CloudServer(SERVER_TYPE_AR_MARKER,appId, appKey, appPublicKey, userId);
                Log.d(TAG, "appId & userId : " + appId + "  " + userId);
            }
        }

        // Applies ids set through setImageSetIds before init, since the bridge may not have
        // existed then.
        if (mImageSetIds.size() > 0) {
            mDataBridge.mImageSetList = mImageSetIds;
        }

        initHandler();

        // Cleared so markers recorded under an earlier setup are added again on their next
        // recognition.
        mCloudMarkerMap.clear();
        mIsInitialized = true;
    }

    /**
     * Creates a face-recognize bridge only when none exists; after init has run it does nothing,
     * so the face and marker-class requests below keep returning null.
     */
    public void initV1() {
        if (mDataBridge == null) {
                mDataBridge = new CloudServer(SERVER_TYPE_FACE_RECOGNIZE);
        }

    }
    public boolean isInitialized(){
        return mIsInitialized;
    }


    /**
     * Stops the handler thread and drops the handler and bridge; init must be called again before
     * the next frame request.
     */
    public void releaseCloudManager() {
        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if(mHandler != null){
            mHandler = null;
        }
        mDataBridge = null;
        mCloudMarkerMap.clear();
        mIsInitialized = false;
    }
    public void removeCloudResultListener(){
        mCloudResultListener = null;
    }


    /**
     * Replaces any queued, not yet started frame with this one, so a busy handler thread only
     * works on the newest frame; requires init to have created mHandler.
     */
    public void requestCloudRecognization(byte[] frameData, int format, int width, int height, ICloudSyncRequestListener listener) {
        mHandler.removeMessages(MESSAGE_REQUEST_CLOUD_GENERALIZATION);
        Message msg = mHandler.obtainMessage(MESSAGE_REQUEST_CLOUD_GENERALIZATION);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("data", frameData);
        dataMap.put("format", format);
        dataMap.put("width", width);
        dataMap.put("height", height);
        dataMap.put("listener", listener);
        msg.obj = dataMap;
        mHandler.sendMessage(msg);
    }

    /**
     * Synchronous request on the caller's thread; works only with a bridge created by initV1 and
     * returns null on error codes, parse failures or unknown request types.
     */
    public FaceRecoResult requestFaceRecognize(FaceRecoRequest faceRecoRequest){
        if(mDataBridge != null) {
            if(mDataBridge.mServerType == SERVER_TYPE_FACE_RECOGNIZE) {
                try {
                    JSONObject resultJsonObject = mDataBridge.requestrequestFaceRegister(faceRecoRequest);
                    if (resultJsonObject != null) {
                        FaceRecoResult result = new FaceRecoResult();
                        int ret_code = resultJsonObject.getInt("iRetCode");
                        // Zero and negative codes count as success here, unlike the frame path
                        // which accepts only 0.
                        if (ret_code <= 0) {
                            switch (faceRecoRequest.getRequestType()){
                                case 1:
                                case 7: {
                                    FaceRegisterRsp faceRegisterRsp = JsonUtils.copyJsonToBean(resultJsonObject, FaceRegisterRsp.class);
                                    if (faceRegisterRsp != null) {
                                        // Types 1 and 7 share the register response bean; the
                                        // response type simply mirrors the request type.
                                        int iRspType = faceRecoRequest.getRequestType() == 1 ?
                                                1 : 7;
                                        result.mRspType = iRspType;
                                        result.mFaceRegisterRsp = faceRegisterRsp;
                                        return result;
                                    }
                                    break;
                                }
                                case 2:{
                                    FaceRecognizeRsp faceRecognizeRsp = JsonUtils.copyJsonToBean(resultJsonObject, FaceRecognizeRsp.class);
                                    if (faceRecognizeRsp != null) {
                                        result.mRspType = 2;
                                        result.mFaceRecognizeRsp = faceRecognizeRsp;
                                        return result;
                                    }
                                    break;
                                }
                                case 3:{
                                    FaceRegisterListRsp faceRegisterListRsp= JsonUtils.copyJsonToBean(resultJsonObject, FaceRegisterListRsp.class);
                                    if (faceRegisterListRsp != null) {
                                        result.mRspType = 3;
                                        result.mFaceRegisterListRsp = faceRegisterListRsp;
                                        return result;
                                    }
                                    break;
                                }
                                case 4:{
                                    FaceDeleteRsp faceDeleteRsp= JsonUtils.copyJsonToBean(resultJsonObject, FaceDeleteRsp.class);
                                    if (faceDeleteRsp != null) {
                                        result.mRspType = 4;
                                        result.mFaceDeleteRsp = faceDeleteRsp;
                                        return result;
                                    }
                                    break;
                                }
                                case 5:{
                                    FaceRenameRsp faceRenameRsp= JsonUtils.copyJsonToBean(resultJsonObject, FaceRenameRsp.class);
                                    if (faceRenameRsp != null) {
                                        result.mRspType = 5;
                                        result.mFaceRenameRsp = faceRenameRsp;
                                        return result;
                                    }
                                    break;
                                }
                                case 6:{
                                    // Type 6 reuses the delete response bean, like type 4, but is
                                    // tagged with response type 6.
                                    FaceDeleteRsp faceDeleteRsp= JsonUtils.copyJsonToBean(resultJsonObject, FaceDeleteRsp.class);
                                    if (faceDeleteRsp != null) {
                                        result.mRspType = 6;
                                        result.mFaceDeleteRsp = faceDeleteRsp;
                                        return result;
                                    }
                                    break;
                                }
                                default: break;
                            }
                        } else if (ret_code == 201 || ret_code == 400 || ret_code == 401 || ret_code == 402 || ret_code == 403 || ret_code == 500 || ret_code == 501 || ret_code == 502) {

                        } else {
                            // Caught below, so unknown codes end in a null result rather than
                            // reaching the caller.
                            throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + ret_code + "): " );
                        }

                    }
                } catch (JSONException e) {
                } catch (SdkException e) {
                }
            }
        }
        return null;
    }

    /**
     * Same bridge-type rule as requestFaceRecognize: only a face-recognize bridge from initV1 is
     * used.
     */
    public ARInfoResult requestMarkerClassesRecognize(MarkerClassesRequest request){
        Log.e(TAG, "requestMarkerClassesRecognize  ");
        if(mDataBridge != null) {
            if(mDataBridge.mServerType == SERVER_TYPE_FACE_RECOGNIZE) {
                try {
                    JSONObject resultJsonObject = mDataBridge.requestMarkerClassesRecognize1(request);
                    if (resultJsonObject != null) {
                        ARInfoResult result = null;
                        int ret_code = resultJsonObject.getInt("iRetCode");
                        // On success the parsed result is returned and the raw JSON is also
                        // forwarded to the result listener.
                        if (ret_code <= 0) {
                            result = JsonUtils.copyJsonToBean(resultJsonObject, ARInfoResult.class);
                            if(mCloudResultListener != null){
                                mCloudResultListener.arCloudRecResult(resultJsonObject.toString());
                            }
                        } else if (ret_code == 201 || ret_code == 400 || ret_code == 401 || ret_code == 402 || ret_code == 403 || ret_code == 500 || ret_code == 501 || ret_code == 502) {

                        } else {
                            throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + ret_code + "): " );
                        }
                        // Null when a listed error code arrived, since result is only set on
                        // success.
                        return result;

                    }
                } catch (JSONException e) {
                } catch (SdkException e) {
                }
            }
        }
        return null;
    }

    public void setCloudResultListener(CloudResultListener resultListener){
        mCloudResultListener = resultListener;
    }

    /**
     * Null or empty lists are ignored, so an earlier non-empty list stays in effect.
     */
    public void setImageSetIds(ArrayList<String> imageSetIds) {
        if (imageSetIds != null && imageSetIds.size() > 0) {
            // Kept here too, since the server bridge is made later (init) and dropped on release.
            mImageSetIds = imageSetIds;
            if (mDataBridge != null) {
                mDataBridge.mImageSetList = imageSetIds;
            }
        }
    }

    /**
     * Lets the retry loop continue on later attempts; it does not start any request by itself.
     */
    public void startCloud(){
        mUseTARCloud = true;
    }

    /**
     * Ends a running retry loop after its current attempt and pause; new frames still get a single
     * attempt each.
     */
    public void stopCloud(){
        mUseTARCloud = false;
    }
}
