/*
 * Runs installs one at a time on a single worker thread fed from a locked list. enqueue ignores
 * tasks with an empty path or package name, and any task whose package (ignoring case) and
 * versionCode match the task in progress or one already pending; it appends the rest, starts the
 * worker if it is not alive and wakes it through workerLock. The worker takes tasks in arrival
 * order and runs APK validity, signature, storage and SDK checks in that order. It launches the
 * system installer only if all pass; a task that fails is dropped without any notice.
 */
package com.tencent.ar.museum.component.install;

import android.text.TextUtils;

import java.util.ArrayList;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.util.ApkUtils;

/**
 * 安装任务队列
 */
public final class InstallTaskQueue {

    private static InstallTaskQueue instance = null;

    /**
     * Guards starting or replacing the worker thread.
     */
    private final Object monitor = new Object();
    /**
     * The worker waits on this object while the list is empty, and enqueue notifies it.
     */
    final Object workerLock = new Object();
    /**
     * Guards pending and the duplicate scan over it.
     */
    final Object queueLock = new Object();

    // 待安装任务
    ArrayList<InstallTask> pending = new ArrayList<>();

    // 安装任务执行线程
    InstallThread worker = new InstallThread();

    private InstallTaskQueue() {

    }

    public static synchronized InstallTaskQueue getInstance() {
        if (null == instance) {
            instance = new InstallTaskQueue();
        }

        return instance;
    }

    /**
     * 安装队列是否为空，如果为空，现在没有安装任务
     *
     * @return true queue is empty
     */
    private boolean isQueueEmpty() {
        synchronized (queueLock) {
            return pending.isEmpty();
        }
    }

    /**
     * 获取一个安装任务，会从队列中移除
     *
     * @return InstallTask
     */
    private InstallTask pollTask() {
        InstallTask task = null;
        synchronized (queueLock) {
            if (!pending.isEmpty()) {
                task = pending.remove(0);
            }
        }

        return task;
    }

    /*************************************
     * public operations
     ************************************/

    /**
     * 加入安装任务队列
     */
    public void enqueue(InstallTask task) {
        if (null != task) {
            if (!TextUtils.isEmpty(task.filePath)) {
                boolean exist = false;

                synchronized (queueLock) {
                    // A task with no package name is treated as a duplicate and never queued,
                    // though the worker is still started and notified.
                    if (TextUtils.isEmpty(task.packageName)) {
                        exist = true;
                    } else {
                        // The task the worker is currently checking counts as well, so enqueueing
                        // the same package and version during its install is ignored.
                        InstallTask current = worker.current;

                        if (null != current && task.packageName.equalsIgnoreCase(current.packageName) && current.versionCode == task.versionCode) {
                            exist = true;
                        } else {
                            for (int i = 0, sz = pending.size(); i < sz; ++i) {
                                InstallTask t = pending.get(i);
                                if (t != null) {
                                    if (!TextUtils.isEmpty(t.packageName) && task.packageName.equalsIgnoreCase(t.packageName) && t.versionCode == task.versionCode) {
                                        exist = true;
                                        break;
                                    }
                                }
                            }

                            if (false == exist) {
                                // no same install task
                                // offer to end
                                pending.add(task);
                            }
                        }
                    }
                }

                // notify work thread if a new install task is enqueued
                synchronized (monitor) {
                    // A Thread can be started only once. If the worker has already finished, start
                    // throws, and a fresh InstallThread replaces it.
                    if (worker != null && !worker.isAlive()) {
                        try {
                            worker.start();
                        } catch (IllegalThreadStateException ex) {
                            worker = new InstallThread();
                            worker.start();
                        }
                    }
                }

                // The worker checks for an empty list while holding workerLock and then waits on
                // it, so this notify cannot fall between that check and the wait.
                synchronized (workerLock) {
                    workerLock.notifyAll();
                }
            }
        }
    }

    /**
     * 安装任务执行线程
     */
    final class InstallThread extends Thread {
        // thread runnable switch
        boolean running = true;

        // current checked task
        InstallTask current = null;

        public InstallThread() {
            this.setName("Thread_SystemInstall");
        }

        @Override
        public void run() {
            // thread work
            while (running == true) {
                // A task is taken only when none is in progress. After a wakeup the loop checks
                // again, because the wakeup may be spurious or the task may already be gone.
                if (current == null) {
                    synchronized (workerLock) {
                        if (isQueueEmpty()) {
                            try {
                                workerLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // if queue is still empty, retry to check
                            continue;
                        }
                    }

                    current = pollTask();
                    if (null == current) {
                        continue;
                    }
                }

                boolean isContinue = true;
                // Checks short-circuit in order; a failed storage check is overridden when
                // skipStorageCheck is true.
                if (current.type == 1) {
                    boolean apkValidResult = ApkUtils.checkApkValid(ARApplication.getInstance(), current.filePath).first.booleanValue();
                    isContinue = (apkValidResult == true);

                    if (isContinue) {
                        // check signature
                        isContinue = (InstallHelper.checkSignature(current.packageName, current.signature).first.booleanValue() == true);
                    }

                    if (isContinue) {
                        // check space
                        isContinue = (InstallHelper.checkMemory(current.fileSize).first == true) || (current.skipStorageCheck == true);
                    }

                    if (isContinue) {
                        // check system sdk version
                        isContinue = (InstallHelper.checkSdkVersion(current.filePath).first);
                    }

                    if (isContinue) {
                        // installApk only starts the installer activity and does not wait for the
                        // install, so the next task may be checked while the previous install is
                        // still open.
                        InstallHelper.installApk(current.filePath);

                        // clear current install task
                        current = null;
                    } else {
                        current = null;
                    }
                }
            }
        }
    }
}
