/*
 * Describes one download task, mostly an APK, adding app identity, update flags and host details
 * to the shared task fields. fromAppModel builds a task from an app model, and priorityFor and
 * dirFor pick its download priority and target directory. verifyDownloaded and checkLocalInstalled
 * move a task to SUCC and set localPath and finishTime once a downloaded file or a matching local
 * APK is found. Copies made through clone get their own Progress, and tasks sort by queue time
 * with the newest first.
 */
package com.tencent.ar.museum.component.downloader;

import android.text.TextUtils;

import com.tencent.ar.museum.model.database2.LocalAppInfoTable;
import com.tencent.ar.museum.component.downloader.model.AppStateResolver;
import com.tencent.ar.museum.component.downloader.model.SimpleAppModel;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.downloadsdk.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class DownloadInfo extends AbstractDownloadInfo implements Cloneable, Comparable {
    public long appId = 0;
    public long apkId = 0;
    public String packageName;
    public String versionName = null;
    public int versionCode;
    public List<String> apkUrls = new ArrayList();
    public long sllFileSize = 0;
    public String sllFileMd5 = "";
    public int sllUpdate = 0;
    public long localFlag = 0;
    public int isUpdate = 0;
    public String signature = null;
    public boolean autoInstall = true;
    public String hostAppId = "";
    public String hostPackageName = "";
    public String hostVersionCode = "";
    public String via = "";
    public String taskId = "";
    public String uin = "";
    public String uinType = "";
    public String channelId = "";
    public byte actionFlag = 0;
    public DownloadScene uiType = DownloadScene.NORMAL;
    public String resourceKey;
    public int sllVersion;
    public int sourceId;
    public String sdkId = "";
    public int grayVersionCode = 0;
    private boolean checked = false;
    private Object lock = new Object();

    /**
     * Byte counters and display values for one task; getDisplayProgress weighs the stored percent
     * against the ratio of downloaded to total.
     */
    public static final class Progress implements Cloneable {
        public long downloaded = 0;
        public DownloadTask.PRIORITY priority;
        public int sampleCount = 0;
        public String speedText = "0KB/S";
        public long total = 0;
        public int percent = 0;
        public long lastBytes = 0;
        public long lastModified = 0;

        /**
         * Makes a shallow field copy through Object.clone. Because Progress implements Cloneable,
         * that call does not throw.
         */
        public final Progress copy() {
            Progress progress;
            try {
                progress = (Progress) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                progress = null;
            }
            return progress;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }

    /**
     * Returns a fresh random value from 1 to 3 for any non-null task and 0 for null. fromAppModel
     * stores it as the task's starting progress percent.
     */
    public static int randomLevel(DownloadInfo downloadInfo) {
        Random random = new Random();
        return downloadInfo != null ? random.nextInt(3) + 1 : 0;
    }

    /**
     * Returns null for a null model. Otherwise it copies the model's fields, as mapped below, into
     * a new APK task in the NORMAL scene.
     */
    public static DownloadInfo fromAppModel(SimpleAppModel simpleAppModel) {
        DownloadInfo downloadInfo = null;
        if (simpleAppModel != null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.uiType = DownloadScene.NORMAL;
            downloadInfo.resourceType = ResourceType.APK;
            // The ticket is the model's APK path, or its package name when that path is empty.
            downloadInfo.ticket = simpleAppModel.getApkPath();
            if (TextUtils.isEmpty(downloadInfo.ticket)) {
                downloadInfo.ticket = simpleAppModel.packageName;
            }
            LocalApkInfo apkInfo = LocalApkManager.getInstance().getApkInfo(simpleAppModel.packageName);
            // Marks an update only when a local APK of this package exists with a lower version
            // code than the model. No local APK, or an equal or newer one, leaves isUpdate at 0.
            // For example, local 10 and model 12 give isUpdate 1 and sllUpdate 0.
            if (apkInfo == null || apkInfo.versionCode >= simpleAppModel.version) {
                downloadInfo.isUpdate = 0;
            } else {
                downloadInfo.isUpdate = 1;
                downloadInfo.sllUpdate = 0;
            }
            downloadInfo.appId = simpleAppModel.appId;
            downloadInfo.apkId = simpleAppModel.versionCode;
            downloadInfo.packageName = simpleAppModel.packageName;
            downloadInfo.name = simpleAppModel.appName;
            downloadInfo.sourceUrl = simpleAppModel.iconUrl;
            downloadInfo.versionName = simpleAppModel.downloadUrl;
            downloadInfo.versionCode = simpleAppModel.version;
            // subtitle must be non-null because isEmpty is called on it directly. An empty
            // subtitle falls back to title.
            if (!simpleAppModel.subtitle.isEmpty()) {
                downloadInfo.downloadUrl = simpleAppModel.subtitle;
            } else {
                downloadInfo.downloadUrl = simpleAppModel.title;
            }
            downloadInfo.fileSize = simpleAppModel.size;
            downloadInfo.errorMessage = simpleAppModel.md5;
            downloadInfo.signature = simpleAppModel.sourceTag;
            // Uses the whole screenshots list when its first item is non-empty; otherwise the list
            // gets a single entry, label.
            if (CommonUtil.isFirstItemNonEmpty(simpleAppModel.screenshots)) {
                downloadInfo.apkUrls.addAll(simpleAppModel.screenshots);
            } else {
                downloadInfo.apkUrls.add(simpleAppModel.label);
            }
            downloadInfo.sllFileSize = simpleAppModel.releaseTime;
            downloadInfo.sllFileMd5 = simpleAppModel.description;
            downloadInfo.resourceKey = simpleAppModel.extra;
            downloadInfo.sllVersion = simpleAppModel.rank;
            downloadInfo.sourceId = simpleAppModel.localVersion;
            downloadInfo.localFlag = simpleAppModel.launchCount;
            downloadInfo.progress.priority = DownloadTask.PRIORITY.NORMAL;
            // percent starts at 1 to 3 from randomLevel, while downloaded and total stay at 0.
            downloadInfo.progress.percent = randomLevel(downloadInfo);
            downloadInfo.channelId = simpleAppModel.signature;
            downloadInfo.grayVersionCode = simpleAppModel.minSdk;
            downloadInfo.actionFlag = simpleAppModel.flagQ;
            downloadInfo.sdkId = simpleAppModel.apkMd5;
            downloadInfo.createTime = simpleAppModel.updateTime;
        }
        return downloadInfo;
    }

    /**
     * APK tasks in any of the five WISE scenes get NORMAL, while NORMAL and PLUGIN_PREDOWNLOAD APK
     * tasks get HIGH. Plugins always get URGENT and every other type gets NORMAL. resourceType
     * must be non-null, since a switch on a null enum throws NullPointerException.
     */
    public static DownloadTask.PRIORITY priorityFor(ResourceType resourceType, DownloadScene downloadScene) {
        DownloadTask.PRIORITY priority;
        switch (resourceType) {
            case APK:
                if (downloadScene == DownloadScene.WISE_APP_UPDATE || downloadScene == DownloadScene.WISE_NEW_DOWNLOAD || downloadScene == DownloadScene.WISE_SELF_UPDAET || downloadScene == DownloadScene.WISE_BOOKING_DOWNLOAD || downloadScene == DownloadScene.WISE_SUBSCRIPTION_DOWNLOAD) {
                    priority = DownloadTask.PRIORITY.NORMAL;
                } else {
                    priority = DownloadTask.PRIORITY.HIGH;
                }
                return priority;
            case PLUGIN:
                return DownloadTask.PRIORITY.URGENT;
            default:
                return DownloadTask.PRIORITY.NORMAL;
        }
    }

    /**
     * Only OTHER resources go to a separate folder: the cache directory plus /Model, created
     * through FileUtil.createDirectory, whose returned path is used. APK and every other type
     * share the APK directory.
     */
    public static String dirFor(ResourceType resourceType) {
        if (resourceType == ResourceType.APK) {
            return FileUtil.getApkDirectory();
        }
        if (resourceType == ResourceType.OTHER) {
            String str = "/Model";
            String cacheDirectory = FileUtil.getCacheDirectory();
            if (!TextUtils.isEmpty(str)) {
                cacheDirectory = cacheDirectory + str;
            }
            return FileUtil.createDirectory(cacheDirectory);
        } else {
            return FileUtil.getApkDirectory();
        }
    }

    /**
     * Makes a shallow field copy through Object.clone, which works because DownloadInfo implements
     * Cloneable. Progress is then swapped for its own copy, so progress updates on the copy do not
     * reach the original. Other reference fields, such as apkUrls, still point to the same
     * objects.
     */
    private DownloadInfo copy() {
        DownloadInfo downloadInfo;
        try {
            downloadInfo = (DownloadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
            downloadInfo = null;
        }
        if (this.progress != null) {
            downloadInfo.progress = this.progress.copy();
        }
        return downloadInfo;
    }

    /**
     * Returns true only when downloadPath names an existing file and the task is COMPLETE or SUCC.
     * Exceptions are printed and give false. The method is synchronized, so concurrent checks on
     * one task do not interleave their state and path updates.
     */
    public final synchronized boolean verifyDownloaded() throws Exception {
        boolean verified = false;
        try {
            boolean exists;
            if (TextUtils.isEmpty(this.downloadPath)) {
                exists = false;
            } else {
                exists = new File(this.downloadPath).exists();
            }
            Logger.log("DownloadTag", "ticket:" + this.ticket + ",islegal:" + exists + ",downloadpath:" + this.downloadPath + ",state:" + this.state);
            if (exists) {
                if (this.state == TaskState.COMPLETE) {
                    String fileName;
                    // Builds the merge target name in dirFor's directory. For example, package a.b
                    // with versionCode 5 and grayVersionCode 0 gives a.b_5_2.apk, while
                    // grayVersionCode 3 gives a.b_5_3_2.apk.
                    StringBuilder append = new StringBuilder().append(dirFor(this.resourceType)).append(File.separator);
                    if (this.grayVersionCode <= 0) {
                        fileName = this.packageName + "_" + this.versionCode + "_2.apk";
                    } else {
                        fileName = this.packageName + "_" + this.versionCode + "_" + this.grayVersionCode + "_2.apk";
                    }
                    this.localPath = append.append(fileName).toString();
                    Logger.log("DownloadTag", "ticket:" + this.ticket + ",sllUpdate:" + this.sllUpdate + ",merge final path:" + this.localPath);
                    // With sllUpdate 1, the merge path stays in localPath, the state stays
                    // COMPLETE and false is returned. Otherwise the downloaded file itself becomes
                    // localPath and the task moves to SUCC.
                    if (this.sllUpdate == 1) {
                        verified = false;
                    } else {
                        this.localPath = this.downloadPath;
                        this.state = TaskState.SUCC;
                        this.finishTime = System.currentTimeMillis();
                        verified = true;
                    }
                } else if (this.state == TaskState.SUCC) {
                    this.localPath = this.downloadPath;
                    this.finishTime = System.currentTimeMillis();
                    verified = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verified;
    }

    /**
     * Returns 1 when a SUCC task's localPath file exists, 2 when a matching APK is found on the
     * device and adopted, and 0 otherwise. A SUCC task with a non-empty localPath is not searched
     * again, even when its file is gone, and non-APK tasks are not searched at all.
     */
    public final int checkLocalInstalled() {
        int result;
        String apkPath = null;
        if (this.state != TaskState.SUCC || TextUtils.isEmpty(this.localPath)) {
            if (this.resourceType == ResourceType.APK) {
                LocalApkManager instance = LocalApkManager.getInstance();
                String pkgName = this.packageName;
                int version = this.versionCode;
                int grayVersion = this.grayVersionCode;
                if (!TextUtils.isEmpty(pkgName)) {
                    // The local APK cache is built lazily on first use.
                    if (instance.cache == null) {
                        instance.initCache();
                    }
                    LocalApkInfo queryApkInfo = instance.cache.findApk(pkgName, version, grayVersion);
                    String cachedPath;
                    if (queryApkInfo != null) {
                        cachedPath = queryApkInfo.localFilePath;
                    } else {
                        cachedPath = null;
                    }
                    LocalApkInfo apkInfo = LocalAppInfoTable.getApkInfo(cachedPath);
                    // The cached hit counts only if the stored record at that path has the same
                    // package name and version code. Otherwise a direct lookup by package, version
                    // and gray version is tried.
                    if (apkInfo == null || TextUtils.isEmpty(apkInfo.packageName) || !apkInfo.packageName.equals(pkgName) || apkInfo.versionCode != version) {
                        LocalApkInfo findApkInfo = LocalApkManager.findApkInfo(pkgName, version, grayVersion);
                        if (findApkInfo != null) {
                            apkPath = findApkInfo.localFilePath;
                        }
                    } else {
                        apkPath = apkInfo.localFilePath;
                    }
                }
                if (TextUtils.isEmpty(apkPath)) {
                    result = 0;
                } else {
                    // Adopting a found APK clears the retry count and sll flag and points
                    // localPath at that file. INSTALLING and INSTALLED are kept, so an install
                    // that is under way or done is not moved back to SUCC.
                    this.retryCount = 0;
                    this.sllUpdate = 0;
                    this.localPath = apkPath;
                    this.finishTime = System.currentTimeMillis();
                    if (!(this.state == TaskState.INSTALLED || this.state == TaskState.INSTALLING)) {
                        this.state = TaskState.SUCC;
                    }
                    result = 2;
                }
            } else {
                result = 0;
            }
        } else if (new File(this.localPath).exists()) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Marks the task as being installed and stores it.
     */
    public final void prepareInstall() {
        this.state = TaskState.INSTALLING;
        DownloadProxy.getInstance().updateTask(this);
    }

    public final boolean isApkUpdate() {
        if (this.resourceType != ResourceType.APK || this.isUpdate != 1) {
            return false;
        }
        return true;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Equal queue times give 0, and a null or non-DownloadInfo argument gives 1.
     */
    @Override
    public final int compareTo(Object obj) {
        if (obj == null || !(obj instanceof DownloadInfo)) {
            return 1;
        }
        // The arguments are reversed, so a larger queueTime sorts first. For example, this at 100
        // and other at 200 gives Long.compare(200, 100) = 1, which places this after other.
        return Long.compare(((DownloadInfo) obj).queueTime, this.queueTime);
    }

    /**
     * Non-update downloads give 2, sll updates give 3 and other updates give 1.
     */
    public final int getPriorityLevel() {
        if (this.isUpdate != 1) {
            return 2;
        }
        return isSllUpdate() ? 3 : 1;
    }

    /**
     * Every state other than SUCC, INSTALLING and INSTALLED counts as unfinished, COMPLETE
     * included.
     */
    public final boolean isNotFinished() {
        return (this.state == TaskState.SUCC || this.state == TaskState.INSTALLING || this.state == TaskState.INSTALLED) ? false : true;
    }

    public final boolean isBookingDownload() {
        return this.uiType == DownloadScene.WISE_BOOKING_DOWNLOAD;
    }

    public final boolean isSllUpdate() {
        return this.sllUpdate == 1;
    }

    public final boolean isAppUpdate() {
        return this.uiType == DownloadScene.WISE_APP_UPDATE;
    }

    /**
     * Shows the stored percent instead of the computed ratio only while DOWNLOADING, PAUSED, or
     * FAIL with a known total, and only when it is higher. For example, 300 of 1000 bytes gives
     * 30, so a PAUSED task with percent 35 shows 35, while any other state shows 30.
     */
    public final int getDisplayProgress() {
        boolean showStored = true;
        DisplayState resolveState = AppStateResolver.resolveState(this, true, true);
        if (this == null || this.progress == null || resolveState == null || !((resolveState == DisplayState.DOWNLOADING || resolveState == DisplayState.PAUSED || (this.progress.total > 0 && resolveState == DisplayState.FAIL)) && this.progress.percent > percentOf(this))) {
            showStored = false;
        }
        if (showStored) {
            return this.progress.percent;
        }
        return percentOf(this);
    }

    @Override
    public final String toString() {
        // Covers DownloadInfo's own fields only; inherited ones such as name, state, paths and
        // progress are left out.
        return "DownloadInfo{appId=" + this.appId + ", apkId=" + this.apkId + ", packageName='" + this.packageName + '\'' + ", versionCode=" + this.versionCode + ", versionName='" + this.versionName + '\'' + ", sllApkUrlList=" + this.apkUrls + ", sllFileSize=" + this.sllFileSize + ", sllFileMd5='" + this.sllFileMd5 + '\'' + ", sllUpdate=" + this.sllUpdate + ", localFlag=" + this.localFlag + ", isUpdate=" + this.isUpdate + ", signatrue='" + this.signature + '\'' + ", autoInstall=" + this.autoInstall + ", hostAppId='" + this.hostAppId + '\'' + ", hostPackageName='" + this.hostPackageName + '\'' + ", hostVersionCode='" + this.hostVersionCode + '\'' + ", via='" + this.via + '\'' + ", taskId='" + this.taskId + '\'' + ", uin='" + this.uin + '\'' + ", uinType='" + this.uinType + '\'' + ", channelId='" + this.channelId + '\'' + ", actionFlag=" + this.actionFlag + ", uiType=" + this.uiType + ", sdkId='" + this.sdkId + '\'' + ", grayVersionCode=" + this.grayVersionCode + '}';
    }
}
