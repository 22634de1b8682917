/*
 * Passes a DownloadInfo to the install queue on a background executor. The task's fields are
 * copied into an InstallTask and handed to InstallTaskQueue, which removes duplicates and runs the
 * install. With force, the stored download task is read again first, and prepareInstall runs on it
 * unless it is an app update.
 */
package com.tencent.ar.museum.component.install;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.util.TaskExecutor;

/**
 * 应用安装队列，用于把需要执行安装的任务按照一定顺序放入安装队列，实际安装操作委托给安装执行类来完成
 */
public final class InstallManager {
    private static InstallManager instance;

    private SparseIntArray installCounts = new SparseIntArray();

    private InstallManager() {
    }

    public synchronized static InstallManager getInstance() {
        if (instance == null) {
            instance = new InstallManager();
        }
        return instance;
    }

    /**
     * 加入应用安装队列
     */
    public synchronized void enqueueInstall(final DownloadInfo info, final boolean force) {
        // The lock covers only the submission; the body runs later on TaskExecutor, where a null
        // info or an empty localPath is ignored.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    String ticket = info.ticket;
                    String pkgName = info.packageName;
                    String appName = info.name;
                    String localPath = info.localPath;
                    int versionCode = info.versionCode;
                    String signature = info.signature;
                    // The ticket is used both as the ticket and as the task id of the InstallTask.
                    String taskId = info.ticket;
                    long fileSize = info.fileSize;
                    boolean forceInstall = force;

                    if (!TextUtils.isEmpty(localPath)) {
                        if (forceInstall) {
                            DownloadInfo t = DownloadProxy.getInstance().getTaskByTicket(ticket);
                            if (t != null && !t.isAppUpdate()) {
                                t.prepareInstall();
                            }
                        }

                        InstallTask task = new InstallTask(localPath, pkgName, versionCode, appName, signature, taskId, fileSize);
                        // The caller's force value replaces InstallTask's default of true.
                        task.force = forceInstall;
                        InstallTaskQueue.getInstance().enqueue(task);
                    }
                }
            }
        });
    }
}
