/*
 * Marker plugin that keeps a table of 1-based marker slots in step with a native tracker and turns
 * each camera frame into marker recognitions. The public add, remove, clean and enable calls only
 * pack their arguments into a Job posted to ThreadExecutor; the Job runs the matching Impl method,
 * which calls native code and, on success, updates mMarkerIds and the name-keyed description
 * store. Successful adds and deletes are then passed to a single-thread executor that notifies the
 * helper's listener. onFrame feeds each frame to native code, reads a pose for every occupied slot
 * and, when nothing is recognised, may start a throttled cloud request whose results return as
 * further adds.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Process;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.museum.ARInfoResult;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.utils.ThreadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MarkerPlugin extends TarPlugin {

    /**
     * Command codes that Job.run switches on; each public marker call posts exactly one of them
     * together with its parameter map.
     */
    private static final int CMD_TAR_ADD_MARKER       = 0x2711;
    private static final int CMD_TAR_DELETE_MARKER    = 0x2712;
    private static final int CMD_TAR_CLEAN_FEATURES   = 0x2713;
    private static final int CMD_TAR_SET_MARKER_ENABLE= 0x2714;

    private MarkerSessionHelper mHelper;
    /**
     * Slot table: index i holds marker id i+1 while that slot is in use and a value <= 0 while it
     * is free. Its length is the integer config value under key 66049, and initialize passes this
     * same array to native code.
     */
    private int[] mMarkerIds;
    /**
     * Copy of the initial slot table with the same length, passed as the trailing array argument
     * of the native add, delete and status calls; this class never assigns its elements.
     */
    private int[] mFakeIds;
    /**
     * Held weakly so the plugin does not keep the context alive; get() can return null once the
     * context has been collected.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Descriptions keyed by name, each holding the slot id it was given; used to reject duplicate
     * names, find the id to regenerate, and look up a marker's type and description by id. As a
     * ConcurrentHashMap, its values can be iterated while another thread puts or removes entries
     * without throwing.
     */
    private Map<String, MarkerDescription> mDescriptionStoreByName = new ConcurrentHashMap<>();
    /**
     * Written by the cloud listener's status callback; onFrame starts a new cloud request only
     * while this is true.
     */
    private boolean mLastCloudRequestFinished = true;
    /**
     * Time in milliseconds of the last cloud request attempt, compared against the gap from config
     * key 131585.
     */
    private long mLastCloudRequestTime = 0;

    private ExecutorService mExecutor;
    /**
     * Stays null unless both flags checked in initialize are set, which switches off all cloud
     * handling in onFrame and release.
     */
    private CloudManager mCloudManager = null;

    /**
     * Results of the Impl methods; only MARKER_RET_OK leads to a listener notification.
     */
    public static final int MARKER_RET_OK = 0;
    public static final int MARKER_RET_FAILED = 1;

    /**
     * Receives results of one cloud request started in onFrame; each request gets its own
     * instance.
     */
    private class CloudSyncRequestListener implements ICloudSyncRequestListener {
        @Override
        public void onLocationResult(List<ARInfoResult.ARRetrievalInfo> cloudSSDInfos, int evnId, int requestID) {}

        @Override
        public int onMarkerToAdd(String dir, String name) {
            // A marker reported by the cloud is queued through addMarker just like a caller's add;
            // 0 is returned at once, whatever the later add outcome.
            addMarker(MarkerDescription.createLocalMarkerDescription(1, dir, name, false));
            return 0;
        }

        @Override
        public void onSyncRequestStatus(boolean isFinished) {
            // Lets onFrame hold back new requests until the current one reports that it has
            // finished.
            mLastCloudRequestFinished = isFinished;
        }
    }

    public MarkerPlugin(Context context, Config config) {
        super(config);
        mMarkerIds = new int[config.getIntegerValue(66049)];
        mFakeIds = mMarkerIds.clone();
        mContextRef = new WeakReference<Context>(context);
        mHelper = new MarkerSessionHelper(this);
        // A single thread delivers listener callbacks in the order they were posted. Callbacks
        // posted after release shut it down are dropped.
        mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    public SessionHelper getHelper() {
        return mHelper;
    }

    CloudManager getCloudManager() {
        return mCloudManager;
    }

    /**
     * Returns immediately; the add runs later on ThreadExecutor, and the caller learns of success
     * only through MarkerListener.onMarkerAdded, which is never called when the add fails.
     */
    void addMarker(MarkerDescription description) {
        @SuppressWarnings("unchecked") Map<String, Object> params = new HashMap();
        params.put("obj", description);
        ThreadExecutor.execute(new Job(CMD_TAR_ADD_MARKER, params));
    }

    /**
     * Registers a description with the native tracker and, on success, marks its slot used, sets
     * its id and stores it by name, returning MARKER_RET_OK or MARKER_RET_FAILED. A regen reuses
     * the id already stored under its name; a new add takes the lowest free slot and is refused if
     * the name is already stored. Example: slots {1, -1, 0} and an unknown name "a" give freeId 2,
     * so success leaves mMarkerIds as {1, 2, 0} and the description with id 2.
     */
    private int addMarkerImpl(MarkerDescription description) {
        int regenId = -1;
        // A regen for a name that is not stored, or that is stored with an id <= 0, falls back to
        // a normal add because the regen flag is cleared here.
        if (description.isRegen()) {
            regenId = findIdByName(description.getName());
            if (regenId <= 0) {
                description.setRegen(false);
            }
        }
        int result = MARKER_RET_FAILED;
        // resource types: 0 feature file, 1 binary image data, 2 cloud marker
        if (description.getResourceType() == 0) {
            if (description.isRegen()) {
                if (regenId > 0) {
                    if (TARMarkerNative.tarAddMarkerRegen(regenId, description.getStringType(), description.getDir(), description.getName(), mFakeIds, true) == 0) {
                        mMarkerIds[(regenId - 1)] = regenId;
                        description.setId(regenId);
                        mDescriptionStoreByName.put(description.getName(), description);
                        result = MARKER_RET_OK;
                    }
                } else {
                    result = MARKER_RET_FAILED;
                }
            } else {
                int freeId = findUnusedId();
                int existId = findIdByName(description.getName());
                // freeId <= 0 means every slot is taken; existId >= 0 means the name is already
                // registered, so a duplicate is refused rather than replaced.
                if ((freeId > 0) && (existId < 0)) {
                    if (TARMarkerNative.tarAddMarker(freeId, description.getStringType(), description.getDir(), description.getName(), mFakeIds) == 0) {
                        mMarkerIds[(freeId - 1)] = freeId;
                        description.setId(freeId);
                        mDescriptionStoreByName.put(description.getName(), description);
                        result = MARKER_RET_OK;
                    }
                }
            }
        } else if (description.getResourceType() == 1) {
            if (description.isRegen()) {
                if (regenId > 0) {
                    if (TARMarkerNative.tarAddMarkerBinaryRegen(regenId, description.getStringType(), description.getDir(), description.getName(), description.getImageData(),
                            description.getImageLength(), mFakeIds, true) == 0) {
                        description.setId(regenId);
                        mMarkerIds[(regenId - 1)] = regenId;
                        mDescriptionStoreByName.put(description.getName(), description);
                        result = MARKER_RET_OK;
                    }
                }
            } else {
                int freeId = findUnusedId();
                int existId = findIdByName(description.getName());
                if ((freeId > 0) && (existId < 0)) {
                    if (TARMarkerNative.tarAddMarkerBinary(freeId, description.getStringType(), description.getDir(), description.getName(), description.getImageData(),
                            description.getImageLength(), mFakeIds) == 0) {
                        description.setId(freeId);
                        mMarkerIds[(freeId - 1)] = freeId;
                        mDescriptionStoreByName.put(description.getName(), description);
                        result = MARKER_RET_OK;
                    }
                }
            }
        } else {
            if (description.getResourceType() == 2) {
                // Cloud markers share one path for both cases: a regen keeps its stored id and may
                // overwrite its own name entry, while a new marker needs a free slot and an unused
                // name; the regen flag is also passed on to native code.
                int freeId = regenId;
                if (!description.isRegen()) {
                    freeId = findUnusedId();
                }
                int existId = findIdByName(description.getName());
                // When isRegen() is still true here, freeId is the stored id and above 0, because
                // a failed lookup would have cleared the flag earlier.
                if ((freeId > 0) && (description.isRegen() || existId < 0)) {
                    if (TARMarkerNative.tarAddCloudMarker(freeId, description.getStringType(), description.getDir(), description.getName(), description.getImageData(), description.getImageLength(), description.getCorners(), description.getLabelId(),
                            description.getLabel(), mFakeIds, description.isRegen()) == 0) {
                        description.setId(freeId);
                        mMarkerIds[(freeId - 1)] = freeId;
                        mDescriptionStoreByName.put(description.getName(), description);
                        result = MARKER_RET_OK;
                    }
                }
            } else {
                result = MARKER_RET_FAILED;
            }
        }
        return result;
    }

    /**
     * Queued like addMarker; a callback follows only when the id also belongs to a stored
     * description.
     */
    void removeMarker(int markerId) {
        @SuppressWarnings("unchecked") Map<String, Object> params = new HashMap();
        params.put("id", markerId);
        ThreadExecutor.execute(new Job(CMD_TAR_DELETE_MARKER, params));
    }

    /**
     * Deletes the marker natively, then frees its slot by writing -1 so findUnusedId can give it
     * out again, and drops the first description holding that id. If the native call fails, the
     * slot table and store stay unchanged.
     */
    private int removeMarkerImpl(int markerId) {
        // Java assertions are off unless the runtime enables them, so the bounds check below is
        // what keeps the array write in range.
        assert ((markerId > 0) && (markerId <= this.mMarkerIds.length));
        int result = MARKER_RET_FAILED;
        if (TARMarkerNative.tarDelMarker(markerId, mFakeIds) == 0) {
            // marker ids are 1-based slots in mMarkerIds
            if (markerId > 0 && markerId <= mMarkerIds.length) {
                mMarkerIds[markerId - 1] = -1;
            }
            for (MarkerDescription value : mDescriptionStoreByName.values()) {
                if (value.getId() == markerId) {
                    // Breaking right after remove stops the search once the entry is gone.
                    mDescriptionStoreByName.remove(value.getName());
                    break;
                }
            }
            result = MARKER_RET_OK;
        }

        return result;
    }

    /**
     * Queued; it deletes only files ending in .bin directly inside dir, not in subdirectories, and
     * leaves native marker state and the slot table untouched.
     */
    void cleanMarkerFeature(String dir) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("dir", dir);
        ThreadExecutor.execute(new Job(CMD_TAR_CLEAN_FEATURES, param));
    }

    /**
     * A missing path, a non-directory, a null listing or an empty directory all end with no
     * action; an exception is logged rather than thrown, and a delete that fails is ignored.
     */
    private void cleanFeaturesImpl(String dir) {
        try {
            File pathDir = new File(dir);
            if ((pathDir.exists()) && (pathDir.isDirectory())) {
                File[] features = pathDir.listFiles();
                if (features != null) {
                    if (features.length <= 0) {
                        return;
                    }
                    for (int i = 0; i < features.length; i++) {
                        File file = features[i];
                        if (file.getName().endsWith(".bin")) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception :" + e);
        }
    }

    /**
     * Queued with no callback, so the caller never learns the outcome.
     */
    void setMarkerEnabled(int id, boolean isEnabled) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        param.put("enabled", isEnabled);
        ThreadExecutor.execute(new Job(CMD_TAR_SET_MARKER_ENABLE, param));
    }

    /**
     * The native status result is discarded.
     */
    private void setMarkerEnabledImpl(int id, boolean isEnabled) {
        assert ((id > 0) && (id <= this.mMarkerIds.length));
        TARMarkerNative.tarSetMarkerStatus(id, isEnabled, mFakeIds, mFakeIds);
    }

    @Override
    public void getProjectionMatrix(int plugin, int width, int height, float zNear, float zFar, float[] pMatrix) {
        // The plugin argument is unused; native code fills pMatrix from the size and the two clip
        // distances.
        TARMarkerNative.tarGetProjectionMatrix(width, height, zNear, zFar, pMatrix);
    }

    /**
     * Linear scan for the lowest slot holding a value <= 0, returned as a 1-based id, or -1 when
     * every slot is used or the table is empty. Example: {1, 2, -1, 4} returns 3.
     */
    private int findUnusedId() {
        int result = -1;
        for (int i = 0; i < mMarkerIds.length; i++) {
            if (mMarkerIds[i] <= 0) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the stored id for the name, or -1 when the name is absent or maps to null.
     * ConcurrentHashMap rejects null keys, so a null name throws NullPointerException.
     */
    private int findIdByName(String name) {
        if (mDescriptionStoreByName.containsKey(name)) {
            MarkerDescription desc = mDescriptionStoreByName.get(name);
            if (desc != null) {
                return desc.getId();
            }
        }
        return -1;
    }

    /**
     * Carries one command code and its parameter map to ThreadExecutor; run dispatches on the code
     * and does the work on that executor's thread.
     */
    private class Job extends ThreadExecutor.ThreadExecutorJob {

        private static final String TAG = "NetDataJob";

        private Job(int action, Map<String, Object> params) {
            super(action, params);
        }

        @Override
        public void run() {
            Log.e(getClass().getSimpleName(), "cmd & tid  : " + mAction + " " + Process.myTid());
            switch (mAction) {
                case CMD_TAR_ADD_MARKER: {
                    final MarkerDescription d = (MarkerDescription) mParams.get("obj");
                    if (d != null) {
                        if (addMarkerImpl(d) == MARKER_RET_OK) {
                            // The callback goes to the single-thread executor, so the listener
                            // runs apart from the job thread and add and delete notifications
                            // arrive in the order they were posted.
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mHelper.onMarkerAdded(d);
                                }
                            });
                        }
                    }
                    break;
                }
                case CMD_TAR_DELETE_MARKER: {
                    // The description is looked up before removeMarkerImpl takes it out of the
                    // store; after that call there would be nothing left to pass to the callback.
                    int id = (Integer) mParams.get("id");
                    MarkerDescription des = null;
                    for (MarkerDescription value : mDescriptionStoreByName.values()) {
                        if (value.getId() == id) {
                            des = value;
                            break;
                        }
                    }
                    if (removeMarkerImpl(id) == MARKER_RET_OK) {
                        // A delete for an id with no stored description still runs natively but
                        // sends no callback.
                        if (des != null) {
                            final MarkerDescription d = des;
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mHelper.onMarkerDeleted(d);
                                }
                            });
                        }
                    }
                    break;
                }
                case CMD_TAR_CLEAN_FEATURES: {
                    cleanFeaturesImpl((String) mParams.get("dir"));
                    break;
                }
                case CMD_TAR_SET_MARKER_ENABLE: {
                    int id = (Integer) mParams.get("id");
                    boolean isEnabled = (Boolean) mParams.get("enabled");
                    setMarkerEnabledImpl(id, isEnabled);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public Frame GetTinyEmptyFrame(ImageFrame frame) {
        List<ARRecognition> recognizations = null;
        ImageFrame lastFrame = frame;
        byte[] emptyTiny = TARMarkerNative.getNativeTinyFrame(frame.getData(), frame.getWidth(), frame.getHeight(), frame.getFormat());
        if (emptyTiny != null && emptyTiny.length > 0) {
            lastFrame = ImageFrame.createBuilder(frame)
                    .setHasTinyFrame(true)
                    .setTinyFrameData(emptyTiny)
                    .setTinyFrameWidth(frame.getWidth())
                    .setTinyFrameHeight(frame.getHeight())
                    .build();
        }
        return Frame.fromNativeResult(recognizations, lastFrame, null);
    }

    @Override
    public void initialize() {
        // The native layer receives mMarkerIds here, through the verifying initializer when flag
        // 268 is set and the plain one otherwise; both get the string under key 66305 and the
        // integers under keys 514 and 515.
        if (mConfig.get().isEnabled(268)) {
            // auth engine
            TARMarkerNative.tarInitializeVerify(mContextRef.get(),
                    mConfig.get().getStringValue(770),
                    mConfig.get().getStringValue(771),
                    mConfig.get().getStringValue(66305),
                    mConfig.get().getIntegerValue(514),
                    mConfig.get().getIntegerValue(515),
                    mMarkerIds);
        } else {
            TARMarkerNative.tarInitialize(
                    mConfig.get().getStringValue(66305),
                    mConfig.get().getIntegerValue(514),
                    mConfig.get().getIntegerValue(515),
                    mMarkerIds);
        }
        // The cloud manager is obtained only when both flags are set; otherwise mCloudManager
        // stays null.
        if (mConfig.get().isEnabled(258) && mConfig.get().isEnabled(65795)) {
            mCloudManager = CloudManager.getInstance();
            mCloudManager.releaseCloudManager();
        }
    }

    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorData) {
    }

    @Override
    public Frame onFrame(ImageFrame frame) {
        // Native tracking processes the frame before any marker pose is read for it.
        TARMarkerNative.tarOnFrameV2(frame.getWidth(), frame.getHeight(), frame.getData(), frame.getFormat());
        List<ARRecognition> recognizations = new ArrayList<ARRecognition>();
        for (int i = 0; i < mConfig.get().getIntegerValue(66049); i++) {
            // Only slots holding a positive id are queried; a nonzero result from the transform
            // call leaves that marker out of this frame's recognitions.
            if ((mMarkerIds != null) && (mMarkerIds[i] > 0)) {
                float[] pose_mat = new float[16];
                float[] corners = new float[8];
                if (TARMarkerNative.tarGetMarkerTransformAndScreenV(mMarkerIds[i], pose_mat, corners) == 0) {

                    // The type comes from the description stored with this id; a marker with no
                    // stored description is reported as type 1.
                    int markerType = -1;
                    for (MarkerDescription value : mDescriptionStoreByName.values()) {
                        if (value.getId() == mMarkerIds[i]) {
                            markerType = value.getType();
                            break;
                        }
                    }
                    if (markerType == -1) {
                        markerType = 1;
                    }

                    MarkerRecognition rec = new MarkerRecognition(pluginId(), pluginName(), mMarkerIds[i], markerType, pose_mat, corners);
                    recognizations.add(rec);
                }
            }
        }
        {
            if (mCloudManager != null) {
                // The cloud manager is initialised lazily on a frame while flag 131334 is off;
                // with that flag on, a manager that is not yet initialised skips all cloud work
                // below.
                if (!mCloudManager.isInitialized() && !mConfig.get().isEnabled(131334)) {
                    mCloudManager.init(mContextRef.get(), mConfig.get());
                }

                if (mCloudManager != null) {
                    if (mCloudManager.isInitialized()) {
                        // A cloud request is considered only when no marker was recognised in this
                        // frame and the previous request has reported finished. Example: with a
                        // gap value of 1000, a frame 800 ms after the last attempt is skipped,
                        // while one 1200 ms after it proceeds.
                        if (recognizations.size() == 0 && mLastCloudRequestFinished) {
                            long curTime = System.currentTimeMillis();
                            if (curTime - mLastCloudRequestTime > mConfig.get().getIntegerValue(131585)) {
                                if (mConfig.get().isEnabled(131336)) {
                                    try {
                                        // The frame bytes are sent labelled as NV21, with the
                                        // width and height taken from config keys 514 and 515.
                                        mCloudManager.requestCloudRecognization(frame.getData(), ImageFormat.NV21, mConfig.get().getIntegerValue(514),
                                                mConfig.get().getIntegerValue(515), new CloudSyncRequestListener());
                                    } catch (Exception e) {
                                        Log.e("Session", "request error", e);
                                    }
                                }
                                // The time is recorded even when flag 131336 blocks the request or
                                // the request throws, so the gap counts attempts and not only
                                // requests actually sent.
                                mLastCloudRequestTime = curTime;
                            }
                        }
                    }
                }
            }
        }
        return Frame.fromNativeResult(recognizations, frame, null);
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
        // Native tracking is released first, then the callback executor is shut down; callbacks
        // already queued still run. The cloud is stopped only if it was initialised.
        TARMarkerNative.tarRelease();
        mExecutor.shutdown();
        if (mCloudManager != null) {
            if (mCloudManager.isInitialized()) {
                mCloudManager.stopCloud();
            }
        }
    }

    @Override
    public void startProfiler() {
        // Profiler calls do nothing when native code reports no profiler support.
        if (TARMarkerNative.tarProfilerSupported()) {
            TARMarkerNative.tarStartProfiler();
        }
    }

    @Override
    public void stopProfiler() {
        if (TARMarkerNative.tarProfilerSupported()) {
            TARMarkerNative.tarStopProfiler();
        }
    }

    @Override
    public int pluginId() {
        // Used as the plugin id of every MarkerRecognition and as the helper's appId.
        return 1;
    }

    @Override
    public String pluginName() {
        return "marker";
    }
}
