/*
 * Coordinates a native AR tracking engine: it starts the marker or SLAM engine, registers and
 * deletes markers, feeds camera frames in, and reads back per-marker poses as result objects and
 * listener callbacks. Most operations come in two forms: a public method that packs arguments into
 * a map and queues a TARJob on ThreadExecutor, and a synchronous method that the job's switch
 * calls. Much of the shared state is static in TARDataManager, above all the ten-slot mMarkerIds
 * list, which adds, deletes and init rewrite and which the pose read walks. initTAR must run
 * first: it sets the context and handlers and queues the job that sets hasArInit.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tar.cloud.CloudUtils;
import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.utils.AssetHelper;
import com.tencent.tar.common.utils.CameraUtils;
import com.tencent.tar.common.utils.ThreadExecutor;
import com.tencent.tar.jni.NativeSlamOld;
import com.tencent.tar.jni.TARMarkerNative;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TARManager {
    private static final String TAG = "TARManager";
    /**
     * The marker listener gets add, delete, found, lost and pose callbacks. The engine listener is
     * told only by the SLAM load path. The config listener gets notifyARLoad. The UI listener gets
     * posted status changes. Any of them may be null, and each call site checks for null first.
     */
    private TAREngineListener mEngineListener;
    private TARMarkerListener mMarkerListener;
    private TARConfigListener mConfigListener;
    private UINotifyListener mUiNotifyListener;

    private Context mAppContext;
    /**
     * Main-thread handler created in initTAR. While it is null, UI notices and type-info caching
     * are skipped without error.
     */
    private Handler mUiHandler;
    /**
     * Handler on mHandlerThread, exposed through getTARBackgroundHandler. The jobs in this class
     * run on ThreadExecutor, not on this handler.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;

    /**
     * Attached to every pose result. It stays all zeros until getMarkerProjectionMatrix or
     * getSlamProjectionMatrix replaces it.
     */
    private float[] mProjectionMatrix = new float[16];

    /**
     * getPose holds this lock around the whole pose read, so two getPose calls never interleave in
     * the shared visibility state.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Returns the single instance that Holder builds on first access.
     */
    public static TARManager getInstance() {
        return TARManager.Holder.instance;
    }

    /**
     * Command codes that select a case in TARJob.run. They only need to be distinct from one
     * another.
     */
    private static final int CMD_TAR_INIT = 10000;
    private static final int CMD_TAR_GET_POSE = 10001;
    private static final int CMD_TAR_ADD_MARKER = 10002;
    private static final int CMD_TAR_ADD_MARKER_BINARAY = 10003;
    private static final int CMD_TAR_DELETE_MARKER = 10004;
    private static final int CMD_TAR_DETECT_IMAGE = 10005;
    private static final int CMD_TAR_RELEASE = 10006;
    private static final int CMD_TAR_CLEAN_FEATURES = 10007;
    private static final int CMD_TAR_ADD_MARKER_REGEN = 10008;
    private static final int CMD_TAR_MOTION = 10011;
    private static final int CMD_TAR_ADD_CLOUD_MARKER = 10012;
    private static final int CMD_TAR_SLAM_INIT = 10014;
    private static final int CMD_TAR_SLAM_RELEASE = 10016;

    /**
     * Queues a delete job. The outcome reaches only the marker listener, through deleteMarker.
     */
    private void delMarker(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ThreadExecutor.execute(new TARJob(CMD_TAR_DELETE_MARKER, params));
    }

    /**
     * 根据marker类型通知UI状态变化
     */
    private void notifyUIlistener(int type) {
        // Region markers send status 3: a fixed prefix plus the current label, or an empty string
        // when the label is null or empty.
        if (type == TARMarkerTypeInfo.TYPE_REGION) {
            notifyUIListener(3, (TARDataManager.mCurLabel != null && TARDataManager.mCurLabel.length() != 0) ? "\u8bc6\u522b\u7ed3\u679c\uff1a" + TARDataManager.mCurLabel : "");
        } else if (type == TARMarkerTypeInfo.TYPE_FACE) {
            String actionValue = "";
            // Each action takes four floats in the results, and only the first two are parsed; for
            // example, action 2 reads indices 8 and 9. Non-empty texts are joined, each followed
            // by three spaces.
            for (int i = 0; i < TARDataManager.mFace3DActions.length; i++) {
                String faceActionString = Face3DParser.parseFaceActionValue(TARDataManager.mFace3DActionResults[i * 4], TARDataManager.mFace3DActionResults[i * 4 + 1]);
                if (faceActionString != null && !TextUtils.isEmpty(faceActionString)) {
                    actionValue = actionValue + faceActionString + "   ";
                }
            }
            notifyUIListener(2, actionValue);
        } else {
            // Every other type clears the status-2 text.
            notifyUIListener(2, "");
        }
    }

    /**
     * Runs the track step on the calling thread and logs failures instead of throwing them.
     */
    private void trackBBox(int width, int height, byte[] data) {
        try {
            this.doCMTTrack(width, height, data);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), " detectImage Exception : " + e);
        }
    }

    /**
     * The map stores the caller's frame array by reference, so its contents must stay unchanged
     * until the queued job runs.
     */
    public void addCloudMarker(byte[] data, int width, int height, int format) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("width", width);
        params.put("height", height);
        params.put("format", format);
        ThreadExecutor.execute(new TARJob(CMD_TAR_ADD_CLOUD_MARKER, params));
    }

    public void addCloudMarkerTask(byte[] data, int width, int height, int format) {

        int[] outMarkerIds = new int[10];
        int markID = TARDataManager.getInstance().allocNewMarkId();

        // At ten or more registered markers, the one picked by getMinMaxMarkerId(true) is deleted
        // first to make room. The list after the delete is published at once, so it stands even if
        // the add below fails.
        if (TARDataManager.getInstance().getRegisterMarkerNumber() >= 10) {
            int minMaxId = TARDataManager.getInstance().getMinMaxMarkerId(true);
            TARMarkerNative.tarDelMarker(minMaxId, outMarkerIds);
            TARDataManager.mMarkerIds = outMarkerIds;
        }

        // Marker files are expected under the cache dir's offset folder, with a trailing slash.
        String markerDir = TARManager.getInstance().getAppContext().getCacheDir() + "/" + TARDataManager.mCacheOffsetDir + "/";
        String markerType = TARMarkerTypeInfo.TYPE_REGION_STRING;
        String markerName = "";
        // Only an empty label becomes "localTrack". A null label fails this equals test, so the
        // name passes on as null.
        if ("".equals(TARDataManager.mCurLabel)) {
            markerName = "localTrack";
        } else {
            markerName = TARDataManager.mCurLabel;
        }

        // Four corners are built from the region's two x values and two y values. For example,
        // region {10, 20, 110, 220} gives (10,220), (110,220), (110,20), (10,20).
        float[] Corner = new float[8];
        Corner[0] = TARDataManager.mLocationRegion[0];
        Corner[1] = TARDataManager.mLocationRegion[3];
        Corner[2] = TARDataManager.mLocationRegion[2];
        Corner[3] = TARDataManager.mLocationRegion[3];
        Corner[4] = TARDataManager.mLocationRegion[2];
        Corner[5] = TARDataManager.mLocationRegion[1];
        Corner[6] = TARDataManager.mLocationRegion[0];
        Corner[7] = TARDataManager.mLocationRegion[1];

        // The frame is turned into JPEG bytes before the native add, and its length is passed
        // alongside.
        byte[] jpegdata = CloudUtils.convertNV21ToJPEGByte(data, format, width, height, 50, false);

        int res = TARMarkerNative.tarAddCloudMarker(markID, markerType,
                markerDir, markerName, jpegdata, jpegdata.length, Corner, 0, "test", outMarkerIds, true);

        // On success the returned ids replace the shared list and the type info is posted for
        // caching. On failure markID becomes 0, so the listener sees no id.
        if (res == 0) {
            TARDataManager.mMarkerIds = outMarkerIds;
            int typeId = TARMarkerTypeInfo.parseMarkerType(markerType);
            this.cacheTARMarkerTypeInfoOnUIThread(new TARMarkerTypeInfo(markID, typeId, markerDir, markerName, null, 0));
        } else {
            markID = 0;
        }

        if (mMarkerListener != null) {
            boolean isExistMarkId = false;
            // The local track status is flagged as marker-added only if the new id actually
            // appears in the returned list. With markID 0 the check never matches.
            for (int i = 0; i < 10; i++) {
                if (markID != 0 && outMarkerIds[i] == markID)
                    isExistMarkId = true;
            }

            if (isExistMarkId) {
                TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_MARKER_ADDED;
            }

            mMarkerListener.arMarkerAdded(res == 0, markerDir, markerName, markID, outMarkerIds);
        }
    }

    /**
     * Synchronous add: allocates a new id, evicts one marker at ten or more, and calls the native
     * add. On success it publishes the ids and posts the type info to the main thread. It returns
     * the new id, or 0 on failure, and the listener hears either way. outMarkerIds is filled first
     * by the evict and then by the add.
     */
    public int addMarker(String markerType, String markerDirectory, String markName, int[] outMarkerIds) {

        int markID = TARDataManager.getInstance().allocNewMarkId();

        if (TARDataManager.getInstance().getRegisterMarkerNumber() >= 10) {
            int minMaxId = TARDataManager.getInstance().getMinMaxMarkerId(true);
            TARMarkerNative.tarDelMarker(minMaxId, outMarkerIds);
        }

        int res = TARMarkerNative.tarAddMarker(markID, markerType, markerDirectory, markName, outMarkerIds);

        if (res == 0) {
            TARDataManager.mMarkerIds = outMarkerIds;
            int typeId = TARMarkerTypeInfo.parseMarkerType(markerType);
            this.cacheTARMarkerTypeInfoOnUIThread(new TARMarkerTypeInfo(markID, typeId, markerDirectory, markName, null, 0));
        } else {
            markID = 0;
        }

        if (mMarkerListener != null) {
            mMarkerListener.arMarkerAdded(res == 0, markerDirectory, markName, markID, outMarkerIds);
        }

        return markID;
    }

    /**
     * Queues an add on ThreadExecutor. The assigned id is only seen through arMarkerAdded.
     */
    public void addMarker(String markerType, String markerDirectory, String markName) {

        Map<String, Object> params = new HashMap<>();
        params.put("dir", markerDirectory);
        params.put("file", markName);
        params.put("type", markerType);

        ThreadExecutor.execute(new TARJob(CMD_TAR_ADD_MARKER, params));
    }

    /**
     * Same steps as the synchronous addMarker, but with binary feature data and a fixed NFT type.
     * No type info is cached here, so the pose loop's type lookup for this id uses whatever the
     * map already holds.
     */
    public int addMarkerBinary(String markerDirectory, String markName, byte[] data, int size, int[] outMarkerIds) {

        int markID = TARDataManager.getInstance().allocNewMarkId();

        if (TARDataManager.getInstance().getRegisterMarkerNumber() >= 10) {
            int minMaxId = TARDataManager.getInstance().getMinMaxMarkerId(true);
            TARMarkerNative.tarDelMarker(minMaxId, outMarkerIds);
        }

        int res = TARMarkerNative.tarAddMarkerBinary(markID, TARMarkerTypeInfo.TYPE_NFT_STRING, markerDirectory, markName, data, size, outMarkerIds);

        if (res == 0) {
            TARDataManager.mMarkerIds = outMarkerIds;
        } else {
            markID = 0;
        }

        if (mMarkerListener != null) {
            mMarkerListener.arMarkerAdded(res == 0, markerDirectory, markName, markID, outMarkerIds);
        }

        return markID;
    }

    /**
     * Queues the binary add. The data array is held by reference until the job runs.
     */
    public void addMarkerBinary(String markerDirectory, String markName, byte[] data, int size) {

        Map<String, Object> params = new HashMap<>();
        params.put("dir", markerDirectory);
        params.put("file", markName);
        params.put("data", data);
        params.put("len", size);

        ThreadExecutor.execute(new TARJob(CMD_TAR_ADD_MARKER_BINARAY, params));
    }

    /**
     * 根据markname快速重新加载该marker
     */
    public int addMarkerRegen(String markerType, String markerDirectory, String markName, int[] outMarkerIds) {

        // Reuses the id already mapped to this name instead of allocating a new one, and writes
        // the returned ids into a local array, not into the caller's outMarkerIds.
        int[] regenOutMarkerIds = new int[10];

        int markID = TARDataManager.getInstance().getMarkIdByMarkerName(markName);
        int res = TARMarkerNative.tarAddMarkerRegen(markID, markerType, markerDirectory, markName, regenOutMarkerIds, true);

        // The shared list is replaced whether or not the native call succeeded, and the method
        // returns 0 in every case. The listener's flag is the only signal of success.
        TARDataManager.mMarkerIds = regenOutMarkerIds;

        if (mMarkerListener != null) {
            mMarkerListener.arMarkerAdded(res == 0, markerDirectory, markName, markID, regenOutMarkerIds);
        }
        // Stores the name-to-id mapping again after the reload.
        TARDataManager.getInstance().cacheMarkerIDByNameMap(markName, markID);
        return 0;
    }

    /**
     * Queues a reload of an existing marker by name.
     */
    public void addMarkerRegen(String markerType, String markerDirectory, String markName) {

        Map<String, Object> params = new HashMap<>();
        params.put("dir", markerDirectory);
        params.put("file", markName);
        params.put("type", markerType);

        ThreadExecutor.execute(new TARJob(CMD_TAR_ADD_MARKER_REGEN, params));
    }


    /**
     * Runs the synchronous add on the calling thread with a scratch id array and logs instead of
     * throwing. The new id is discarded.
     */
    public void addMarkerSync(String markerType, String markerDirectory, String markName) {

        try {
            this.addMarker(markerType, markerDirectory, markName, new int[10]);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "addMarkerSync Exception : " + e);
        }
    }

    /**
     * 在UI线程中缓存marker类型信息
     *
     * @param typeInfo
     */
    public void cacheTARMarkerTypeInfoOnUIThread(final TARMarkerTypeInfo typeInfo) {

        // The write is posted, so it happens on the main thread. A pose read on another thread may
        // not see the type until the post runs, and before initTAR the info is dropped.
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    TARDataManager.getInstance().cacheTARMarkerTypeInfoMap(typeInfo);
                }
            });
        }
    }

    /**
     * Queues removal of feature files from the given folder.
     */
    public void cleanTARFeatures(String dir) {

        Map<String, Object> params = new HashMap<>();
        params.put("dir", dir);

        ThreadExecutor.execute(new TARJob(CMD_TAR_CLEAN_FEATURES, params));
    }

    /**
     * Deletes only files ending in .bin directly inside dir. Subfolders are not entered and failed
     * deletions are ignored. A missing path or a non-folder path does nothing.
     */
    public void cleanTARFeaturesTask(String dir) {
        try {
            File file = new File(dir);
            if (file != null && file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (f.getName().endsWith(".bin")) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception :" + e);
        }
    }

    /**
     * Publishes the returned ids even when the native delete fails, then reports to the listener.
     * Returns true only for result 0.
     */
    public boolean deleteMarker(int id, int[] outMarkerIds) {
        boolean result = true;
        int res = TARMarkerNative.tarDelMarker(id, outMarkerIds);
        TARDataManager.mMarkerIds = outMarkerIds;
        if (mMarkerListener != null) {
            mMarkerListener.arMarkerDeleted(res == 0, id, outMarkerIds);
        }

        if (res != 0) {
            result = false;
        }
        return result;
    }

    /**
     * Frame entry point that logs, rather than throws, any Exception from the detect path.
     */
    public void detectImage(byte[] data, int datatype) {
        try {
            this.getImageDataAndDetect(data, datatype);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), " detectImage Exception : " + e);
        }
    }

    public void doCMTTrack(int width, int height, byte[] data) {
        float quad[] = new float[8];

        System.currentTimeMillis();

        // Even indices are scaled by the screen-to-camera width ratio and odd ones by the height
        // ratio. For example, a 1080 screen over a 540 camera gives a scale of 2, so x=100 becomes
        // 200.
        float widthScale = TARDataManager.mScreenWidth / TARDataManager.mCameraWidth;
        float heightScale = TARDataManager.mScreenHeight / TARDataManager.mCameraHeight;

        TARDataManager.mTrackRegion[0] = widthScale * quad[0];
        TARDataManager.mTrackRegion[1] = heightScale * quad[1];

        TARDataManager.mTrackRegion[2] = widthScale * quad[2];
        TARDataManager.mTrackRegion[3] = heightScale * quad[3];

        TARDataManager.mTrackRegion[4] = widthScale * quad[4];
        TARDataManager.mTrackRegion[5] = heightScale * quad[5];

        TARDataManager.mTrackRegion[6] = widthScale * quad[6];
        TARDataManager.mTrackRegion[7] = heightScale * quad[7];

        // String.valueOf of a NaN float is "NaN", so this tests the first coordinate for NaN. Only
        // a non-NaN value refreshes the last track time.
        if (!String.valueOf(quad[0]).equals("NaN")) {
            TARDataManager.mLastTrackTime = System.currentTimeMillis();
        }

        if (mMarkerListener != null) {
            mMarkerListener.arPose(null);
        }
        // Sends status 3 with a fixed prefix and the current label.
        notifyUIListener(3, "\u7269\u4f53\u8bc6\u522b \uff1a " + TARDataManager.mCurLabel);
    }

    /**
     * Reads every live marker's pose from the engine, fires found and lost events on visibility
     * changes, and builds the frame result with the shared projection matrix. Returns null until
     * init has succeeded.
     */
    public ARMarkerResult getAndCachePose(ImageFrame outfr) {
        if (!TARDataManager.hasArInit) {
            return null;
        }
        ARMarkerResult.ARResultBuilder arResultBuilder = null;
        // The cached list is cleared, and all markers are assumed invisible until one reports
        // result 0.
        TARDataManager.getInstance().clearTARMarkerList();
        TARDataManager.mAllInvisible = true;

        boolean currentVisibilities = false;
        List<TARMarker> tarMarkerList = new ArrayList<TARMarker>();
        ArrayList<ARMarkerInfo> arMarkerInfoList = new ArrayList<ARMarkerInfo>();

        // Walks the ten slots. Ids of 0 or less mark empty slots and are skipped, and a null
        // shared list skips everything.
        for (int i = 0; i < 10; i++) {
            if (TARDataManager.mMarkerIds != null && TARDataManager.mMarkerIds[i] > 0) {

                float poseMatrix[] = new float[16];

                float[] markerCorner = new float[8];

                float[] faceCorner = new float[4];

                ARMarkerInfo.ARResultBuilder builder = ARMarkerInfo.ARResultBuilder.create();
                int type = TARDataManager.getInstance().getTypeFromTARMarkerTypeInfoMap(TARDataManager.mMarkerIds[i]);
                int markerCornerValue;
                // Face markers read action values into an 80-float buffer and fill the pose. The
                // shared action results are replaced only on success, so a failed frame keeps the
                // previous ones. Other types read the pose and eight screen corner values.
                if (type == TARMarkerTypeInfo.TYPE_FACE) {

                    float[] markerActionResults = new float[80];
                    markerCornerValue = TARMarkerNative.tarGetAction(TARDataManager.mMarkerIds[i], TARDataManager.mFace3DActions, TARDataManager.mFace3DActions.length,
                            markerActionResults, true, poseMatrix);

                    if (markerCornerValue == 0) {
                        TARDataManager.mFace3DActionResults = markerActionResults;
                    }

                    builder.setMarkerType(type).setMarkerId(TARDataManager.mMarkerIds[i]).setPoseMatrix(poseMatrix).setResultCode(markerCornerValue).setMarkerCorner(markerCorner).setFaceCorner(faceCorner);

                } else {
                    markerCornerValue = TARMarkerNative.tarGetMarkerTransformAndScreenV(TARDataManager.mMarkerIds[i], poseMatrix, markerCorner);

                    builder.setMarkerType(type).setMarkerId(TARDataManager.mMarkerIds[i]).setPoseMatrix(poseMatrix).setResultCode(markerCornerValue).setMarkerCorner(markerCorner).setFaceCorner(faceCorner);
                }

                // Previous visibility comes from last frame's map. Ids not in the map count as not
                // visible.
                if (TARDataManager.getInstance().getLastTARMarkerVisibleMap().containsKey(TARDataManager.mMarkerIds[i])) {
                    currentVisibilities = TARDataManager.getInstance().getLastTARMarkerVisibleMap().get(TARDataManager.mMarkerIds[i]);
                } else {
                    currentVisibilities = false;
                }

                TARMarker tarMarker = new TARMarker(TARDataManager.mMarkerIds[i], poseMatrix, currentVisibilities, (markerCornerValue == 0), markerCorner);
                if (markerCornerValue == 0) {
                    TARDataManager.mAllInvisible = false;
                }

                tarMarkerList.add(tarMarker);

                // Not visible before and result 0 now fires arFound. Visible before and nonzero
                // now fires arLost and clears the current label and track region. Other
                // combinations raise no event.
                if (!currentVisibilities && (markerCornerValue == 0)) {
                    TARDataManager.mCurVisible = true;
                    if (mMarkerListener != null) {
                        mMarkerListener.arFound(TARDataManager.mMarkerIds[i]);
                    }
                } else if ((currentVisibilities) && (markerCornerValue != 0)) {
                    TARDataManager.mCurVisible = false;
                    TARDataManager.mCurLabel = null;
                    TARDataManager.mTrackRegion = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

                    if (mMarkerListener != null) {
                        mMarkerListener.arLost(TARDataManager.mMarkerIds[i]);
                    }
                }

                // Only successful markers join the result, stamp the last cloud request time, and
                // trigger a UI notice for their type.
                if (markerCornerValue == 0) {
                    arMarkerInfoList.add(builder.build());

                    TARDataManager.mLastRequestCloudTime = System.currentTimeMillis();

                    notifyUIlistener(type);
                }

            }
        }
        ARMarkerResult.ARResultBuilder resultBuilder = ARMarkerResult.ARResultBuilder.create();
        resultBuilder.setARMarkerInfoList(arMarkerInfoList).setImageFrame(outfr).setProjectionMatrix(mProjectionMatrix);
        // arPose fires only when at least one marker succeeded. The built result is returned in
        // every case, possibly with an empty list.
        if (!TARDataManager.mAllInvisible) {
            if (mMarkerListener != null) {
                mMarkerListener.arPose(resultBuilder.build());
            }
        }
        arResultBuilder = resultBuilder;

        // The visible map read in the loop is refreshed only after all slots, so every marker in
        // this frame was compared with the previous frame's state.
        TARDataManager.getInstance().cacheTARMarkerList(tarMarkerList);
        TARDataManager.getInstance().refreshtLastTARMarkerVisibleMap();

        return arResultBuilder.build();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public float[] getClickAnchorModelView(float x, float y, int width, int height) {
        float[] outMatrix = new float[16];
        try {

            //获取点击点的坐标
            outMatrix = getClickAnchorModelView(x, y, width, height);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception : " + e);
        }
        return outMatrix;
    }

    /**
     * 根据camera的data格式，数据进行处理
     */
    public void getImageDataAndDetect(byte[] data, int datatype) {

        // Frames are dropped until init has set hasArInit.
        if (!TARDataManager.hasArInit) {
            return;
        }

        System.currentTimeMillis();
        // Type 1 feeds YUV with i420 false, type 2 feeds YUV with i420 true, type 3 goes to the
        // RGB path, and other values are dropped.
        switch (datatype) {
            case 1:
                tarOnFrameYUV(data, false);
                break;
            case 2:
                tarOnFrameYUV(data, true);
                break;
            case 3:
                tarOnFrameRGB(data);
                break;
            default:
                break;
        }
    }

    /**
     * Gets a projection from the marker engine for the given size and clip planes, and stores it
     * as the matrix attached to later pose results. The native return code is only logged.
     */
    public float[] getMarkerProjectionMatrix(float nearClip, float farClip, int width, int height) {
        float[] projectionInMatrix = new float[16];

        try {
            int ret = TARMarkerNative.tarGetProjectionMatrix(width, height, nearClip, farClip, projectionInMatrix);
            mProjectionMatrix = projectionInMatrix;
            Log.i(getClass().getSimpleName(), "tarGetProjectionFromCamera ret = " + ret);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception : " + e);
        }

        return projectionInMatrix;
    }

    /**
     * Lock-guarded entry to getAndCachePose. An Exception inside returns null, the same as when
     * init has not finished.
     */
    public ARMarkerResult getPose(ImageFrame outfr) {

        ARMarkerResult arResult = null;

        lock.lock();
        try {
            arResult = getAndCachePose(outfr);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "getPose Exception : " + e);
        } finally {
            lock.unlock();
        }

        return arResult;
    }

    /**
     * SLAM engine variant. orientation_case and a null argument are passed through, and the result
     * replaces the shared projection matrix.
     */
    public float[] getSlamProjectionMatrix(float nearClip, float farClip, int width, int height, int orientation_case) {
        float[] projectionInMatrix = new float[16];

        try {
            NativeSlamOld.tarGetProjectionMatrix(width, height, orientation_case, nearClip, farClip, null, projectionInMatrix);
            mProjectionMatrix = projectionInMatrix;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception : " + e);
        }

        return projectionInMatrix;
    }

    public Handler getTARBackgroundHandler() {
        return mBackgroundHandler;
    }

    /**
     * Stores the context and listeners, builds both handlers, then queues engine init. Methods
     * that use the context or post to the UI depend on this running first.
     */
    public void initTAR(Context context, TARConfigListener cfgListener,
                        UINotifyListener uiListener) {
        mAppContext = context;
        mUiNotifyListener = uiListener;
        mConfigListener = cfgListener;

        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that has not started.
        mHandlerThread = new HandlerThread("tar server background", Thread.NORM_PRIORITY);
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        mUiHandler = new Handler(Looper.getMainLooper());

        // useSlamAlg picks SLAM init or marker init. The outcome reaches the config listener
        // through notifyARLoad.
        ThreadExecutor.execute(new TARJob(TARDataManager.useSlamAlg? CMD_TAR_SLAM_INIT : CMD_TAR_INIT, null));
    }

    /**
     * Marker-engine init: returns true only when the native initialize returns 0, after publishing
     * its ids.
     */
    public boolean loadARParameter() {

        boolean result = false;
        int ret = 0;

        // Assets are copied into the cache folder once per process. The static flag skips the copy
        // on later loads, including the SLAM path.
        if (!TARDataManager.hasAssetsInit) {
            AssetHelper helper = new AssetHelper(mAppContext.getAssets());
            helper.cacheAssetFolder(mAppContext, TARDataManager.mCacheOffsetDir);

            TARDataManager.hasAssetsInit = true;
        }

        if (TARDataManager.isTARDebugMode) {
            TARMarkerNative.tarSetLogCallback();
        }

        // The config path is the cache dir and mCfgFilesPath joined with no separator added
        // between them.
        String cfgFile = mAppContext.getCacheDir() + TARDataManager.mCfgFilesPath;
        int[] outMarkerIds = new int[10];

        System.currentTimeMillis();
        ret = TARMarkerNative.tarInitialize(cfgFile, TARDataManager.mCameraWidth,
                TARDataManager.mCameraHeight, outMarkerIds);

        if (ret == 0) {
            TARDataManager.mMarkerIds = outMarkerIds;
            Log.i(getClass().getSimpleName(), "tarInitialize success id :" + TARDataManager.mMarkerIds[0]);

            result = true;

            // The face marker is added through the queued form, so it completes after this method
            // returns.
            if (TARDataManager.mEnableFaceDetect) {
                String dir = TARManager.getInstance().getAppContext().getCacheDir() + "/" + TARDataManager.mCacheOffsetDir + "/";
                String file = "face";
                TARManager.getInstance().addMarker("face", dir, file);
            }

            float[] projectionOutMatrix = new float[16];
            // The projection for near 1 and far 5000 at camera size is only logged; it is not
            // stored in mProjectionMatrix.
            int ret2 = TARMarkerNative.tarGetProjectionMatrix(TARDataManager.mCameraWidth, TARDataManager.mCameraHeight, 1, 5000, projectionOutMatrix);
            Log.i(getClass().getSimpleName(), "tarGetProjectionFromCamera ret = " + ret2);

            for (int i = 0; i < 4; i++) {
                Log.i(getClass().getSimpleName(), "projection matrix i:  i " + projectionOutMatrix[i * 4 + 0] + "  " + projectionOutMatrix[i * 4 + 1] + "  " + projectionOutMatrix[i * 4 + 2] + "  " + projectionOutMatrix[i * 4 + 3]);
            }

        } else {
            Log.e(getClass().getSimpleName(), "tarInitialize failed for file :" + cfgFile);
        }

        return result;
    }

    /**
     * Uses the default conf file from the cached asset folder.
     */
    public boolean loadSlamParameter() {
        String orbConfFile = mAppContext.getCacheDir() + "/" + TARDataManager.mCacheOffsetDir + "/" + TARDataManager.mOrbConfFileName;
        return loadSlamParameterWithConf(orbConfFile);
    }

    /**
     * Copies assets if needed, then starts the SLAM engine with the cached vocabulary and the
     * given conf. The native call's outcome is not read: once it returns, the engine listener
     * hears arLoaded(true) and true is returned. An exception goes up to the caller.
     */
    public boolean loadSlamParameterWithConf(String orbConfFile) {
        if (!TARDataManager.hasAssetsInit) {
            AssetHelper helper = new AssetHelper(mAppContext.getAssets());
            helper.cacheAssetFolder(mAppContext, TARDataManager.mCacheOffsetDir);

            TARDataManager.hasAssetsInit = true;
        }

        if (TARDataManager.isTARDebugMode) {
            NativeSlamOld.tarSetLogCallback();
        }

        String orbVocFile = mAppContext.getCacheDir() + "/" + TARDataManager.mCacheOffsetDir + "/" + TARDataManager.mOrbVocFileName;

        System.currentTimeMillis();
        NativeSlamOld.tarInitialize(orbVocFile, orbConfFile,
                TARDataManager.mCameraWidth, TARDataManager.mCameraHeight);

        if (mEngineListener != null) {
            mEngineListener.arLoaded(true);
        }

        return true;
    }

    /**
     * Reports the load outcome to the config listener on the calling thread.
     */
    public void notifyARLoad(boolean success) {
        if (mConfigListener != null)
            mConfigListener.arLoaded(success);
    }

    /**
     * Posts the status to the main thread. The listener is read when the post runs, so a listener
     * removed in between gets nothing.
     */
    public void notifyUIListener(final int type, final String info) {
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mUiNotifyListener != null) {
                        mUiNotifyListener.uiStatusChange(type, info);
                    }
                }
            });
        }
    }

    /**
     * Stops the background thread and drops every listener. Engine state is released separately by
     * releaseTAR or releaseSlam.
     */
    public void releaseARManager() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        removeEngineListener();
        removeTARMarkerListener();
        mUiNotifyListener = null;
        mConfigListener = null;
    }

    /**
     * Queued release. hasArInit turns false only after the native release returns, so frames
     * arriving in the meantime still pass the init check.
     */
    public void releaseSlam() {
        ThreadExecutor.execute(new TARJob(CMD_TAR_SLAM_RELEASE, null));
    }

    public void releaseTAR() {
        ThreadExecutor.execute(new TARJob(CMD_TAR_RELEASE, null));
    }

    public void removeEngineListener() {
        this.mEngineListener = null;
    }

    public void removeTARMarkerListener() {
        this.mMarkerListener = null;
    }

    public void setEngineListener(TAREngineListener listener) {
        this.mEngineListener = listener;
    }

    /**
     * The status arrays are only logged. The shared id list is not updated here.
     */
    public void setMarkerEnable(int id, boolean enable) {

        try {
            int[] outMarkerIds = new int[10];
            int[] outMarkerStatus = new int[10];
            TARMarkerNative.tarSetMarkerStatus(id, enable, outMarkerIds, outMarkerStatus);

            for (int i = 0; i < 10; i++) {
                Log.i(TAG, "setMarkerEnable markerStatus[" + i + "] : " + outMarkerStatus[i]);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "setMarkerEnable Exception : " + e);
        }
    }

    public void setTARMarkerListener(TARMarkerListener listener) {
        this.mMarkerListener = listener;
    }

    /**
     * Passes the command straight to the SLAM engine and logs failures.
     */
    public void slamSendCommand(int messageType, int r0, int r1) {
        try {
            NativeSlamOld.tarSendCommand(messageType, r0, r1);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "slamSendCommand Exception : " + e);
        }
    }

    /**
     * Detects faces in one frame and unpacks each face's block of floats into rect, score,
     * landmarks and angles.
     */
    public ARMarkerResult tarFaceDetect(int width, int height, byte[] data) {

        ARMarkerResult arResult = null;

        int[] count = new int[1];
        // Each face takes 147 floats: 0 to 3 are the rect, 4 the score, 5 to 140 the landmarks,
        // and 141 to 143 the angles. For example, face 2 starts at index 294.
        float[] in7DataResult = new float[10 * 147]; //147
        int ret = TARMarkerNative.tarDetectFace(width, height, data, true, in7DataResult, count); //true i420

        ArrayList<MultiFace2DInfo> multiFace2DInfoList = new ArrayList<MultiFace2DInfo>();

        if (ret == 0) {
            // Clamps the reported count to the ten blocks the buffer holds.
            int countTemp = Math.min(10, count[0]);

            for (int i = 0; i < countTemp; i++) {
                //人脸识别矩形框
                float[] rect = new float[4];
                rect[0] = in7DataResult[i * 147 + 0];
                rect[1] = in7DataResult[i * 147 + 1];
                rect[2] = in7DataResult[i * 147 + 2];
                rect[3] = in7DataResult[i * 147 + 3];

                //定位阈值
                float score = in7DataResult[i * 147 + 4];

                //人脸特征点
                float[] landMark = new float[136];
                for (int j = 0; j < 136; j++) {
                    landMark[j] = in7DataResult[i * 147 + 5 + j];
                }

                //人脸的角度 [0]-yaw  [1]-pitch [2]-roll
                float[] angels = new float[3];
                angels[0] = in7DataResult[i * 147 + 141];
                angels[1] = in7DataResult[i * 147 + 142];
                angels[2] = in7DataResult[i * 147 + 143];

                MultiFace2DInfo.ARResultBuilder builder = MultiFace2DInfo.ARResultBuilder.create();

                builder.setRect(rect).setScore(score).setLandMark(landMark).setAngels(angels);

                multiFace2DInfoList.add(builder.build());
            }

        }

        // The result always holds exactly one info entry carrying the native code, with an empty
        // face list on failure.
        ARMarkerInfo.ARResultBuilder build1 = ARMarkerInfo.ARResultBuilder.create();

        build1.setResultCode(ret).setMultiFace2DInfoList(multiFace2DInfoList);

        ArrayList<ARMarkerInfo> arMarkInfoList = new ArrayList<ARMarkerInfo>();
        arMarkInfoList.add(build1.build());

        //返回最终结果
        ARMarkerResult.ARResultBuilder arResultBuilder = ARMarkerResult.ARResultBuilder.create();
        arResultBuilder.setARMarkerInfoList(arMarkInfoList);

        arResult = arResultBuilder.build();

        return arResult;
    }

    /**
     * The context argument is not used, and the work runs synchronously.
     */
    public boolean tarFaceInitialize(Context context, String cacheDir, int width, int height, int frameMode) {
        return tarFaceInitializeTask(cacheDir, width, height, frameMode);
    }

    /**
     * Initializes the engine from tar_conf.cfg in the given folder, adds the face marker, then
     * sets the frame mode. It returns false at the first nonzero native result.
     */
    public boolean tarFaceInitializeTask(String filesDir, int width, int height, int frameMode) {

        boolean initializeResult = false;

        TARMarkerNative.tarSetLogCallback();

        String cfgFile = filesDir + "/" + "tar_conf.cfg";

        int ret = 0;
        int[] outMarkerIds = new int[10];

        ret = TARMarkerNative.tarInitialize(cfgFile, width, height, outMarkerIds);

        if (ret != 0) {
            Log.e(getClass().getSimpleName(), "tarFaceInitialize failed for file :" + filesDir);
            return initializeResult;
        }

        // The face marker gets the fixed id 999 and a scratch id array, so the shared list is not
        // updated.
        ret = TARMarkerNative.tarAddMarker(999, "face", filesDir, "face", new int[10]);
        if (ret != 0) {
            Log.e(getClass().getSimpleName(), "tarAddFaceMarker failed ");
            return initializeResult;
        }

        TARMarkerNative.tarSetFrameMode(frameMode);

        initializeResult = true;

        return initializeResult;
    }

    /**
     * Empty, so datatype 3 frames end here.
     */
    public void tarOnFrameRGB(byte[] buffer) {
    }

    /**
     * When down-sizing is on, the frame is shrunk and the engine gets the resized width and height
     * from the 640x480 helper. Otherwise it gets the full camera size.
     */
    public void tarOnFrameYUV(byte[] buffer, boolean i420) {

        if (TARDataManager.mDownCameraSize) {
            byte[] output = CameraUtils.downSizeYUVData(buffer, TARDataManager.mCameraWidth, TARDataManager.mCameraHeight);
            int[] result = CameraUtils.getResizeWidthHeight640X480(TARDataManager.mCameraWidth, TARDataManager.mCameraHeight);

            TARMarkerNative.tarOnFrame(result[0], result[1], output, i420);
        } else {
            TARMarkerNative.tarOnFrame(TARDataManager.mCameraWidth, TARDataManager.mCameraHeight, buffer, i420);
        }
    }

    /**
     * The 100-int result buffer is discarded. Only the first two counts are logged, with the
     * thread id.
     */
    public void tarSmartMotionDetect(byte[] data, int width, int height) {
        int[] in8DataResult = new int[10 * 10];
        int[] count = new int[3];
        TARMarkerNative.tarSmartMotionDetect(width, height, data, false, in8DataResult, count);
        Log.e(TAG, "tarSmartMotionDetect ================: " + Process.myTid() + " " + count[0] + " " + count[1]);
    }

    /**
     * Runs on ThreadExecutor and dispatches on the command code, reading arguments back by the
     * keys its queuing method used. The (int) casts unbox Integer values, so a missing key throws.
     * Most cases catch and log, but the motion and cloud-marker cases let exceptions leave run.
     */
    private class TARJob extends ThreadExecutor.ThreadExecutorJob {
        private static final String TAG = "NetDataJob";

        private TARJob(int action, Map<String, Object> params) {
            super(action, params);
        }

        @Override
        public void run() {

            Log.e(getClass().getSimpleName(), "cmd & tid  : " + mAction + " " + Process.myTid());

            switch (mAction) {
                case CMD_TAR_DELETE_MARKER:
                    try {
                        int id = (int) mParams.get("id");
                        int[] outMarkerIds = new int[10];
                        deleteMarker(id, outMarkerIds);
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "deleteMarker Exception : " + e);
                    }

                    break;
                case CMD_TAR_ADD_MARKER:
                    try {
                        String markerDirectory = (String) mParams.get("dir");
                        String markName = (String) mParams.get("file");
                        String markerType = (String) mParams.get("type");

                        int[] outMarkerIds = new int[10];
                        int res = addMarker(markerType, markerDirectory, markName, outMarkerIds);

                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "addMarker Exception : " + e);
                    }

                    break;
                case CMD_TAR_ADD_MARKER_BINARAY:
                    try {
                        String markerDirectory = (String) mParams.get("dir");
                        String markName = (String) mParams.get("file");
                        byte[] data = (byte[]) mParams.get("data");
                        int size = (int) mParams.get("len");

                        int[] outMarkerIds = new int[10];
                        int res = addMarkerBinary(markerDirectory, markName, data, size, outMarkerIds);

                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "addMarkerBinary Exception : " + e);
                    }
                    break;
                case CMD_TAR_INIT:

                    try {
                        // hasArInit is written on this worker thread, while frame and pose methods
                        // read it from their own threads.
                        TARDataManager.hasArInit = loadARParameter();
                        notifyARLoad(TARDataManager.hasArInit);
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "loadARParameter Exception : " + e);
                    }
                    break;
                case CMD_TAR_SLAM_INIT:
                    try {
                        // With dumped data enabled, a conf file in Config.dataDir is used when it
                        // exists. Otherwise the cached default is used.
                        if ( Config.useDumpedData ) {
                            String orbConfFile = Config.dataDir + File.separator + TARDataManager.mOrbConfFileName;
                            if ( new File(orbConfFile).exists() ) {
                                Log.d(TAG, orbConfFile + " exist, use it");
                                TARDataManager.hasArInit = loadSlamParameterWithConf(orbConfFile);
                            } else {
                                Log.d(TAG, orbConfFile + " not exist, use default");
                                TARDataManager.hasArInit = loadSlamParameter();
                            }
                        } else {
                            TARDataManager.hasArInit = loadSlamParameter();
                        }
                        notifyARLoad(TARDataManager.hasArInit);
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "loadARParameter Exception : " + e);
                    }
                    break;
                case CMD_TAR_GET_POSE:

                    // Taking and releasing the pose lock only waits for any getPose in progress to
                    // finish.
                    lock.lock();
                    lock.unlock();
                    break;
                case CMD_TAR_RELEASE:
                    try {
                        TARMarkerNative.tarRelease();
                        TARDataManager.hasArInit = false;
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "Exception : " + e);
                    }

                    break;
                case CMD_TAR_SLAM_RELEASE:
                    try {
                        NativeSlamOld.tarRelease();
                        TARDataManager.hasArInit = false;
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "Exception : " + e);
                    }

                    break;
                case CMD_TAR_CLEAN_FEATURES: {
                    try {
                        String dir = (String) mParams.get("dir");
                        cleanTARFeaturesTask(dir);
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "cleanTARFeaturesTask Exception : " + e);
                    }
                    break;
                }
                case CMD_TAR_ADD_MARKER_REGEN: {
                    try {
                        String markerDirectory = (String) mParams.get("dir");
                        String markName = (String) mParams.get("file");
                        String markerType = (String) mParams.get("type");

                        int[] outMarkerIds = new int[10];
                        int res = addMarkerRegen(markerType, markerDirectory, markName, outMarkerIds);

                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "addMarker Exception : " + e);
                    }
                    break;
                }
                case CMD_TAR_MOTION: {
                    byte[] data = (byte[]) mParams.get("data");
                    int width = (int) mParams.get("width");
                    int height = (int) mParams.get("height");
                    tarSmartMotionDetect(data, width, height);
                    break;
                }
                case CMD_TAR_ADD_CLOUD_MARKER: {

                    byte[] data = (byte[]) mParams.get("data");
                    int width = (int) mParams.get("width");
                    int height = (int) mParams.get("height");
                    int format = (int) mParams.get("format");

                    addCloudMarkerTask(data, width, height, format);

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Holder idiom: the JVM's class initialization creates the single instance on first access
     * without any explicit locking.
     */
    private static class Holder {
        static TARManager instance = new TARManager();
    }
}
