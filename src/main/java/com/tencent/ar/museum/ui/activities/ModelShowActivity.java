/*
 * Shows one downloadable 3D model in a native gameplay surface and manages getting that model onto
 * the device. onCreate reads the AR detail from the intent, sets up the surface, and then loads a
 * finished local file at once, downloads straight away on Wi-Fi, or asks before downloading on
 * another network, using the two dialog listener classes. Download progress, failure and
 * completion arrive as EventBus messages in handleUIEvent, which moves the progress bar and hands
 * the verified file path to the surface. The native side calls back into onGameplayInitialized and
 * onGameplaySceneLoaded to swap between the loading overlay and the surface, and every lifecycle
 * callback is forwarded to the surface's native methods.
 */
package com.tencent.ar.museum.ui.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.component.downloader.FileDownloader;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.PayloadMessage;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.zion.gameplaywidget.GameplaySurfaceView;
import com.tencent.zion.gameplaywidget.GameplaySurfaceView$1;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelShowActivity extends BaseActivity
{
    /**
     * Set from the "ar_detail" intent extra and null if it is absent; package-private because
     * ConfirmDownloadListener reads it to start the download.
     */
    ARDetail arDetail;

    private View loadingRoot;
    private ProgressBar loadingProgress;
    private SeekBar loadingThumb;

    private GameplaySurfaceView previewView;

    /**
     * Drives the progress bar and the seek-bar thumb with the same value so they stay aligned;
     * before onCreate has found both views it does nothing.
     */
    private void setLoadingProgress(int progress) {
        if (loadingProgress != null && loadingThumb != null) {
            loadingProgress.setProgress(progress);
            loadingThumb.setProgress(progress);
        }
    }

    @Override
    public final void forceExit() {
        // Ends the whole process with status 0, not just this activity.
        System.exit(0);
    }

    /**
     * Runs on the main thread, so it may touch views directly; it receives events only while
     * registered, that is between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIEvent(PayloadMessage msg) {
        // A payload that is not a String becomes an empty key, which the check below rejects.
        final String ticket = (msg.obj instanceof String) ? (String) msg.obj : "";
        // Only messages about this activity's model pass: the key must equal the detail id as
        // text, so with id 42 only "42" is handled and events for other downloads are ignored.
        if (!TextUtils.isEmpty(ticket) && arDetail != null && ticket.equals("" + arDetail.id)) {
            // The task can be missing, for example if it was never created, so every case below
            // checks for null before using it.
            final DownloadInfo downloadInfo = DownloadProxy.getInstance().findTaskByTicket(ticket);
            Logger.log("ModelShowActivity", "msg.obj = " + msg.obj + "; msg.what = " + msg.what);
            switch (msg.what) {
                // download failed
                case 1040: {
                    if (downloadInfo != null) {
                            MyToast toast = MyToast.create(ModelShowActivity.this);
                            toast.text = getString(R.string.model_loading_failed);
                            toast.theme = MyToast.KIND_DEFAULT;
                            toast.layoutMode = MyToast.KIND_COMPACT;
                            toast.show();
                    }
                    break;
                }
                // download finished
                case 1043: {
                    if (previewView != null && downloadInfo != null) {
                        try {
                            // A finished download is used only if it passes verification;
                            // otherwise the task is restarted and the model stays unloaded.
                            if (downloadInfo.verifyDownloaded()) {
                                DownloadProxy.getInstance().completeTask(downloadInfo);
                                // Stops at 99 instead of 100; the overlay is hidden only later,
                                // when the native side reports the scene as loaded.
                                setLoadingProgress(99);
                                previewView.setModelPath(downloadInfo.localPath);
                            } else {
                                DownloadProxy.getInstance().restartTask(downloadInfo);
                            }
                        } catch (Exception e) {
                            // Any failure in verifying, completing or loading leaves the model
                            // unloaded, and a failure toast is shown.
                            e.printStackTrace();
                            MyToast toast = MyToast.create(ModelShowActivity.this);
                            toast.text = getString(R.string.model_loading_failed);
                            toast.theme = MyToast.KIND_DEFAULT;
                            toast.layoutMode = MyToast.KIND_COMPACT;
                            toast.show();
                        }
                    }
                    break;
                }
                // download progress
                case 1036: {
                    if (downloadInfo != null) {
                        // Shows the task's display progress rather than a raw byte count.
                        setLoadingProgress(downloadInfo.getDisplayProgress());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_model_show );
        // Registered before any download can be started further down in onCreate, so early
        // progress or completion events reach handleUIEvent.
        EventBus.getDefault().register(this);

        arDetail = (ARDetail) getIntent().getSerializableExtra("ar_detail");

        // Loads the stored tasks first so that the findTaskByTicket lookup below can see downloads
        // from earlier sessions.
        DownloadProxy.getInstance().loadTasksFromDb();

        loadingRoot = findViewById(R.id.model_loading_root);
        loadingProgress = (ProgressBar) findViewById(R.id.model_loading_progress);
        loadingThumb = (SeekBar) findViewById(R.id.model_loading_thumb);
        previewView = (GameplaySurfaceView)findViewById( R.id.preview_3d );
        // Puts the surface above the window and other media surfaces so the rendered model is not
        // hidden behind them.
        previewView.setZOrderOnTop(true);
        previewView.setZOrderMediaOverlay(true);

        Drawable closeDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.close));
        // The pressed-and-enabled state gets white at alpha 0xcc and every other state opaque
        // white; the empty state set matches any state, so it has to come last or the pressed
        // color would never be picked.
        DrawableCompat.setTintList(closeDrawable, new ColorStateList(new int[][]{ new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[] {}},
            new int[] {0xccffffff, 0xffffffff}));
        // backButton is inherited and can be null in layouts without one, so the tinted icon is
        // set only when it exists.
        if (backButton != null) {
            backButton.setImageDrawable(closeDrawable);
        }

        if ( previewView != null) {
            // native gameplay view setup
            Context context = previewView.getContext();
            String filesPath = context.getFilesDir().getAbsolutePath();
            String externalFilesPath = context.getExternalFilesDir(null).getAbsolutePath();
            String obbPath = context.getObbDir().getAbsolutePath();
            // The native side gets this activity, the saved state, the SDK level, the asset
            // manager and the internal, external and OBB directories so it can find its files.
            previewView.nativeOnCreate(this, savedInstanceState, Build.VERSION.SDK_INT, context.getAssets(), filesPath,
                    externalFilesPath, obbPath);
            previewView.inputDevices = new SparseArray<>();
            Log.v("GameplaySurfaceView", "Build version: " + Build.VERSION.SDK_INT);
            // InputManager's device listener needs API 16; below that inputManager stays null, and
            // onPause and onResume skip device tracking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                previewView.inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
                previewView.deviceListener = previewView.new DeviceListener((byte) 0);
            }
            previewView.orientationListener = new GameplaySurfaceView$1(previewView, context);

            if ( arDetail != null ) {
                FileDownloader.getInstance();
                String localPath = null;
                if (arDetail != null) {
                    // localPath stays empty unless a stored task finished and its file is still on
                    // disk; the empty string sends control to the download branches below.
                    localPath = "";
                    DownloadInfo findInfo = DownloadProxy.getInstance().findTaskByTicket("" + arDetail.id);
                    if (findInfo != null) {
                        String infoText = "SimpleDownloadInfo{fileType=" + findInfo.resourceType + ", downloadTicket='"
                                + findInfo.ticket + "', name='" + findInfo.name + "', iconUrl='" + findInfo.sourceUrl
                                + "', filePath='" + findInfo.localPath + "', downloadingPath='" + findInfo.downloadPath
                                + "', createTime=" + findInfo.createTime + ", downloadEndTime=" + findInfo.finishTime
                                + ", apkUrlList='" + findInfo.apkUrls + "', errorCode=" + findInfo.retryCount
                                + ", fileSize=" + findInfo.fileSize + ", fileMd5='"
                                + findInfo.errorMessage + "', downloadState=" + findInfo.state + ", response="
                                + findInfo.progress + "}";
                        Log.d("FileDownloader", "getDownloadInfo:" + infoText);
                        boolean localFileExist =  false;
                        // Only the SUCC, INSTALLING and INSTALLED states count as finished; a task
                        // in any other state is ignored even if a file exists.
                        if ((findInfo.state == AbstractDownloadInfo.TaskState.SUCC
                                || findInfo.state == AbstractDownloadInfo.TaskState.INSTALLING
                                || findInfo.state == AbstractDownloadInfo.TaskState.INSTALLED)
                                && !TextUtils.isEmpty(findInfo.localPath)) {
                            // The state alone is not enough, because the file may have been
                            // deleted after the task finished.
                            localFileExist = new File(findInfo.localPath).exists();
                        }
                        if (localFileExist) {
                            localPath = findInfo.localPath;
                        }
                    }
                }
                // A usable local copy starts at 90 percent and loads at once, with no download and
                // no event round trip.
                if (!TextUtils.isEmpty(localPath)) {
                    setLoadingProgress(90);
                    previewView.setModelPath(localPath);
                } else if (NetworkDetector.isWifi()) {
                    FileDownloader.getInstance().downloadFile(arDetail);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.model_mobile_network);
                    dialogBuilder.setMessage(R.string.model_mobile_network_cost);
                    dialogBuilder.setNegativeButton(R.string.cancel, new CancelDownloadListener(this));
                    dialogBuilder.setPositiveButton(R.string.ok, new ConfirmDownloadListener(this));
                    dialogBuilder.create().show();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no download event reaches this activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        if ( previewView != null) {
            previewView.nativeOnDestroy();
        }
    }


    /**
     * Kept by name for callers outside the Java code; runOnUiThread moves the view changes onto
     * the UI thread whatever thread calls it, showing the loading overlay while the surface is
     * hidden.
     */
    @Keep
    public void onGameplayInitialized() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                loadingRoot.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The counterpart of onGameplayInitialized: once the scene is loaded the surface is shown and
     * the overlay hidden.
     */
    @Keep
    public void onGameplaySceneLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                previewView.setVisibility(View.VISIBLE);
                loadingRoot.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if ( previewView != null) {
            previewView.nativeOnLowMemory();
        }
    }

    @Override
    protected void onPause() {
        // Orientation and input-device listening stop before the native pause, so no listener
        // events reach a paused engine.
        super.onPause();
        if ( previewView != null) {
            previewView.orientationListener.disable();
            if (previewView.inputManager != null) {
                previewView.inputManager.unregisterInputDeviceListener(previewView.deviceListener);
            }
            previewView.nativeOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( previewView != null) {
            // The native side resumes first, then the listeners are turned back on in the reverse
            // order of onPause.
            previewView.nativeOnResume();
            previewView.orientationListener.enable();
            if (previewView.inputManager != null) {
                // A null handler delivers device events on the calling thread's looper, which here
                // is the main thread.
                previewView.inputManager.registerInputDeviceListener(previewView.deviceListener, null);
                // Devices plugged in or removed while paused were not reported, so every device
                // present now is added again.
                int[] deviceIds = InputDevice.getDeviceIds();
                for (int i = 0; i < deviceIds.length; i++) {
                    previewView.addInputDevice(deviceIds[i]);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState( outState );
        // Lets the native side add its own state to the bundle it later gets back through
        // nativeOnCreate.
        if ( previewView != null) {
            previewView.nativeOnSaveInstanceState( outState );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ( previewView != null) {
            previewView.nativeOnStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( previewView != null) {
            previewView.nativeOnStop();
        }
    }

}
