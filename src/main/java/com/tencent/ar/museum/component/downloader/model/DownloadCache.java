/*
 * Keeps download tasks in a concurrent map keyed by the ticket passed to put, and mirrors the
 * APK-type tasks into the public apps list. put and remove change the map and the list together
 * inside one lock, so readers that take the same lock see both in step. Lookups by key go through
 * that lock as well.
 */
package com.tencent.ar.museum.component.downloader.model;

import android.text.TextUtils;

import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载cache管理类
 */
public final class DownloadCache {

    /**
     * Only APK-type tasks are added here, in the order put last stored them. put and remove update
     * it under lock.
     */
    public List<DownloadInfo> apps = new ArrayList<DownloadInfo>();

    private ConcurrentHashMap<String, DownloadInfo> appMap = new ConcurrentHashMap<String, DownloadInfo>();

    /**
     * Guards the map and the list as one unit, so a put or remove updates both before another
     * locked call runs.
     */
    private Object lock = new Object();

    //移除某个package的任务
    public final DownloadInfo remove(Object key) {
        synchronized (lock) {
            // The key is the ticket given to put. An unknown key returns null and leaves the list
            // untouched.
            DownloadInfo val = appMap.remove(key);
            if (val == null) {
                return null;
            }
            // Non-APK tasks never enter apps, so only APK tasks need removing from it.
            if (val.resourceType == AbstractDownloadInfo.ResourceType.APK) {
                apps.remove(val);
            }
            return val;
        }
    }

    //插入某个任务的
    public final DownloadInfo put(String ticket, DownloadInfo value) {
        synchronized (lock) {

            DownloadInfo val = null;

            // A null task or empty ticket is ignored, and null is returned.
            if (value == null || TextUtils.isEmpty(ticket)) {
                return val;
            }

            // val becomes the task previously stored under this ticket, or null if there was none,
            // and is what put returns.
            val = appMap.put(ticket, value);

            if (value.resourceType == AbstractDownloadInfo.ResourceType.APK) {
                // The task being replaced is removed first, so the list keeps one entry per
                // ticket and the new one moves to the end.
                if (val != null) {
                    apps.remove(val);
                }
                apps.add(value);
            }
            return val;
        }
    }

    //获取所有任务的key值
    public final Set<String> keys() {
        synchronized (lock) {
            // The cast makes the call resolve to AbstractMap's keySet, typed as a plain Set. The
            // set is a live view of the map, so the lock covers only obtaining it, not later
            // iteration.
            return ((AbstractMap<String, DownloadInfo>) appMap).keySet();
        }
    }

    //判斷是否包含某个key
    public final boolean contains(String key) {
        synchronized (lock) {
            return appMap.containsKey(key);
        }
    }

    //根據packageName，獲取某個任務
    public final DownloadInfo get(String key) {
        synchronized (lock) {
            return appMap.get(key);
        }
    }
}
