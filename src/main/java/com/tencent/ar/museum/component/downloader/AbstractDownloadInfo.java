/*
 * Holds the shared, publicly writable state of a download task, together with the enums that
 * classify tasks and how they are shown. That state covers source and target paths, size,
 * progress, resource type and lifecycle state. New tasks start in INIT with an empty Progress, and
 * percentOf turns that progress into a whole percentage.
 */
package com.tencent.ar.museum.component.downloader;

public abstract class AbstractDownloadInfo {
    public long createTime;
    public String downloadPath = "";
    public String downloadUrl = "";
    public String errorMessage = "";
    public long fileSize = 0;
    public String localPath = "";
    public String name;
    public long finishTime = 0;
    public int retryCount = 0;
    public long queueTime = 0;
    public DownloadInfo.Progress progress = new DownloadInfo.Progress();
    public ResourceType resourceType;
    public String sourceUrl = "";
    public TaskState state = TaskState.INIT;
    public String ticket;

    public enum DisplayState {
        UPDATE,
        DOWNLOADING,
        PAUSED,
        DOWNLOADED,
        INSTALLED,
        FAIL,
        ILLEGAL,
        QUEUING,
        DOWNLOAD,
        SDKUNSUPPORT,
        INSTALLING,
        UNINSTALLING
    }

    public enum DownloadScene {
        NORMAL,
        WISE_APP_UPDATE,
        WISE_NEW_DOWNLOAD,
        WISE_SELF_UPDAET,
        PLUGIN_PREDOWNLOAD,
        WISE_BOOKING_DOWNLOAD,
        WISE_SUBSCRIPTION_DOWNLOAD
    }

    public enum ResourceType {
        APK,
        PLUGIN,
        VIDEO,
        MUSIC,
        WALLPAPER,
        EBOOX,
        RINGTONE,
        OTHER
    }

    public enum TaskState {
        START,
        INIT,
        DOWNLOADING,
        PAUSED,
        FAIL,
        ILLEGAL,
        QUEUING,
        DELETED,
        COMPLETE,
        SUCC,
        INSTALLING,
        INSTALLED
    }

    /**
     * Truncates downloaded divided by total, times 100, so 512 of 2048 bytes gives 25. A null info
     * or null progress gives 0, and 0 of 0 gives NaN, which the int cast turns into 0.
     */
    public static int percentOf(AbstractDownloadInfo info) {
        return info != null && info.progress != null ? (int) ((double) info.progress.downloaded / info.progress.total * 100.0) : 0;
    }
}
