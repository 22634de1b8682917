/*
 * Keeps one in-memory cache of download tasks keyed by ticket, mirrors it into a database table,
 * and drives the download library for APK, plugin and other resources. The constructor hands the
 * application context to the download manager and subscribes to local-APK and connectivity events.
 * It then loads saved tasks on a background executor and only after that starts the queue-worker
 * thread. startTask prepares a task (cancelling conflicting or older versions, choosing URLs and a
 * file name), starts it in the download manager and stores it through putTask. The shared
 * downloadListener then moves each task through its states as the library reports progress,
 * completion, failure or pause, saving it and posting EventBus messages through
 * dispatchStateEvent. Network callbacks mark active downloads as failed when the connection drops
 * or leaves Wi-Fi, and hand failed APK tasks back to the download controller when Wi-Fi returns.
 */
package com.tencent.ar.museum.component.downloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.DownloadScene;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.ResourceType;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo.TaskState;
import com.tencent.ar.museum.component.downloader.model.DownloadCache;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.callback.ApkListener;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.BasicMessage;
import com.tencent.ar.museum.component.message.PayloadMessage;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.model.database2.ArMuseumMediaTable;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.TaskExecutor;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.downloadsdk.DownloadTaskListener;
import com.tencent.downloadsdk.DownloadWriteFile;
import com.tencent.downloadsdk.SegFileWriter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public final class DownloadProxy implements ConnectivityRegistry.ConnectivityListener {
    /**
     * Lazily created singleton; getInstance builds it on first use, and that first call also
     * starts the asynchronous database load.
     */
    static DownloadProxy instance;
    /**
     * Assigned on the background executor only after loadTasksFromDb returns, so it is null until
     * the saved tasks are in the cache.
     */
    TaskQueueWorker queueWorker;
    /**
     * In-memory task cache keyed by ticket; every lookup in this class (getTaskByTicket, getTasks,
     * the counters) reads from here and never from the database.
     */
    DownloadCache downloadStore = new DownloadCache();
    ArMuseumMediaTable dbStore;
    /**
     * Volatile because it is written by the executor thread running loadTasksFromDb and read from
     * other threads; it turns true in a finally block, so it is set even when loading stops on an
     * exception.
     */
    public volatile boolean loaded = false;
    private Set<String> pendingTickets = new HashSet(5);
    /**
     * The network that was active before the last disconnect when detection is enabled.
     * onConnected compares it with the new network to decide whether to resume failed tasks. A
     * remembered Wi-Fi value decays to UNKNOWN 30 seconds after the disconnect.
     */
    NetworkInfo2 lastNetwork = NetworkInfo2.NO_NETWORK;
    private Context context = ARApplication.getInstance().getApplicationContext();
    /**
     * One listener instance is attached to every DownloadTask that startTask creates. Each
     * callback first resolves the ticket through the cache and silently ignores tickets that are
     * not there, for example callbacks arriving before loadTasksFromDb has filled the cache.
     */
    public DownloadTaskListener downloadListener = new DownloadTaskListener() {
        @Override
        public final void onExtMsg(int nType, String ticketid, String strExtMsg) {
        }

        @Override
        public final void onTaskAlreadyCompleted(int nType, String ticketid, String savePath) {
            // Reported when the target file already exists; it is handled like onTaskSucceed,
            // except that progress is not forced to full here.
            Logger.log("DownloadProxy", "onTaskAlreadyCompleted.type:" + nType + ",ticketid:" + ticketid + ",savePath:" + savePath);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            if (task != null) {
                // Clears the ticket from DownloadController's throttleKeys; the start, success,
                // already-completed and pause callbacks all do this, while failure only does it
                // for APK tasks.
                DownloadController.getInstance().throttleKeys.remove(ticketid);
                task.downloadPath = savePath;
                // APK tasks stop at COMPLETE, while plugin and other resources go straight to
                // SUCC; a type outside these three keeps its previous state.
                if (task.resourceType == ResourceType.APK) {
                    task.state = TaskState.COMPLETE;
                } else if (task.resourceType == ResourceType.PLUGIN) {
                    task.state = TaskState.SUCC;
                } else if (task.resourceType == ResourceType.OTHER) {
                    task.state = TaskState.SUCC;
                }
                task.retryCount = 0;
                // The event is always dispatched as COMPLETE, even when the stored state is SUCC,
                // so listeners get the same message for every resource type.
                DownloadProxy.dispatchStateEvent(task, TaskState.COMPLETE);
                DownloadProxy.this.dbStore.save(task);
            }
        }

        @Override
        public final void onTaskSizeDetermined(int nType, String ticketid, long nTotalTaskSize) {
            Logger.log("DownloadProxy", "onTaskSizeDetermined.type:" + nType + ",ticketid:" + ticketid + ",length:" + nTotalTaskSize);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            // Sets the total only when it is still unknown (no progress object or total <= 0). For
            // example, a total of 0 becomes 5,000,000, while a total already taken from fileSize
            // in startTask is left as it is.
            if (task != null && (task.progress == null || task.progress.total <= 0)) {
                if (task.progress == null) {
                    task.progress = new DownloadInfo.Progress();
                }
                task.progress.total = nTotalTaskSize;
            }
        }

        @Override
        public final void onTaskSucceed(int nType, String ticketid, String savePath) {
            Logger.log("DownloadProxy", "onTaskSucceed.type:" + nType + ",ticketid:" + ticketid + ",savePath:" + savePath);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            if (task != null) {
                DownloadController.getInstance().throttleKeys.remove(ticketid);
                task.downloadPath = savePath;
                if (task.resourceType == ResourceType.APK) {
                    task.state = TaskState.COMPLETE;
                } else if (task.resourceType == ResourceType.PLUGIN) {
                    task.state = TaskState.SUCC;
                } else if (task.resourceType == ResourceType.OTHER) {
                    task.state = TaskState.SUCC;
                }
                task.retryCount = 0;
                // Copies total into downloaded so progress shows as full; this relies on progress
                // being non-null, which startTask guarantees before any download begins.
                task.progress.downloaded = task.progress.total;
                DownloadProxy.dispatchStateEvent(task, TaskState.COMPLETE);
                DownloadProxy.this.dbStore.save(task);
            }
        }

        @Override
        public final void onTaskFailed(int nType, String ticketid, int nError, byte[] extInfo, String savePath) {
            Logger.log("DownloadProxy", "onTaskFailed.type:" + nType + ",ticketid:" + ticketid + ",errorCode:" + nError + ",savePath:" + savePath);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            if (task != null) {
                // Retries instead of failing only for tasks with sllUpdate == 1, and only for
                // error codes strictly between -600 and -400 or exactly -10. For example, -404 and
                // -500 retry, but -400 and -600 do not. On retry the task's state, retryCount and
                // database row are left untouched.
                if (task.sllUpdate == 1 && (nError < -400 && nError > -600 || nError == -10)) {
                    DownloadController.getInstance();
                    DownloadController.retry(ticketid);
                } else {
                    if (task.resourceType == ResourceType.APK) {
                        // Only APK tasks release their throttle key on failure; plugin and other
                        // tasks keep it.
                        DownloadController.getInstance().throttleKeys.remove(ticketid);
                    }
                    task.state = TaskState.FAIL;
                    DownloadProxy.dispatchStateEvent(task, TaskState.FAIL);
                    // On failure retryCount holds the library's error code, whereas every other
                    // callback resets it to 0.
                    task.retryCount = nError;
                    DownloadProxy.this.dbStore.save(task);
                }
            }
        }

        @Override
        public final void onTaskPaused(int type, String ticketid) {
            Logger.log("DownloadProxy", "onTaskPaused.type:" + type + ",ticketid" + ticketid);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            if (task != null) {
                DownloadController.getInstance().throttleKeys.remove(ticketid);
                // Only QUEUING or DOWNLOADING tasks become PAUSED. A task already marked FAIL by
                // failTaskByTicket, or already PAUSED by pauseTask, keeps its state, so the pause
                // that those methods request does not overwrite it or post a second event.
                if (task.state == TaskState.QUEUING || task.state == TaskState.DOWNLOADING) {
                    task.state = TaskState.PAUSED;
                    task.retryCount = 0;
                    DownloadProxy.dispatchStateEvent(task, TaskState.PAUSED);
                    DownloadProxy.this.dbStore.save(task);
                }
            }
        }

        @Override
        public final void onTaskReceived(int type, String ticketid, long totalLength, long length, double speed) {
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            Logger.log("DownloadProxy", "onTaskReceived.type:" + type + ",ticketid:" + ticketid + ",totallength:" + totalLength + ",length:" + length + ",speed:" + speed);
            if (task != null) {
                // The 1037 message goes out once, on the first progress report after a
                // non-downloading state; later reports see DOWNLOADING and skip it.
                if (task.resourceType == ResourceType.APK && task.state != TaskState.DOWNLOADING) {
                    EventBus.getDefault().post(new BasicMessage(1037, ticketid));
                }
                // Progress reports update only the in-memory task and post an event; unlike the
                // other callbacks they do not write to the database.
                task.state = TaskState.DOWNLOADING;
                task.retryCount = 0;
                // The downloaded and total values come straight from the library on each report,
                // overwriting whatever onTaskSizeDetermined or startTask set.
                task.progress.downloaded = length;
                task.progress.total = totalLength;
                task.progress.speedText = CommonUtil.formatSpeed(speed);
                // The temp file's time, which loadTasksFromDb checks before resuming after a restart
                task.progress.lastModified = new File(task.downloadPath + SegFileWriter.TEMP_FILE_SUFFIX).lastModified();
                DownloadProxy.dispatchStateEvent(task, TaskState.DOWNLOADING);
            }
        }

        @Override
        public final void onTaskStarted(int nType, String ticketid) {
            Logger.log("DownloadProxy", "onTaskStarted.type:" + nType + ",ticketid:" + ticketid);
            DownloadInfo task = DownloadProxy.this.getTaskByTicket(ticketid);
            // Marks the task DOWNLOADING and saves it, but posts no dispatchStateEvent; only APK
            // tasks get the 1035 message.
            if (task != null) {
                DownloadController.getInstance().throttleKeys.remove(ticketid);
                task.state = TaskState.DOWNLOADING;
                task.retryCount = 0;
                if (task.resourceType == ResourceType.APK) {
                    EventBus.getDefault().post(new BasicMessage(1035, ticketid));
                }
                DownloadProxy.this.dbStore.save(task);
            }
        }
    };
    private Dialog dialog = null;
    private LocalApkChangeListener localAppCallback = new LocalApkChangeListener();

    /**
     * Ordering used by failActiveTasks to decide the order in which active tasks are failed and
     * paused. It compares states by TaskState declaration order and breaks ties by time, newest
     * first.
     */
    static final class TaskComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            DownloadInfo task1 = (DownloadInfo) obj;
            DownloadInfo task2 = (DownloadInfo) obj2;
            // Same state: complete-type tasks (see isCompleteState) sort by finishTime descending,
            // all others by queueTime descending.
            int compare = task1.state.compareTo(task2.state);
            if (compare == 0) {
                if (DownloadProxy.isCompleteState(task1)) {
                    return Long.valueOf(task2.finishTime).compareTo(Long.valueOf(task1.finishTime));
                }
                return Long.valueOf(task2.queueTime).compareTo(Long.valueOf(task1.queueTime));
            } else if (compare < 0) {
                if (!DownloadProxy.isCompleteState(task2)) {
                    return Long.valueOf(task2.queueTime).compareTo(Long.valueOf(task1.queueTime));
                }
                if (DownloadProxy.isCompleteState(task1)) {
                    return Long.valueOf(task2.finishTime).compareTo(Long.valueOf(task1.finishTime));
                }
                return task1.state.compareTo(task2.state);
            } else {
                // task1's state comes later. An incomplete task1 sorts by queueTime newest first
                // regardless of task2; two complete-type tasks sort by finishTime; a complete
                // task1 against an incomplete task2 keeps the state order.
                if (!DownloadProxy.isCompleteState(task1)) {
                    return Long.valueOf(task2.queueTime).compareTo(Long.valueOf(task1.queueTime));
                }
                if (DownloadProxy.isCompleteState(task2)) {
                    return Long.valueOf(task2.finishTime).compareTo(Long.valueOf(task1.finishTime));
                }
                return task1.state.compareTo(task2.state);
            }
        }
    }

    /**
     * A LinkedBlockingQueue that consumes itself on a dedicated thread. run waits on lock while
     * the queue is empty, so whoever adds an item must also notify lock, or the item stays until
     * some other wake-up. PAUSED items pause their ticket, and DOWNLOADING items are handed to
     * DownloadController.onTaskUpdated.
     */
    private final class TaskQueueWorker extends LinkedBlockingQueue<QueueItem> implements Runnable {
        private Object lock;

        private TaskQueueWorker() {
            this.lock = new Object();
        }

        @Override
        public final void run() {
            while (true) {
                synchronized (this.lock) {
                    // The size check sits in a loop so that a wake-up with nothing queued goes
                    // back to waiting instead of blocking inside take while holding the lock.
                    while (size() == 0) {
                        try {
                            this.lock.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        QueueItem queueItem = take();
                        if (queueItem != null) {
                            // Items with any other state are taken and dropped without effect.
                            if (queueItem.state == TaskState.PAUSED) {
                                if (queueItem.task != null) {
                                    DownloadProxy.this.pauseTask(queueItem.task.ticket);
                                }
                            } else if (queueItem.state == TaskState.DOWNLOADING) {
                                DownloadController.getInstance().onTaskUpdated(queueItem.task);
                            }
                        }
                    } catch (InterruptedException e2) {
                        // An interrupt is only printed; the outer loop continues, so this thread
                        // never ends.
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reacts to the local APK manager's check results. For state 1 it cleans up downloaded
     * packages and marks the matching task installed; for state 2 it only posts 1045 with the
     * package name; any other state does nothing.
     */
    private final class LocalApkChangeListener extends ApkListener.EmptyApkListener {
        private LocalApkChangeListener() {
        }

        @Override
        public final void onApkChecked(LocalApkInfo apk, int state) {
            String reportedTicket = "";
            if (apk != null && !TextUtils.isEmpty(apk.packageName)) {
                // Snapshot of the APK list from downloadStore.apps; changes to the cache after
                // this call are not seen by either loop below.
                ArrayList<DownloadInfo> tasks = DownloadProxy.getInstance().getTasks(ResourceType.APK,
                        false);
                if (state == 1) {
                    DownloadInfo matchedTask = null;
                    boolean deleted = false;

                    // The first match must agree on package name, versionCode and grayVersionCode;
                    // only that exact task's downloaded file is deleted through the download
                    // manager.
                    for (DownloadInfo task : tasks) {
                        if (task.packageName.equals(apk.packageName)
                                && task.versionCode == apk.versionCode
                                && task.grayVersionCode == apk.grayVersionCode) {
                            deleted = true;
                            matchedTask = task;
                            break;
                        }
                    }

                    String ticket = null;
                    if (matchedTask != null) {
                        ticket = matchedTask.ticket;
                        DownloadProxy.this.showInstalledToast(matchedTask.name);
                        DownloadManager.getInstance().delete(matchedTask.getPriorityLevel(), ticket);
                    }

                    // With no exact task, the file recorded in the local APK registry for that
                    // package, version and gray version is removed instead. The toast appears only
                    // if the file existed and was actually deleted.
                    if (apk != null && !deleted) {
                        LocalApkInfo queryApkInfo = LocalApkManager.getInstance()
                                .queryApkInfo(apk.packageName, apk.versionCode,
                                        apk.grayVersionCode);
                        if (!(queryApkInfo == null ||
                                TextUtils.isEmpty(queryApkInfo.localFilePath))) {
                            File file = new File(queryApkInfo.localFilePath);
                            if (file.exists() && file.delete()) {
                                DownloadProxy.this.showInstalledToast(queryApkInfo.appName);
                            }
                        }
                    }

                    // Mark the matching task as installed and report its ticket
                    DownloadInfo installedTask = null;
                    // This second search ignores grayVersionCode. For example, with version-5
                    // tasks for gray 0 and gray 2 and an installed gray 2, it takes whichever
                    // version-5 task comes first in the list, which need not be the one deleted
                    // above.
                    for (DownloadInfo task : tasks) {
                        if (task.packageName.equals(apk.packageName) &&
                                task.versionCode == apk.versionCode) {
                            installedTask = task;
                            break;
                        }
                    }
                    if (installedTask != null) {
                        ticket = installedTask.ticket;
                        // Only INSTALLING or SUCC tasks become INSTALLED, but the matched task is
                        // stored and saved through updateTask whatever its state.
                        if (installedTask.state == TaskState.INSTALLING ||
                                installedTask.state == TaskState.SUCC) {
                            installedTask.state = TaskState.INSTALLED;
                        }
                        DownloadProxy.getInstance().updateTask(installedTask);
                        reportedTicket = ticket;
                    }

                    // Posts 1046 with the matched ticket, or with an empty string when no task
                    // matched, then 1044 with the package name.
                    EventBus.getDefault().post(new BasicMessage(1046, reportedTicket));
                    EventBus.getDefault().post(new BasicMessage(1044, apk.packageName));
                } else if (state == 2) {
                    EventBus.getDefault().post(new BasicMessage(1045, apk.packageName));
                }
            }
        }
    }

    /**
     * Pairs a task with the action the queue worker should take for it: PAUSED or DOWNLOADING.
     */
    private final class QueueItem {
        DownloadInfo task;
        TaskState state;
    }

    /**
     * The listeners are registered before the asynchronous load, so local-APK, network or download
     * callbacks arriving early find an empty cache; the per-ticket lookups then return null and
     * the callbacks do nothing.
     */
    private DownloadProxy() {
        // The download manager gets the application context only when it has none, so a context
        // set elsewhere first is kept.
        if (DownloadManager.getInstance().getAppContext() == null) {
            DownloadManager.getInstance().setAppContext(this.context);
        }
        ARApplication.getInstance();
        this.dbStore = new ArMuseumMediaTable((byte) 0);
        if (this.localAppCallback != null) {
            LocalApkManager instance = LocalApkManager.getInstance();
            Logger.d("TT", "register callback");
            instance.addListener(this.localAppCallback);
        }
        NetworkMonitor.getInstance().addListener(this);
        // Loading the database and starting the worker run on TaskExecutor, so getInstance returns
        // before tasks are available; callers can check loaded or wait for the 1054 message posted
        // at the end of the load.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                DownloadProxy.this.loadTasksFromDb();
                DownloadProxy.this.queueWorker = new TaskQueueWorker();
                Thread thread = new Thread(DownloadProxy.this.queueWorker);
                thread.setName("Thread_DownloadProxy");
                thread.start();
            }
        });
    }

    /**
     * The method is static synchronized and also locks DownloadProxy.class inside; both use the
     * same monitor, so the inner block just re-enters it. Only the first call constructs the
     * instance.
     */
    public static synchronized DownloadProxy getInstance() {
        DownloadProxy downloadProxy;
        synchronized (DownloadProxy.class) {
            if (instance == null) {
                instance = new DownloadProxy();
            }
            downloadProxy = instance;
        }
        return downloadProxy;
    }

    /**
     * Collects APK tasks that are QUEUING or DOWNLOADING; justCount does not change the result,
     * since both branches add the task.
     */
    private ArrayList<DownloadInfo> getActiveApkTasks(boolean justCount) {
        ArrayList<DownloadInfo> list = new ArrayList();
        for (String ticket : this.downloadStore.keys()) {
            if (!TextUtils.isEmpty(ticket)) {
                DownloadInfo task = this.downloadStore.get(ticket);
                if (task != null && task.resourceType == ResourceType.APK && (task.state == TaskState.QUEUING || task.state == TaskState.DOWNLOADING)) {
                    if (justCount) {
                        list.add(task);
                    } else {
                        list.add(task);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Maps a state to an EventBus message code that is the same for every resource type: PAUSED
     * 1038, FAIL 1040, COMPLETE 1043, DOWNLOADING 1036, QUEUING 1041, SUCC 1039. APK tasks are
     * sent as BasicMessage and every other type as PayloadMessage. Other states, such as INSTALLED
     * or INSTALLING, post nothing.
     */
    static void dispatchStateEvent(DownloadInfo task, TaskState newState) {
        if (task != null) {
            if (task.resourceType == ResourceType.APK) {
                if (newState == TaskState.PAUSED) {
                    EventBus.getDefault().post(new BasicMessage(1038, task.ticket));
                } else if (newState == TaskState.FAIL) {
                    EventBus.getDefault().post(new BasicMessage(1040, task.ticket));
                } else if (newState == TaskState.COMPLETE) {
                    EventBus.getDefault().post(new BasicMessage(1043, task.ticket));
                } else if (newState == TaskState.DOWNLOADING) {
                    EventBus.getDefault().post(new BasicMessage(1036, task.ticket));
                } else if (newState == TaskState.QUEUING) {
                    EventBus.getDefault().post(new BasicMessage(1041, task.ticket));
                } else if (newState == TaskState.SUCC) {
                    EventBus.getDefault()
                            .post(new BasicMessage(1039, task.ticket));
                }
            } else if (newState == TaskState.PAUSED) {
                EventBus.getDefault().post(new PayloadMessage(1038, task.ticket));
            } else if (newState == TaskState.FAIL) {
                EventBus.getDefault().post(new PayloadMessage(1040, task.ticket));
            } else if (newState == TaskState.COMPLETE) {
                EventBus.getDefault().post(new PayloadMessage(1043, task.ticket));
            } else if (newState == TaskState.DOWNLOADING) {
                EventBus.getDefault().post(new PayloadMessage(1036, task.ticket));
            } else if (newState == TaskState.QUEUING) {
                EventBus.getDefault().post(new PayloadMessage(1041, task.ticket));
            } else if (newState == TaskState.SUCC) {
                EventBus.getDefault().post(new PayloadMessage(1039, task.ticket));
            }
        }
    }

    /**
     * Returns the first APK task of the package with an equal versionCode, ignoring
     * grayVersionCode. When two gray builds of one version exist, the first in list order wins; it
     * returns null when the package has no tasks.
     */
    public final DownloadInfo getDownloadInfo(String packageName, int versionCode) {
        Logger.log("DownloadProxy",
                "getAppDownloadInfoByPV=" + packageName + ",versionCode=" + versionCode);
        List<DownloadInfo> tasks = getTasksByPackage(packageName);
        if (tasks == null || tasks.size() == 0) {
            return null;
        }
        for (DownloadInfo info : tasks) {
            if (info.resourceType == ResourceType.APK && info.versionCode == versionCode) {
                return info;
            }
        }
        return null;
    }

    /**
     * For APK with justApp false the result is a copy of downloadStore.apps. Every other
     * combination, including APK with justApp true, scans all cache keys and keeps tasks whose
     * resourceType equals resType.
     */
    public final ArrayList<DownloadInfo> getTasks(ResourceType resType, boolean justApp) {
        ArrayList<DownloadInfo> result = new ArrayList();
        if (resType == ResourceType.APK && !justApp) {
            result.addAll(this.downloadStore.apps);
        } else {
            for (String ticket : this.downloadStore.keys()) {
                if (!TextUtils.isEmpty(ticket)) {
                    DownloadInfo task = this.downloadStore.get(ticket);
                    if (task != null && task.resourceType == resType) {
                        result.add(this.downloadStore.get(ticket));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Entry point for adding, refreshing and restarting a download; a null task or an empty ticket
     * is ignored.
     */
    public final void startTask(DownloadInfo newTask) {
        if (newTask != null) {
            if (newTask.uiType == DownloadScene.NORMAL && this.dialog != null && this.dialog
                    .isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            if (!TextUtils.isEmpty(newTask.ticket)) {
                DownloadTask downloadTask;
                // A positive checkLocalInstalled result skips the download entirely. The task is
                // stored and saved, and a SUCC event is posted, but newTask.state itself is not
                // changed here.
                int localState = newTask.checkLocalInstalled();
                if (localState > 0) {
                    updateTask(newTask);
                    dispatchStateEvent(newTask, TaskState.SUCC);
                } else {
                    // When the local check returns 0 but the task was recorded as finished (SUCC,
                    // INSTALLING or INSTALLED), downloaded is reset to 0 so progress starts again
                    // from empty.
                    if (localState == 0 && (newTask.state == TaskState.SUCC ||
                            newTask.state == TaskState.INSTALLING ||
                            newTask.state == TaskState.INSTALLED) && newTask.progress != null) {
                        newTask.progress.downloaded = 0;
                    }
                    // queueTime is set only once, so a restarted task keeps its original queue
                    // position in the time-based orderings.
                    if (newTask.queueTime == 0) {
                        newTask.queueTime = System.currentTimeMillis();
                    }
                    if (newTask.progress == null) {
                        newTask.progress = new DownloadInfo.Progress();
                    }
                    newTask.progress.percent = DownloadInfo.randomLevel(newTask);
                    if (newTask.resourceType == ResourceType.APK) {
                        // A task of the same version but a different gray build is cancelled with
                        // its files (justDelLocal true) so the new build replaces it.
                        DownloadInfo sameVersionTask = getDownloadInfo(newTask.packageName,
                                newTask.versionCode);
                        if (!(sameVersionTask == null ||
                                newTask.grayVersionCode == sameVersionTask.grayVersionCode)) {
                            getInstance().cancelTask(sameVersionTask.ticket, true);
                        }

                        // Every cached task of the package with a lower versionCode is cancelled
                        // with its files. For example, starting version 12 cancels tasks for
                        // versions 10 and 11 and leaves 12.
                        List<DownloadInfo> tasks = getTasksByPackage(newTask.packageName);
                        if (tasks != null) {
                            for (DownloadInfo task : tasks) {
                                if (task.versionCode < newTask.versionCode) {
                                    getInstance().cancelTask(task.ticket, true);
                                }
                            }
                        }
                        LocalApkManager.getInstance();
                        List<LocalApkInfo> queryApkByPackageName = LocalApkManager
                                .findApksByName(newTask.packageName);
                        if (queryApkByPackageName != null && queryApkByPackageName.size() > 0) {
                            // Older local APK files of the package are deleted from disk, together
                            // with any saved task whose file name matches, through deleteTask.
                            for (LocalApkInfo localApkInfo : queryApkByPackageName) {
                                if (localApkInfo.versionCode < newTask.versionCode) {
                                    String localApkFilePath = localApkInfo.localFilePath;
                                    if (FileUtil.fileExists(localApkFilePath)) {
                                        File file = new File(localApkFilePath);
                                        String name = file.getName();
                                        Logger.log("DownloadProxy",
                                                "deleteLessVersionDownloadInfo:filePath=" +
                                                        localApkFilePath + ",fileName=" + name);
                                        DownloadInfo saveDownloadInfo = ArMuseumMediaTable
                                                .findByFileName(name);
                                        if (saveDownloadInfo != null) {
                                            Logger.log("DownloadProxy",
                                                    "deleteLessVersionDownloadInfo:saveDownloadInfo=" +
                                                            saveDownloadInfo);
                                            deleteTask(saveDownloadInfo.ticket);
                                        }
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                    // For an APK update, a cached task under the same ticket with a lower version
                    // is cancelled. That removes it from the cache, so putTask below inserts
                    // newTask as a fresh entry and returns true.
                    if (newTask.isApkUpdate()) {
                        DownloadInfo sameTicketTask = getTaskByTicket(newTask.ticket);
                        if (sameTicketTask != null && sameTicketTask.versionCode < newTask.versionCode) {
                            getInstance().cancelTask(sameTicketTask.ticket, true);
                        }
                    }
                    if (newTask.isApkUpdate() && newTask.isSllUpdate()) {
                        LocalApkManager apkManager = LocalApkManager.getInstance();
                        String packageName = newTask.packageName;
                        boolean localApkExist = false;
                        if (!TextUtils.isEmpty(packageName)) {
                            LocalApkInfo info = apkManager.getApkInfo(packageName);
                            if (info != null) {
                                String filePath = info.localFilePath;
                                if (new File(filePath).exists()) {
                                    localApkExist = true;
                                }
                            }
                        }
                        // sllUpdate is set to 0 and saved when no local APK file exists for the
                        // package and a download URL is present. onTaskFailed then never takes the
                        // retry branch for this task.
                        if (!(localApkExist || TextUtils.isEmpty(newTask.downloadUrl))) {
                            newTask.sllUpdate = 0;
                            this.dbStore.save(newTask);
                        }
                    }
                    // A COMPLETE task is never restarted here. It is verified, demoted to PAUSED
                    // if verification fails or throws, stored and saved, and the method returns
                    // without starting a download, even after demotion.
                    if (newTask.state == TaskState.COMPLETE) {
                        boolean validTask = false;
                        try {
                            validTask = newTask.verifyDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!validTask) {
                            newTask.state = TaskState.PAUSED;
                        }
                        putTask(newTask);
                        this.dbStore.save(newTask);
                        return;
                    }
                    // Plugin and other resources download from downloadUrl alone; APK tasks use
                    // the whole apkUrls list only at priority level 3, and downloadUrl otherwise.
                    List<String> urls = new ArrayList(4);
                    if (newTask.resourceType == ResourceType.PLUGIN) {
                        urls.add(newTask.downloadUrl);
                    } else if (newTask.resourceType == ResourceType.APK) {
                        if (newTask.getPriorityLevel() == 3) {
                            urls.addAll(newTask.apkUrls);
                        } else {
                            urls.add(newTask.downloadUrl);
                        }
                    } else {
                        urls.add(newTask.downloadUrl);
                    }

                    // A NORMAL-scene start first pauses the other active APK downloads of other scenes.
                    if (newTask.uiType == DownloadScene.NORMAL) {
                        // The pauses are posted to TaskExecutor, so those tasks may still be
                        // running when the new task starts below.
                        pauseActiveTasks(newTask.ticket);
                    }

                    Logger.log("DownloadProxy", "START DOWNLOAD INFO=" + newTask);
                    Map<String, String> ext = new HashMap();
                    // The extension map carries the scene's ordinal under the key B24 and goes to
                    // the library with the task.
                    ext.put("B24", "" + newTask.uiType.ordinal());

                    switch (newTask.resourceType) {
                        case APK:
                            // APK file names are package_version.apk, or package_version_gray.apk
                            // when grayVersionCode is positive. For example, package
                            // com.example.app, version 12, gray 3 gives com.example.app_12_3.apk.
                            if (newTask.grayVersionCode <= 0) {
                                downloadTask = new DownloadTask(newTask.getPriorityLevel(),
                                        newTask.ticket, newTask.appId,
                                        newTask.apkId,
                                        DownloadInfo.dirFor(newTask.resourceType),
                                        newTask.packageName + "_" + newTask.versionCode + ".apk",
                                        urls, ext);
                                break;
                            } else {
                                downloadTask = new DownloadTask(newTask.getPriorityLevel(),
                                        newTask.ticket, newTask.appId,
                                        newTask.apkId,
                                        DownloadInfo.dirFor(newTask.resourceType),
                                        newTask.packageName + "_" + newTask.versionCode + "_" +
                                                newTask.grayVersionCode + ".apk", urls, ext);
                                break;
                            }
                        // Other and plugin resources are saved under the package name itself, with
                        // no version or extension added.
                        case OTHER:
                            downloadTask = new DownloadTask(newTask.getPriorityLevel(),
                                    newTask.ticket, newTask.appId,
                                    newTask.apkId,
                                    DownloadInfo.dirFor(newTask.resourceType), newTask.packageName,
                                    urls, ext);
                            break;
                        default:
                            downloadTask = new DownloadTask(newTask.getPriorityLevel(),
                                    newTask.ticket, newTask.appId,
                                    newTask.apkId,
                                    DownloadInfo.dirFor(newTask.resourceType), newTask.packageName,
                                    urls, ext);
                            break;
                    }

                    Logger.log("DownloadProxy",
                            "start down info,save dir:" + downloadTask
                                    .mSaveDir + ",save name:" + downloadTask
                                    .mSaveName + ",info name:" + newTask
                                    .name + ",ticket:" + newTask
                                    .ticket + ",packagename:" + newTask
                                    .packageName + ",url=" + urls.get(0));
                    // A known fileSize is given to the library as the total length up front; a
                    // size of 0 or less leaves the library to find it.
                    if (newTask.fileSize > 0) {
                        downloadTask.mTotalLength = newTask.fileSize;
                    }
                    downloadTask.priority = DownloadInfo.priorityFor(newTask.resourceType, newTask
                            .uiType);
                    // downloadPath comes from the library's save path before the start.
                    // onTaskReceived appends the temp-file suffix to this path, and
                    // loadTasksFromDb validates it after a restart.
                    newTask.downloadPath = downloadTask.getSavePath();
                    downloadTask.addListener(this.downloadListener);
                    // Fewer than two active app downloads: the new one starts right away
                    boolean willDownload = getActiveApkTasks(true).size() < 2;

                    // State and events change only when the library accepts the task. The task
                    // counts as DOWNLOADING if the library already reports it downloading or fewer
                    // than two APK tasks were active before this start; otherwise it is QUEUING.
                    // For example, with two APK downloads running and no library confirmation, the
                    // new one is QUEUING.
                    if (DownloadManager.getInstance().start(downloadTask)) {
                        if (DownloadManager.getInstance().isDownloading(newTask
                                .getPriorityLevel(), newTask
                                .ticket) || willDownload) {
                            // Like onTaskReceived, the 1037 message is posted only on a transition
                            // into DOWNLOADING, so a task that was already downloading does not
                            // repeat it.
                            if (newTask.resourceType == ResourceType.APK &&
                                    newTask.state != TaskState.DOWNLOADING) {
                                EventBus.getDefault().post(new BasicMessage(1037,
                                        newTask.ticket));
                            }
                            newTask.state = TaskState.DOWNLOADING;
                            dispatchStateEvent(newTask, TaskState.DOWNLOADING);
                        } else {
                            newTask.state = TaskState.QUEUING;
                            dispatchStateEvent(newTask, TaskState.QUEUING);
                        }
                    }

                    // putTask returns true only for a ticket that was not cached. A new APK task
                    // posts 1048 with the task, preceded by 1051 when isUpdate == 1.
                    if (putTask(newTask) && newTask.resourceType == ResourceType.APK) {
                        if (newTask.isUpdate == 1) {
                            EventBus.getDefault().post(new BasicMessage(1051));
                        }
                        EventBus.getDefault().post(new BasicMessage(1048, newTask));
                    }
                    final DownloadInfo info = newTask;
                    // The database write runs on TaskExecutor, so startTask returns before the row
                    // is saved; the task captured is the same object that is in the cache.
                    Runnable saveRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            DownloadProxy.this.dbStore.save(info);
                        }
                    };
                    TaskExecutor.getInstance().execute(saveRunnable);
                }
            }
        }
    }

    /**
     * Pauses only DOWNLOADING, QUEUING or COMPLETE tasks and returns true for them. The state
     * changes to PAUSED right away, so the library's later onTaskPaused finds PAUSED and does
     * nothing more.
     */
    public final boolean pauseTask(String ticketId) {
        boolean returnValue = false;
        if (!TextUtils.isEmpty(ticketId)) {
            DownloadInfo task = getTaskByTicket(ticketId);
            if (task != null && (task.state == TaskState.DOWNLOADING || task.state == TaskState.QUEUING ||
                    task.state == TaskState.COMPLETE)) {
                DownloadManager.getInstance().pause(task.getPriorityLevel(), ticketId);
                task.state = TaskState.PAUSED;
                task.retryCount = 0;
                dispatchStateEvent(task, TaskState.PAUSED);
                this.dbStore.save(task);
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Rebuilds the cache from the database on the executor thread at startup; sorting uses
     * DownloadInfo's own ordering, so tasks enter the cache in that order.
     */
    public final void loadTasksFromDb() {
        ArrayList<DownloadInfo> savedTasks = ArMuseumMediaTable.loadAll();
        try {
            Collections.sort(savedTasks);
            for (DownloadInfo itemInfo : savedTasks) {
                // A task recorded as INSTALLED whose package is no longer installed is deleted
                // from the database and not loaded.
                if (itemInfo.state == TaskState.INSTALLED && ApkUtils.getPackageInfo(itemInfo.packageName) == null) {
                    ArMuseumMediaTable.delete(itemInfo.ticket);
                    continue;
                }
                // A missing progress object is created, and the percent is recomputed whenever it
                // is not positive.
                if (itemInfo.progress == null || itemInfo.progress.percent <= 0) {
                    if (itemInfo.progress == null) {
                        itemInfo.progress = new DownloadInfo.Progress();
                    }
                    itemInfo.progress.percent = DownloadInfo.randomLevel(itemInfo);
                }
                // No download is resumed automatically: any task saved while queuing, downloading,
                // complete or failed comes back PAUSED.
                if (itemInfo.state == TaskState.QUEUING || itemInfo.state == TaskState.DOWNLOADING ||
                        itemInfo.state == TaskState.COMPLETE || itemInfo.state == TaskState.FAIL) {
                    itemInfo.state = TaskState.PAUSED;
                }
                // Finished tasks pick up the file path from the local APK registry; when one is
                // found, updateTask puts the task in the cache and saves it at once.
                if (itemInfo.state == TaskState.SUCC || itemInfo.state == TaskState.INSTALLED) {
                    LocalApkManager.getInstance();
                    LocalApkInfo findApk = LocalApkManager.findApkInfo(itemInfo.packageName,
                            itemInfo.versionCode, itemInfo.grayVersionCode);
                    String filePath = "";

                    if (findApk != null) {
                        filePath = findApk.localFilePath;
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        itemInfo.localPath = filePath;
                        updateTask(itemInfo);
                    }
                }
                boolean needRestoreTask;
                if (itemInfo != null) {
                    // Installing or installed tasks are always kept. SUCC tasks are kept only when
                    // localPath points to an existing file. Others are kept only if the partial
                    // download file is valid against the lastModified time recorded by
                    // onTaskReceived.
                    if (itemInfo.state == TaskState.INSTALLING || itemInfo.state == TaskState.INSTALLED) {
                        needRestoreTask = true;
                    } else if (itemInfo.state != TaskState.SUCC) {
                        needRestoreTask = DownloadWriteFile
                                .isFileAndLastModifyTimeValid(itemInfo.downloadPath,
                                        itemInfo.progress.lastModified);
                    } else {
                        String filePath = itemInfo.localPath;
                        if (!TextUtils.isEmpty(filePath)) {
                            needRestoreTask = new File(filePath).exists();
                        } else {
                            needRestoreTask = false;
                        }
                    }
                } else {
                    needRestoreTask = false;
                }
                // A task that cannot be restored loses its progress, becomes PAUSED unless it is
                // SUCC or INSTALLED, and is cancelled in the download library, but it still stays
                // in the cache.
                if (!needRestoreTask) {
                    itemInfo.progress.downloaded = 0;
                    if (itemInfo.state != TaskState.SUCC && itemInfo.state != TaskState.INSTALLED) {
                        itemInfo.state = TaskState.PAUSED;
                    }
                    DownloadManager.getInstance().cancel(itemInfo.getPriorityLevel(), itemInfo
                            .ticket);
                }
                // Each surviving task is cached and announced with a 1048 message carrying no
                // payload, one message per task.
                this.downloadStore.put(itemInfo.ticket, itemInfo);
                EventBus.getDefault().post(new BasicMessage(1048, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            this.loaded = true;
            EventBus.getDefault().post(new BasicMessage(1054, null));
        }
    }

    /**
     * Puts the task into the cache and writes it to the database on the calling thread; a null
     * task or an empty ticket is ignored.
     */
    public final void updateTask(DownloadInfo task) {
        if (task != null && !TextUtils.isEmpty(task.ticket)) {
            this.downloadStore.put(task.ticket, task);
            this.dbStore.save(task);
        }
    }

    /**
     * addTask, refreshTask and restartTask all delegate to startTask unchanged, so they behave
     * identically.
     */
    public final void addTask(DownloadInfo task) {
        startTask(task);
    }

    public final void refreshTask(DownloadInfo task) {
        startTask(task);
    }

    public final void restartTask(DownloadInfo task) {
        startTask(task);
    }

    /**
     * saveTask and completeTask both delegate to updateTask, so they behave identically.
     */
    public final void saveTask(DownloadInfo task) {
        updateTask(task);
    }

    public final void completeTask(DownloadInfo task) {
        updateTask(task);
    }

    /**
     * Selects active APK tasks of non-NORMAL scenes other than the given ticket and asks the
     * library to pause them on TaskExecutor. Their states change only when onTaskPaused arrives,
     * so for a moment they still show as downloading.
     */
    private void pauseActiveTasks(String ticket) {
        List<DownloadInfo> pauseTaskList = new ArrayList();
        for (DownloadInfo task : getActiveApkTasks(false)) {
            if (task.uiType != DownloadScene.NORMAL && !ticket.equals(task.ticket)) {
                pauseTaskList.add(task);
            }
        }
        if (pauseTaskList.size() > 0) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    for (DownloadInfo task1 : pauseTaskList) {
                        DownloadManager.getInstance()
                                .pause(task1.getPriorityLevel(), task1.ticket);
                    }
                }
            });
        }
    }

    /**
     * APK tasks are removed through cancelTask with justDelLocal false. Plugin tasks are removed
     * from the cache, cancelled, deleted in the library and deleted from the table. Tasks of other
     * types are left as they are, and any exception is printed and swallowed.
     */
    public final void deleteTask(String ticket) {
        try {
            if (!TextUtils.isEmpty(ticket)) {
                DownloadInfo task = findTaskByTicket(ticket);
                if (task != null) {
                    if (task.resourceType == ResourceType.APK) {
                        cancelTask(task.ticket, false);
                    } else if (task.resourceType == ResourceType.PLUGIN) {
                        this.downloadStore.remove(ticket);
                        DownloadManager.getInstance().cancel(task.getPriorityLevel(), ticket);
                        DownloadManager.getInstance().delete(task.getPriorityLevel(), ticket);
                        ArMuseumMediaTable.delete(ticket);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the task from the cache first, then cancels it in the library and deletes its table
     * row. With justDelLocal true, or for an unfinished task, the library's record and files go
     * too. For a finished task with justDelLocal false, only the library's record goes (deleteDB)
     * and the file stays. For example, deleteTask on a completed APK keeps the file, while
     * startTask's cancellations always remove it.
     */
    private void cancelTask(String ticket, boolean justDelLocal) {
        if (!TextUtils.isEmpty(ticket)) {
            DownloadInfo task = getTaskByTicketSafe(ticket);
            if (task != null) {
                DownloadManager.getInstance().cancel(task.getPriorityLevel(), ticket);
                ArMuseumMediaTable.delete(ticket);
                if (justDelLocal || task.isNotFinished()) {
                    DownloadManager.getInstance().delete(task.getPriorityLevel(), ticket);
                    DownloadWriteFile.deleteFile(task.localPath);

                    if (task.sllUpdate == 1 && task != null) {
                        String localPath = task.localPath;
                        if (!TextUtils.isEmpty(localPath)) {
                            File file = new File(localPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    DownloadManager.getInstance().deleteDB(task.getPriorityLevel(), ticket);
                }

                // For tasks with sllUpdate == 1 the download file at downloadPath is also deleted,
                // whichever branch ran above.
                if (task.sllUpdate == 1 && task != null) {
                    String filePath = task.downloadPath;
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // A cancelled update task posts 1052 with its ticket, and every cancellation then
                // posts 1042 with the removed task object.
                if (task.isUpdate == 1) {
                    EventBus.getDefault().post(new BasicMessage(1052, ticket));
                }
                EventBus.getDefault().post(new BasicMessage(1042, task));
            }
        }
    }

    /**
     * The toast is posted to the main handler, so this can be called from the local-APK callback
     * thread or any other; an empty app name shows nothing.
     */
    final void showInstalledToast(final String appName) {
        if (!TextUtils.isEmpty(appName)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Toast.makeText(ARApplication.getInstance(),
                                ARApplication.getInstance().getResources()
                                        .getString(R.string.download_taost_installed_suc_delete_package, appName),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * findTaskByTicket and getTaskByTicket are the same cache read; a null or empty ticket returns
     * null without touching the cache.
     */
    public final DownloadInfo findTaskByTicket(String ticket) {
        if (!TextUtils.isEmpty(ticket)) {
            return this.downloadStore.get(ticket);
        }
        return null;
    }

    public final DownloadInfo getTaskByTicket(String ticket) {
        if (!TextUtils.isEmpty(ticket)) {
            return this.downloadStore.get(ticket);
        }
        return null;
    }

    // Removes the task from the cache and returns it
    private DownloadInfo getTaskByTicketSafe(String ticket) {
        DownloadInfo task = null;
        try {
            // Also clears the ticket from DownloadController's throttleKeys; a
            // NullPointerException from either call yields null, so the caller then does nothing.
            DownloadController.getInstance().throttleKeys.remove(ticket);
            task = this.downloadStore.remove(ticket);
        } catch (NullPointerException e) {
            task = null;
        }
        return task;
    }

    /**
     * Returns true only when the ticket was not cached. If a different object is cached under the
     * ticket, that older object stays and only receives autoInstall, uiType and downloaded, so
     * later listener callbacks update the cached object rather than newTask. A
     * NullPointerException also returns false.
     */
    private boolean putTask(DownloadInfo newTask) {
        try {
            if (!this.downloadStore.contains(newTask.ticket)) {
                this.downloadStore.put(newTask.ticket, newTask);
                return true;
            }
            DownloadInfo existing = this.downloadStore.get(newTask.ticket);
            if (existing != newTask) {
                existing.autoInstall = newTask.autoInstall;
                existing.uiType = newTask.uiType;
                if (existing.progress != null && newTask.progress != null) {
                    existing.progress.downloaded = newTask.progress.downloaded;
                }
                return false;
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns 1 when any APK task for this application's own package is queuing or downloading,
     * and 0 otherwise; it is a flag, not a count.
     */
    private int hasActiveOwnPackageTask() {
        int recount = 0;
        for (String ticket : this.downloadStore.keys()) {
            if (!TextUtils.isEmpty(ticket)) {
                DownloadInfo task = this.downloadStore.get(ticket);
                recount = (task != null && task.resourceType == ResourceType.APK && task.packageName
                        .equals(this.context.getPackageName()) && (
                        task.state == TaskState.QUEUING || task.state == TaskState.DOWNLOADING)) ? 1
                        : recount;
            }
        }
        return recount;
    }

    /**
     * Counts APK tasks in FAIL state across the whole cache; its callers only log the result.
     */
    private int countFailedApkTasks() {
        int count = 0;
        for (String ticket : this.downloadStore.keys()) {
            if (!TextUtils.isEmpty(ticket)) {
                DownloadInfo task = this.downloadStore.get(ticket);
                count = (task != null && task.resourceType == ResourceType.APK && task.state ==
                        TaskState.FAIL) ? count + 1 : count;
            }
        }
        return count;
    }

    /**
     * Counts failed APK tasks whose package is this application's own package.
     */
    private int countFailedOwnPackageTasks() {
        int count = 0;
        for (String ticket : this.downloadStore.keys()) {
            if (!TextUtils.isEmpty(ticket)) {
                DownloadInfo task = this.downloadStore.get(ticket);
                count = (task != null && task.packageName.equals(this.context.getPackageName()) &&
                        task.resourceType == ResourceType.APK && task.state == TaskState.FAIL) ?
                        count + 1 : count;
            }
        }
        return count;
    }

    /**
     * Returns true at once; the work runs on TaskExecutor. It sorts the APK tasks by their natural
     * order and passes each FAIL task to DownloadController.onTaskUpdated, leaving the restart to
     * the controller.
     */
    private boolean resumeFailedTasks() {
        Logger.log("DownloadProxy", "continueAllFailAppDownloadTaskAsync");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ArrayList<DownloadInfo> tasks = DownloadProxy.this.getTasks(ResourceType.APK, true);
                Collections.sort(tasks);
                for (DownloadInfo task : tasks) {
                    if (task.state == TaskState.FAIL) {
                        DownloadController.getInstance().onTaskUpdated(task);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Runs on TaskExecutor: it takes a snapshot of every cached task, orders it with
     * TaskComparator and fails each one through failTaskByTicket, which acts only on downloading
     * or queuing tasks.
     */
    private void failActiveTasks() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ArrayList arr = DownloadProxy.this.getTasks();
                Collections.sort(arr, new TaskComparator());
                Iterator it = arr.iterator();
                while (it.hasNext()) {
                    DownloadProxy.this.failTaskByTicket(((DownloadInfo) it.next()).ticket);
                }
            }
        });
    }

    /**
     * The state is set to FAIL before the library pause, so the later onTaskPaused callback sees
     * FAIL and keeps it rather than switching to PAUSED; resumeFailedTasks can then find the task.
     */
    private void failTaskByTicket(String ticket) {
        if (!TextUtils.isEmpty(ticket)) {
            DownloadInfo task = getTaskByTicket(ticket);
            if (task != null) {
                if (task.state == TaskState.DOWNLOADING || task.state == TaskState.QUEUING) {
                    task.state = TaskState.FAIL;
                    DownloadManager.getInstance().pause(task.getPriorityLevel(), ticket);
                    dispatchStateEvent(task, TaskState.FAIL);
                    this.dbStore.save(task);
                }
            }
        }
    }

    /**
     * Returns null for an empty package name, and also null when there are no APK tasks at all; it
     * returns an empty list when APK tasks exist but none match, so callers must handle both.
     */
    public final List<DownloadInfo> getTasksByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            List<DownloadInfo> result = null;
            ArrayList appInfos = getTasks(ResourceType.APK, false);
            if (!appInfos.isEmpty()) {
                result = new ArrayList();
                Iterator it = appInfos.iterator();
                while (it.hasNext()) {
                    DownloadInfo temp = (DownloadInfo) it.next();
                    if (temp != null && temp.resourceType == ResourceType.APK && !TextUtils.isEmpty(temp.packageName) && temp.packageName.equals(packageName)) {
                        Logger.log("DownloadProxy", "getAppDownloadInfoByPkgName=" + temp);
                        result.add(temp);
                    }
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public final void onConnected(NetworkInfo2 currentNetwork) {
        Logger.log("DownloadProxy", "onConnected apn is " + currentNetwork + ",last apn is " + this.lastNetwork);
        // Wi-Fi before the drop and not Wi-Fi now, within the 30-second window: only logs, with no
        // resume. For example, losing Wi-Fi and reconnecting on mobile within 30 seconds leaves
        // the failed tasks failed.
        if (this.lastNetwork == NetworkInfo2.WIFI && currentNetwork != NetworkInfo2.WIFI) {
            Logger.log("DownloadProxy", "wifi to nowifi");
            Logger.log("DownloadProxy", "game fail is " + countFailedApkTasks());
        } else if (currentNetwork == NetworkInfo2.WIFI && !NetworkDetector.isDetectionDisabled() || currentNetwork == this.lastNetwork) {
            Logger.log("DownloadProxy", "game fail is " + countFailedApkTasks());
            if (!(this.dialog == null || !this.dialog.isShowing())) {
                this.dialog.cancel();
                this.dialog = null;
            }
            Logger.log("DownloadProxy", "no network to wifi, downloading resume");
            getInstance().resumeFailedTasks();
        } else if (currentNetwork == NetworkInfo2.WIFI && NetworkDetector.isDetectionDisabled()) {
            this.lastNetwork = NetworkInfo2.NO_NETWORK;
            Logger.log("DownloadProxy", "game fail is " + countFailedApkTasks());
        } else if (currentNetwork != NetworkInfo2.WIFI) {
            countFailedOwnPackageTasks();
            hasActiveOwnPackageTask();
        }
    }

    @Override
    public final void onDisconnected(NetworkInfo2 previousNetwork) {
        Logger.log("DownloadProxy", "onDisconnected apn is " + previousNetwork);
        failActiveTasks();
        if (!NetworkDetector.isDetectionDisabled()) {
            this.lastNetwork = previousNetwork;
            if (this.lastNetwork == NetworkInfo2.WIFI) {
                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one for the delayed reset to run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (DownloadProxy.this.lastNetwork == NetworkInfo2.WIFI) {
                            DownloadProxy.this.lastNetwork = NetworkInfo2.UNKNOWN;
                        }
                    }
                }, 30000L);
            }
        }
    }

    @Override
    public final void onConnectivityChanged(NetworkInfo2 previousNetwork, NetworkInfo2 currentNetwork) {
        Logger.log("DownloadProxy", "onConnectivityChanged from " + previousNetwork + " to " + currentNetwork);
        // Moving onto Wi-Fi from any other network with detection enabled cancels any open dialog
        // and resumes failed APK tasks.
        if (previousNetwork != NetworkInfo2.WIFI && currentNetwork == NetworkInfo2.WIFI && !NetworkDetector.isDetectionDisabled()) {
            if (!(this.dialog == null || !this.dialog.isShowing())) {
                this.dialog.cancel();
                this.dialog = null;
            }
            getInstance().resumeFailedTasks();
        } else if ((previousNetwork == NetworkInfo2.WIFI || currentNetwork != NetworkInfo2.WIFI || !NetworkDetector.isDetectionDisabled())
                && previousNetwork == NetworkInfo2.WIFI && currentNetwork != NetworkInfo2.WIFI) {
            failActiveTasks();
        }
    }

    /**
     * Snapshot of every non-null cached task with a non-empty key, of any resource type and state.
     */
    private ArrayList getTasks() {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (String key : downloadStore.keys()) {
            if (!TextUtils.isEmpty(key)) {
                DownloadInfo task = downloadStore.get(key);
                if (task != null) {
                    list.add(task);
                }
            }
        }
        return list;
    }

    /**
     * Treats INSTALLED, COMPLETE, SUCC and INSTALLING as finished; TaskComparator uses this to
     * choose between finishTime and queueTime.
     */
    public static boolean isCompleteState(DownloadInfo downloadInfo) {
        if (downloadInfo.state == TaskState.INSTALLED || downloadInfo.state == TaskState.COMPLETE || downloadInfo.state == TaskState.SUCC) {
            return true;
        }
        return downloadInfo.state == TaskState.INSTALLING;
    }
}
