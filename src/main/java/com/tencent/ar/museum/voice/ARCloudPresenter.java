/*
 * Links cloud recognition results with the local marker tracker. arCloudRecResult parses cloud
 * JSON into ARInfo entries keyed by marker file name, and museumCloudResult completes those
 * entries with video or model data. The tracker callbacks (arMarkerAdded, arFound, arLost) reach
 * the entries through the marker id-to-name table to start video, reset the overlay and toggle
 * scanning. CloudEngineRenderer, CloudMessageHandler and PoseUpdateTask read and write the public
 * fields directly and post view work through handler. Message 2 on handler drives cloud retries
 * every 5000 ms until a usable result cancels them; handler, engine, videoView and activity are
 * used without null checks, so they must be assigned before any callback runs.
 */
package com.tencent.ar.museum.voice;

import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.camera.ui.PreviewSurfaceView;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.component.protocol.qjce.AntiqueDetail;
import com.tencent.ar.museum.component.protocol.qjce.DeviceDetail;
import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;
import com.tencent.ar.museum.component.protocol.qjce.PaintingDetail;
import com.tencent.ar.museum.component.protocol.qjce.ScenerySpotDetail;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.bean.ARInfoResult;
import com.tencent.ar.museum.model.bean.MuseumCloudDetail;
import com.tencent.ar.museum.model.content.RecordEngine;
import com.tencent.ar.museum.ui.activities.ARCloudActivity;
import com.tencent.ar.museum.ui.widget.VideoTextureRenderer;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.JsonUtil;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.ShareContract;
import com.tencent.tar.application.engine.CloudResultListener;
import com.tencent.tar.application.engine.MarkerEngineHelper;
import com.tencent.tar.application.engine.TAREngine;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.camera.CameraProvider;
import com.tencent.tar.cloud.museum.MuseumCloudResultListener;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.marker.MarkerDescription;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ARCloudPresenter extends ValueCell
        implements ShareContract.Presenter,
        ConnectivityRegistry.ConnectivityListener,
        CloudResultListener,
        MarkerEngineHelper.MarkerEngineListener,
        MuseumCloudResultListener
{

    private static final String TAG = "ARCloudPresenter";

    public Map<String, Object> extras = null;

    public ShareContract.View2 view;
    public ARCloudActivity activity;
    /**
     * Posts view updates to its Looper's thread and carries message 2, the cloud retry tick that
     * scheduleCloudRetry queues and cancelCloudRetry removes.
     */
    public Handler handler;

    public TAREngine engine;

    public PreviewSurfaceView preview;
    public Vibrator vibrator;

    /**
     * View size in pixels, used to map camera coordinates into view space and to size the centered
     * model frame; both stay 0 until assigned.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Tracker marker id to marker name, filled by arMarkerAdded and removed per id by
     * arMarkerDeleted; the name is the key into arInfos.
     */
    SparseArray<String> markerNames = new SparseArray<>();
    /**
     * ARInfo per marker file name (picNameID plus ".jpg"), written by arCloudRecResult, completed
     * by museumCloudResult and read by the renderer.
     */
    Map<String, ARInfo> arInfos = new HashMap<>();
    /**
     * Decimal string of a picId to its marker file name, so a painting detail that carries only
     * its id can find the matching arInfos entry.
     */
    private Map<String, String> markerNameByPicId = new HashMap<>();
    /**
     * showDetail returns early while this is true, so the detail screen opens at most once until
     * something resets it.
     */
    public boolean detailShown = false;
    public ARInfo currentInfo = null;
    /**
     * True while no marker is tracked; the renderer runs motion detection only then. arFound, the
     * renderer and non-painting details clear it, and arLost sets it again.
     */
    public boolean scanning = true;
    /**
     * Video URL last handed to videoView; arFound compares against it to restart the same video
     * instead of preparing it again.
     */
    public String lastMetaUrl = "";
    public int pendingIndex = -1;

    public VideoTextureRenderer videoView = null;
    public GLImage imageRenderer = null;

    /**
     * Monitor the renderer holds while drawing videoView.
     */
    Object lock = new Object();

    /**
     * Feeds camera frames from preview to the engine, with the frame size read from engine config
     * keys 515 (height) and 514 (width); no inertial provider is given.
     */
    public ExternalDataProvider dataProvider = new ExternalDataProvider() {
        @Override
        public CameraProvider getCameraProvider() {
            return preview.getFrameProvider();
        }

        @Override
        public int getFrameHeight() {
            return engine.getConfig().getIntegerValue(515);
        }

        @Override
        public int getFrameWidth() {
            return engine.getConfig().getIntegerValue(514);
        }

        @Override
        public InertialProvider getInertialProvider() {
            return null;
        }

        @Override
        public boolean selfControl() {
            return false;
        }
    };

    /**
     * The view passes through Preconditions.requireNonNull before the presenter registers itself
     * with setPresenter.
     */
    public ARCloudPresenter(ShareContract.View2 view) {
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
    }

    /**
     * 解析云识别结果，记录AR信息
     */
    @Override
    public void arCloudRecResult(String result) {
        Logger.log(TAG, "arCloudRecResult=" + result);

        ARInfo arInfo = null;

        if (!TextUtils.isEmpty(result)) {
            // Retrievals take precedence: the first retrieval entry is used if any exist,
            // otherwise the first marker entry; later entries are ignored.
            ARInfoResult cloudResult = JsonUtil.fromJson(result, ARInfoResult.class);

            ArrayList<ARInfoResult.ARRetrievalInfo> retrievals = cloudResult.getvRetrievalInfo();
            if (retrievals != null && retrievals.size() > 0) {
                ARInfoResult.ARRetrievalInfo first = retrievals.get(0);
                arInfo = new ARInfo();

                double prob;
                String id;

                // The string from extractFirstNumber becomes picId through Integer.valueOf; an
                // empty string discards the whole result.
                id = CommonUtil.extractFirstNumber(first.getsLabel());

                if (!TextUtils.isEmpty(id)) {
                    prob = first.getdProb();

                    arInfo.setPicId(Integer.valueOf(id));
                    arInfo.setiClass(first.getiClass());
                    arInfo.setdProb(prob);
                } else {
                    arInfo = null;
                }
            } else {
                ArrayList<ARInfoResult.ARCloudMarkerInfo> marker = cloudResult.getvMarker();
                if (marker != null && marker.size() > 0) {
                    String meta = marker.get(0).getvMetaData();

                    if (TextUtils.isEmpty(meta)) {
                        arInfo = null;
                    } else {
                        // Marker metadata is Base64 text decoded into ARInfo JSON; the marker's
                        // URL and sTid are copied onto it and iClass is forced to 30001 with
                        // probability 1, so the indexing branch below always stores it.
                        byte[] metaRaw = Base64.decode(meta, Base64.DEFAULT);
                        String metaJson = new String(metaRaw);
                        arInfo = JsonUtil.fromJson(metaJson, ARInfo.class);
                        arInfo.setsUrl(marker.get(0).getsUrl());
                        arInfo.setPicNameID(marker.get(0).getsTid());
                        arInfo.setiClass(30001);
                        arInfo.setdProb(1);
                    }
                }
            }
        }

        // Any non-null result, including a retrieval hit that is not class 30001, turns cloud work
        // off and stops the retry tick.
        if (arInfo != null) {
            Logger.log(TAG, "arCloudRecResult arInfo=" + arInfo.toString());

            // Only class 30001 entries are indexed. For example, picNameID "abc" and picId 7 store
            // arInfos["abc.jpg"] and markerNameByPicId["7"] = "abc.jpg"; arFound finds the entry
            // only if the tracker reports the same name through arMarkerAdded.
            if (arInfo.getiClass() == 30001) {
                final String fullName = arInfo.getPicNameID() + ".jpg";
                arInfos.put(fullName, arInfo);
                markerNameByPicId.put(arInfo.getPicId() + "", fullName);

                Logger.log(TAG, "MarkerDatas=" + arInfo.getPicNameID() + ",arInfo=" + arInfo.toString()
                        + ",MarkerKey="+markerNames.size());
            }

            cancelCloudRetry();
        }
    }

    @Override
    public void onConnected(NetworkInfo2 networkInfo) {
        Logger.log(TAG, "onConnected:APN=" + networkInfo);
        // The instanceof test also skips a null activity, since the field is already typed
        // ARCloudActivity.
        if (activity instanceof ARCloudActivity) {
            activity.onNetworkConnected();
        }
    }

    @Override
    public void onConnectivityChanged(NetworkInfo2 oldNetwork, NetworkInfo2 newNetwork) {
        Logger.log(TAG, "onConnectivityChanged:APN1=" + oldNetwork + ",APN2=" + newNetwork);
    }

    @Override
    public void onDisconnected(NetworkInfo2 networkInfo) {
        Logger.log(TAG, "onDisconnected:APN=" + networkInfo);
        // The error is shown only if no network is left after the disconnect.
        if (!NetworkDetector.isNetworkAvailable()) {
            view.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
        }
    }


    @Override
    public void onMuseumImageSetsReady(boolean result) {
        // Config flag 131334 is disabled regardless of the result value.
        engine.getConfig().disable(131334);
    }

    @Override
    public void arFound(final int id) {
        Log.d(TAG, "arFound: " + id);
        // The id goes through markerNames to an arInfos key; an unknown id or a missing entry is
        // ignored and leaves scanning as it was.
        String marker = markerNames.get(id);
        final ARInfo arInfo = arInfos.get(markerNames.get(id));
        Log.d(TAG, "arFound: marker=" + marker + ",arInfo=" + arInfo);
        if (arInfo != null) {
            scanning = false;

            // Only type 2 entries act here; museumCloudResult sets that type when the painting has
            // a video URL. The marker state refresh runs on the handler's thread.
            if (arInfo.getArType() == 2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.refreshMarkerState();
                    }
                });

                final String meta = arInfo.getMetaUrl();
                if (!TextUtils.isEmpty(meta)) {
                    videoView.autoPlay = true;
                    // A new URL loads and prepares the renderer and takes the entry's background
                    // color; the same URL as last time only resumes it with start.
                    if (!meta.equals(lastMetaUrl)) {
                        videoView.setAssetPath(arInfo.getMetaUrl(), 0);
                        videoView.prepare(new VideoTextureRenderer.VideoReadyCallback(videoView));
                        Log.e("GLVideoTextrue", "MediaState.PREPARING ");
                        videoView.clearColor = arInfo.getVideoBgColor();
                    } else {
                        videoView.start();
                    }

                    lastMetaUrl = meta;
                }
            }
        }
    }

    @Override
    public void arLost(int id) {
        Log.d(TAG, "arLost: " + id);

        // Undoes arFound: cloud work resumes without queuing a retry tick, scanning restarts, the
        // jump view returns to its default frame, and the video pauses with autoPlay off.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.refreshMarkerState();
            }
        });
        engine.setCloudWorkingStatus(true);
        scanning = true;
        resetPose();

        videoView.pause();
        videoView.autoPlay = false;
        currentInfo = null;
    }

    @Override
    public void arMarkerAdded(MarkerDescription markerDescription) {
        Log.d(TAG, "ARMarkerAdded id = " + markerDescription.getId() + ", d.name = " +
                markerDescription.getName());
        // A re-added id overwrites its old name.
        markerNames.put(markerDescription.getId(), markerDescription.getName());
    }

    @Override
    public void arMarkerDeleted(MarkerDescription markerDescription) {
        markerNames.remove(markerDescription.getId());
    }

    @Override
    public void arMotionDetectResult(boolean isDetected, int[] motionPoints, int count){

    }

    /**
     * Removing any queued message 2 before sending keeps a single tick pending;
     * CloudMessageHandler re-queues it 5000 ms after each one fires.
     */
    public void scheduleCloudRetry() {
        engine.setCloudWorkingStatus(true);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * Dropping the queued tick ends the self-requeuing loop, and cloud work is switched off.
     */
    public void cancelCloudRetry() {
        engine.setCloudWorkingStatus(false);
        handler.removeMessages(2);
    }

    /**
     * Returns early when a detail is already shown or nothing has been recognized; otherwise it
     * vibrates for 100 ms if a vibrator is set.
     */
    public void showDetail() {
        if (detailShown || currentInfo == null) {
            return;
        }

        // The local copy keeps the value read at the check, because the renderer can write
        // currentInfo from another thread.
        ARInfo tempInfo = currentInfo;
        detailShown = true;


        if (vibrator != null) {
            vibrator.vibrate(100);
        }


        ActivityLauncher.startArDetailWithTransition(activity, tempInfo, view.getShareView(), 1);
    }

    public void resetPose() {
        if (view != null) {
            // A fixed default frame of four x,y pairs, (1,1), (1,2), (2,2), (2,1), in the same
            // layout the renderer builds from marker corners.
            view.updateJumpViewFrame(new float[]{1, 1, 1, 2, 2, 2, 2, 1});
        }
    }


    @Override
    public void museumCloudResult(String result) {
        Logger.log(TAG, "museumCloudResult=" + result);

        MuseumCloudDetail cloudDetail = null;

        if (!TextUtils.isEmpty(result)) {
            cloudDetail = JsonUtil.fromJson(result, MuseumCloudDetail.class);
        }

        // An empty result leaves cloudDetail null, which schedules a retry.
        if (cloudDetail != null) {
            ARDetail arDetail = null;
            // iType selects which detail object is read: 1004 spot, 1081 antique, 1088 device,
            // 30001 painting. Any other type, or a missing object, leaves arDetail null, so no
            // history is written.
            switch (cloudDetail.iType) {
                case 1004: {
                    ScenerySpotDetail spot = cloudDetail.getStScenerySpot();
                    if (spot != null) {
                        arDetail = ARDetail.createFromSpotDetail(spot);
                    }
                    break;
                }
                case 1081: {
                    AntiqueDetail antique = cloudDetail.getStAntique();
                    if (antique != null) {
                        arDetail = ARDetail.createFromAntique(antique);
                    }
                    break;
                }
                case 1088: {
                    DeviceDetail device = cloudDetail.getStDevice();
                    if (device != null) {
                        arDetail = ARDetail.createFromDeviceDetail(device);
                    }
                    break;
                }
                case 30001: {
                    PaintingDetail painting = cloudDetail.getStPainting();
                    if (painting != null) {
                        arDetail = ARDetail.createFromPainting(painting);
                    }
                    break;
                }
                default:
                    break;
            }

            if (arDetail != null) {
                // 记录到浏览历史
                ObjectHistoryDetail history = new ObjectHistoryDetail();
                history.setIId(arDetail.id);
                history.setIShowId(arDetail.exhibitionId);
                history.setSShowTitle(arDetail.exhibitionName);
                history.setLViewTime(System.currentTimeMillis());
                history.setICollectorId(arDetail.museumId);
                history.setSCollectorName(arDetail.museumName);
                history.setSPicPreviewUrl(arDetail.picPreviewUrl);
                history.setIType(arDetail.type);

                RecordEngine recordEngine = RecordEngine.getInstance();
                Logger.log("ARRecordEngine", "insertObjectHistoryDetail  = " + history);
                // The entry is stored for the current account first, and historyId is read from
                // the entry afterwards.
                recordEngine.recordStore.insertRecord(RecordEngine.getCurrentAccount(), history);
                int historyId = history.getIId();
                // The event is posted and the record committed only when the id is positive.
                if (historyId > 0) {
                    EventBus.getDefault().post(new Message2(1057, -1, String.valueOf(historyId)));
                    ArrayList<ObjectHistoryDetail> histories = new ArrayList<>();
                    histories.add(history);
                    recordEngine.commitRecords(histories);
                }
            }

            // A painting detail neither sets currentInfo nor stops retries; it only completes the
            // arInfos entry an earlier cloud marker result created, found through
            // markerNameByPicId, so that arFound and the renderer can use it.
            if (cloudDetail.getiType() == 30001) {
                PaintingDetail info = cloudDetail.getStPainting();
                if (info != null) {
                    final String nameId = markerNameByPicId.get(info.getIId() + "");
                    if (!TextUtils.isEmpty(nameId)) {
                        final ARInfo arInfo = arInfos.get(nameId);
                        if (arInfo != null) {

                            final String meta = info.getSVideoUrl();
                            // No video URL gives type 1, which the renderer draws as a model
                            // frame; a URL gives type 2 and the video path. A negative background
                            // color keeps the previous one.
                            if (TextUtils.isEmpty(meta)) {
                                arInfo.setArType(1);
                            } else {
                                arInfo.setArType(2);
                                arInfo.setMetaUrl(meta);
                                final int color = info.getIVideoBgColor();
                                if (color >= 0) {
                                    arInfo.setVideoBgColor(color);
                                }
                            }
                            Logger.log(TAG, "museumCloudResult:ARInfo=" + arInfo);
                            // The entry was already changed in place; the put stores the same
                            // object under the same key.
                            arInfos.put(nameId, arInfo);
                        }
                    }
                }
            } else if (cloudDetail.getiType() == 1004
                    || cloudDetail.getiType() == 1081
                    || cloudDetail.getiType() == 1088) {
                // A non-painting detail has no marker to track, so a new ARInfo built from the
                // detail's type and id becomes currentInfo, retries stop and scanning ends.
                if (arDetail != null) {
                    cancelCloudRetry();

                    ARInfo arInfo = new ARInfo();
                    arInfo.setiClass(arDetail.type);
                    arInfo.picId = arDetail.id;

                    currentInfo = arInfo;
                    scanning = false;

                    // The model frame is a centered rectangle 70% of the view. For a 1000x2000
                    // view, width 700 and height 1400 give corners (150,300), (150,1700),
                    // (850,1700), (850,300), in screen coordinates starting at the top left and
                    // going counter-clockwise.
                    float width = (float) viewWidth;
                    float height = (float) viewHeight;
                    width *= 0.7F;
                    height *= 0.7F;
                    float fromW = (viewWidth - width) / 2;
                    float fromH = (viewHeight - height) / 2;
                    float toW = fromW + width;
                    float toH = fromH + height;

                    float[] rect = {fromW, fromH, fromW, toH, toW, toH, toW, fromH};

                    Log.d(TAG, "cloud result not painting");
                    view.updateModelFrame(rect);
                }
            }
        } else {
            // Any non-empty result stops the retries only when it yields a usable detail; an empty
            // one queues the next tick here.
            scheduleCloudRetry();
        }
    }

}
