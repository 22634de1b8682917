/*
 * Coordinates follow-up work for download tasks looked up through DownloadProxy. It throttles
 * repeated updates per ticket, saves updates on a shared background Handler, retries failed
 * downloads a bounded number of times and passes finished files to InstallManager. The singleton
 * registers on the default EventBus when it is built, so handleUIEvent receives BasicMessage posts
 * only after getInstance has been called once. A 1043 message verifies the file off-thread and
 * then either posts 1039, which this same handler turns into an install enqueue, or calls retry,
 * which may post 1040. The static maps tickets and retryCounts are shared by all callers.
 */
package com.tencent.ar.museum.component.downloader;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.install.InstallManager;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.BasicMessage;
import com.tencent.ar.museum.util.TaskExecutor;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;

import java.io.File;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DownloadController {

    /**
     * 对同一个ticket的谐操作，避免两次事件先后被处理的间隔时间过短，导致重复操作
     */
    private final class DownloadKey {
        // 任务标识
        private String ticket;
        // 任务类型
        private int type;
        // 任务发生时间
        long timestamp;

        /**
         * Records the creation time so allowRequest can measure the gap between two requests for
         * the same ticket.
         */
        public DownloadKey(String ticket, int type) {
            this.ticket = ticket;
            this.type = type;
            timestamp = System.currentTimeMillis();
        }

        /**
         * The timestamp is ignored here. Two keys match only when both tickets are non-empty and
         * equal and the types are the same, so a key with an empty ticket never matches anything,
         * not even itself.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || o.getClass() != this.getClass()) {
                return false;
            }

            DownloadKey other = (DownloadKey) o;
            return !TextUtils.isEmpty(this.ticket) && !TextUtils.isEmpty(other.ticket) && this.ticket.equals(other.ticket) && this.type == other.type;
        }
    }

    static DownloadController instance;

    /**
     * Holds key-to-package-name pairs; a 1044 message removes the first entry whose value equals
     * the message's string.
     */
    private static ConcurrentHashMap<String, String> tickets = new ConcurrentHashMap<String, String>();

    /**
     * Per-ticket count of retries granted by retry. Entries are never removed in this class, so
     * the limit of two holds for a ticket for the life of the process.
     */
    private static ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<String, Integer>();

    /**
     * 回调逻辑处理
     */
    public Handler handler = null;

    /**
     * cache recently handled event key, for resolving unwanted duplicated event
     * ticket-->DownloadKey
     */
    public ConcurrentHashMap<String, DownloadKey> throttleKeys = new ConcurrentHashMap<String, DownloadKey>();

    /**
     * private constructor
     */
    private DownloadController() {
        // Every persistTask runnable is posted to this Handler, which DownloadHandlerHolder
        // shares.
        handler = DownloadHandlerHolder.getHandler();
        // Registration lets handleUIEvent receive BasicMessage posts; it happens once, because the
        // constructor runs only from getInstance.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized lazy singleton; the first call also subscribes the controller to EventBus.
     */
    public static synchronized DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    /**
     * 安装
     */
    public static boolean installDownloaded(DownloadInfo info) {

        // A null info is ignored and the result is always true. When checkLocalInstalled returns
        // 0, 1040 (which DownloadStateDispatcher maps to FAIL) is posted first, but the install is
        // still enqueued, without force, in both cases.
        if (info != null) {
            if ((info.checkLocalInstalled() == 0)) {
                EventBus.getDefault().post(new BasicMessage(1040, info.ticket));
            }
            InstallManager.getInstance().enqueueInstall(info, false);
        }

        return true;
    }

    /**
     * 下载重试
     */
    public static boolean retry(String ticket) {
        // An unknown ticket returns false and changes nothing. A known task is deleted from the
        // download manager at its priority level and marked FAIL; it is then saved and refreshed
        // only while fewer than two retries are recorded.
        DownloadInfo t = DownloadProxy.getInstance().getTaskByTicket(ticket);
        if (t != null) {
            // 重新删除DM的任务，使之不会恢复下载
            DownloadManager.getInstance().delete(t.getPriorityLevel(), ticket);
            // 重试最高2次，之后直接报错误
            if (!retryCounts.containsKey(ticket)) {
                retryCounts.put(ticket, 0);
            }
            // APK tasks have sllUpdate cleared on the in-memory object before either branch runs.
            if (t.resourceType == AbstractDownloadInfo.ResourceType.APK) {
                t.sllUpdate = 0;
            }
            t.state = AbstractDownloadInfo.TaskState.FAIL;
            // Example: the count goes 0 to 1 on the first call and 1 to 2 on the second, both
            // returning true; the third call finds 2, posts 1040 and returns false.
            if (retryCounts.get(ticket) < 2) {
                DownloadProxy.getInstance().saveTask(t);
                // Updating APK tasks also broadcast 1051 before the refresh.
                if (t.resourceType == AbstractDownloadInfo.ResourceType.APK && t.isUpdate == 1) {
                    EventBus.getDefault().post(new BasicMessage(1051));
                }
                DownloadProxy.getInstance().refreshTask(t);
                // Integer addition happens before the concatenation, so a stored 1 becomes "2" and
                // is parsed back to 2.
                String count = retryCounts.get(ticket) + 1 + "";
                retryCounts.put(ticket, Integer.parseInt(count));
                return true;
            } else {
                EventBus.getDefault().post(new BasicMessage(1040, t.ticket));
            }
        }
        return false;
    }

    /**
     * Delegates straight to DownloadProxy, with no throttling.
     */
    public void startDownload(DownloadInfo info) {
        DownloadProxy.getInstance().startTask(info);
    }

    /**
     * The first request for a ticket stores its key and passes. A matching request, with the same
     * non-empty ticket and type, passes only if it comes at least 500 ms after the stored key, and
     * that clears the key. A refused request leaves the stored key as it is. Example: requests at
     * 0, 200 and 700 ms give pass (stored), refuse, pass (cleared), and a fourth request is stored
     * fresh and passes. A different type or an empty ticket always passes and overwrites the
     * stored key.
     */
    public boolean allowRequest(String ticket, int type) {
        DownloadKey newKey = new DownloadKey(ticket, type);
        DownloadKey key = null;
        if (throttleKeys.containsKey(ticket)) {
            key = throttleKeys.get(ticket);
        }
        // 不允许同一个ticket的同一个类型相邻的操作过于快速
        if (key != null && key.equals(newKey)) {
            // 两次操作的间隔时间要不小于500毫秒
            if (newKey.timestamp - throttleKeys.get(ticket).timestamp >= 500) {
                throttleKeys.remove(ticket);
                return true;
            }
        } else {
            throttleKeys.put(ticket, newKey);
            return true;
        }

        return false;
    }

    /**
     * Saves only when allowRequest lets type 1 through, so a repeat update for the same ticket
     * within 500 ms of the stored one is dropped.
     */
    public void onTaskUpdated(DownloadInfo state) {
        if (allowRequest(state.ticket, 1)) {
            DownloadTask.PRIORITY priority = DownloadTask.PRIORITY.NORMAL;
            persistTask(state);
        }
    }

    /**
     * Queues the save and then the refresh on the shared Handler, so calls from any thread are
     * applied in posting order.
     */
    public void persistTask(final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadProxy.getInstance().saveTask(info);
                DownloadProxy.getInstance().refreshTask(info);
            }
        });
    }

    /**
     * Handles only messages whose obj is a non-empty String; all others return before the switch.
     */
    @Subscribe
    public void handleUIEvent(BasicMessage msg) {
        String ticket = "";
        if (msg.obj instanceof String) {
            ticket = (String) msg.obj;
        }
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        switch (msg.what) {
            case 1039:
                DownloadInfo t = DownloadProxy.getInstance().getTaskByTicket(ticket);
                if (t != null) {
                    // && binds tighter than ||, so prepareInstall runs for any task that is not an
                    // app update, or for an update whose package is this application's own.
                    if (!t.isAppUpdate() || !TextUtils.isEmpty(t.packageName) && t.packageName.equals(ARApplication.getInstance().getPackageName())) {
                        t.prepareInstall();
                    }
                    getInstance();
                    // 控制下载完成后自动安装
                    if (!TextUtils.isEmpty(t.ticket)) {
                        DownloadInfo downloadInfo = DownloadProxy.getInstance().getTaskByTicket(t.ticket);
                        if (downloadInfo != null) {
                            String filePath = downloadInfo.localPath;
                            // A task with no local path is skipped without any message. If the
                            // file is missing, the task is saved as FAIL and 1040 is posted;
                            // otherwise InstallManager gets it, with the task's autoInstall flag
                            // as force.
                            if (!TextUtils.isEmpty(filePath)) {
                                // 文件不存在，文件损坏
                                if (!new File(filePath).exists()) {
                                    downloadInfo.state = AbstractDownloadInfo.TaskState.FAIL;
                                    DownloadProxy.getInstance().saveTask(downloadInfo);
                                    EventBus.getDefault().post(new BasicMessage(1040, downloadInfo.ticket));
                                } else {
                                    InstallManager.getInstance().enqueueInstall(downloadInfo, t.autoInstall);
                                }
                            }
                        }
                    }
                }
                break;
            case 1044:
                // Here obj is a package name. The first tickets entry mapped to it is removed;
                // removing while iterating the key set is allowed for ConcurrentHashMap, and the
                // loop stops after one removal.
                String packageName = (String) msg.obj;
                if (tickets.containsValue(packageName)) {
                    Set<String> keySet = ((AbstractMap<String, String>) tickets).keySet();
                    if (keySet != null) {
                        for (Iterator<String> iterator = keySet.iterator();
                             iterator.hasNext(); ) {
                            String key = iterator.next();
                            String mappedTicket = tickets.get(key);
                            if (packageName.equals(mappedTicket)) {
                                tickets.remove(key);
                                break;
                            }
                        }
                    }
                }
                break;
            case 1043:
                // Verification runs on TaskExecutor instead of the EventBus delivery thread; the
                // ticket is copied to a final local for the runnable.
                final String taskTicket = ticket;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(taskTicket)) {
                            DownloadInfo state = DownloadProxy.getInstance().getTaskByTicket(taskTicket);
                            if (state != null) {
                                boolean downloaded = false;
                                // If verifyDownloaded throws, the file counts as not downloaded
                                // and the ticket goes to retry.
                                try {
                                    downloaded = state.verifyDownloaded();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (downloaded) {
                                    DownloadProxy.getInstance().saveTask(state);
                                    Logger.log("DownloadTag", "middle resolver after make file " + "downloadstate:" + state.state + ",ticket:" + state.ticket + ",name:" + state.name);
                                    // Posting 1039 comes back into handleUIEvent and starts the
                                    // install path above.
                                    EventBus.getDefault().post(new BasicMessage(1039, taskTicket));
                                } else {
                                    // 校验失败则重试下载
                                    getInstance().retry(taskTicket);
                                }
                            }
                        }
                    }
                });
                break;
            default:
        }
    }

    /**
     * Pauses one ticket's task through DownloadProxy at the time it runs.
     */
    public static final class PauseTaskRunnable implements Runnable {
        final DownloadController controller;
        final String ticket;

        public PauseTaskRunnable(DownloadController controller, String ticket) {
            this.controller = controller;
            this.ticket = ticket;
        }

        @Override
        public final void run() {
            DownloadProxy.getInstance().pauseTask(this.ticket);
        }
    }
}
