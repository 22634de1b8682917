/*
 * Manages the app's self-update: detecting a newer build, preparing its download and deciding
 * whether to show the update prompt. A single instance, made by getInstance, subscribes to network
 * changes and is registered with SelfUpdateManager as a VoidCallback whose run evaluates
 * needShowPop. checkUpdate, called directly or on a WiFi connection, finds the app's own
 * LocalApkInfo and asks SelfUpdateManager to check against its version name. getUpdateInfo caches
 * the converted server response, prepare turns it into a DownloadInfo, and PopInfo and ExitInfo
 * keep prompt counters in preferences as URI query strings. The static popInfo and exitInfo are
 * assigned only when the first instance is constructed.
 */
package com.tencent.ar.museum.model.manager;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.component.downloader.model.SimpleAppModel;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.callback.ApkCallback;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.model.callback.VoidCallback;
import com.tencent.ar.museum.model.content.SelfUpdateManager;
import com.tencent.ar.museum.util.DeviceUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.SelfUpdatePrefs;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SelfUpdateModel implements VoidCallback {

    /**
     * Lazily created by getInstance under the class lock; the constructor registers listeners, so
     * it must run only once.
     */
    private static SelfUpdateModel         instance         = null;

    /**
     * Cached SimpleAppModel; prepare rebuilds it on every call, while getVersionName builds it
     * only when it is still null.
     */
    private SimpleAppModel                 appModel         = null;

    /**
     * The app's own installed APK record, filled by the lookup callback in checkUpdate and reused
     * by later checks to skip that lookup.
     */
    public LocalApkInfo                    localInfo        = null;

    public DownloadInfo                    downloadTask     = null;

    /**
     * Set only by getUpdateInfo in this class; while null, needShowPop refuses non-forced prompts,
     * prepare returns null, and WiFi connections may start silent checks.
     */
    public SelfUpdateInfo                  updateInfo       = null;

    /**
     * Installed version code, read once in the constructor; needShowPop compares the newest stored
     * server version against it.
     */
    private int                            currentVersionCode = 0;

    /**
     * True while a user-started check is in effect; it makes needShowPop return true and makes
     * recordPop clear the flag instead of counting the prompt.
     */
    public boolean                         manualCheck      = false;

    /**
     * One of the UpdateType modes; changed only by prepare, and automatic WiFi checks run only
     * while it is modeSilent.
     */
    int                                    updateMode       = UpdateType.modeSilent;

    /**
     * Read by needShowPop: once true, non-forced automatic prompts stay hidden.
     */
    public boolean                         dismissed        = false;

    public boolean                         pending          = false;

    /**
     * Starts a silent automatic check when WiFi connects, unless network detection is disabled;
     * disconnect and change events do nothing.
     */
    private ConnectivityRegistry.ConnectivityListener networkListener = new ConnectivityRegistry.ConnectivityListener() {

                                                                @Override
                                                                public void onConnected(NetworkInfo2 info) {
                                                                    if (info == NetworkInfo2.WIFI && !NetworkDetector.isDetectionDisabled()) {
                                                                        // Skips the check once a non-silent mode was
                                                                        // prepared or update info is already cached, so
                                                                        // repeated reconnects do not check again.
                                                                        if (updateMode == UpdateType.modeSilent && updateInfo == null) {
                                                                            checkUpdate(false);
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onDisconnected(NetworkInfo2 info) {
                                                                }

                                                                @Override
                                                                public void onConnectivityChanged(NetworkInfo2 oldNetwork, NetworkInfo2 newNetwork) {
                                                                }
                                                            };

    /**
     * Private so getInstance is the only way to build it; each construction registers listeners
     * and reloads the prompt state from preferences.
     */
    private SelfUpdateModel() {
        currentVersionCode = DeviceUtil.getVersionCode();
        NetworkMonitor.getInstance().addListener(this.networkListener);
        SelfUpdateManager.getInstance().addListener(this);
        // Assigns the static popInfo and exitInfo from saved preferences; both stay null until the
        // first getInstance call.
        popInfo = new PopInfo();
        exitInfo = new ExitInfo();
    }

    public final class ExitInfo {

        public int     versionCode   = 0;

        public int     popTimes      = 0;

        public boolean clickLater    = false;

        public boolean manualCheck   = false;

        public String  exitInfoText  = null;

        public ExitInfo() {
            // An empty or absent preference leaves every field at its default, and any key missing
            // from the stored string also keeps its default.
            exitInfoText = SelfUpdatePrefs.getInstance().getPreferences().getString("key_selfupdate_exitInfo", "");
            if (!TextUtils.isEmpty(exitInfoText)) {
                Uri uri = Uri.parse(exitInfoText);
                if (uri.getQueryParameter("versionCode") != null) {
                    // Integer.valueOf throws NumberFormatException for non-numeric text, which
                    // would propagate out of this constructor.
                    versionCode = Integer.valueOf(uri.getQueryParameter("versionCode"));
                }
                if (uri.getQueryParameter("popTimes") != null) {
                    popTimes = Integer.valueOf(uri.getQueryParameter("popTimes"));
                }
                if (uri.getQueryParameter("isClickLater") != null) {
                    // Boolean.valueOf gives true only for the text true, ignoring case; any other
                    // text gives false.
                    clickLater = Boolean.valueOf(uri.getQueryParameter("isClickLater"));
                }
                if (uri.getQueryParameter("isManualCheck") != null) {
                    manualCheck = Boolean.valueOf(uri.getQueryParameter("isManualCheck"));
                }
            }
        }

        /**
         * Each setter writes the whole record back at once, so the stored string always matches
         * the current field values.
         */
        public final void setClickLater(boolean clickLater) {
            this.clickLater = clickLater;
            saveExitInfo();
        }

        public final void setManualCheck() {
            this.manualCheck = true;
            saveExitInfo();
        }

        public final void saveExitInfo() {
            SelfUpdatePrefs prefs = SelfUpdatePrefs.getInstance();
            String info = "selfUpdate://exitInfo?versionCode=" + this.versionCode + "&popTimes=" + this.popTimes + "&isClickLater=" + this.clickLater + "&isManualCheck=" + this.manualCheck;
            // commit writes synchronously, so the value is stored before this returns, blocking
            // the calling thread meanwhile.
            prefs.getPreferences().edit().putString("key_selfupdate_exitInfo", info).commit();
        }
    }

    public static ExitInfo exitInfo;
    
    /**
     * Tracks how often and when the update prompt was shown for a version; needShowPop gates
     * automatic prompts on these values.
     */
    public final class PopInfo {

        public int    versionCode     = 0;

        public int    popTimes        = 0;
        public long   popTimeStamp    = 0;
        /**
         * Limits read back from preferences; needShowPop uses these stored values, not the
         * maxPopTimes or popInterval in SelfUpdateInfo.
         */
        public int    maxPopTimes     = 0;
        /**
         * Milliseconds that must pass after popTimeStamp before another automatic prompt may show.
         */
        public long   minIntervalTime = 0;
        public String popInfoText     = null;

        public PopInfo() {
            popInfoText = SelfUpdatePrefs.getInstance().getPreferences().getString("key_selfupdate_popInfo", "");
            if (!TextUtils.isEmpty(popInfoText)) {
                Uri uri = Uri.parse(popInfoText);
                if (uri.getQueryParameter("versionCode") != null) {
                    versionCode = Integer.valueOf(uri.getQueryParameter("versionCode"));
                }
                if (uri.getQueryParameter("popTimes") != null) {
                    popTimes = Integer.valueOf(uri.getQueryParameter("popTimes"));
                }
                // The stored key is spelled maxpopTimes, and savePopInfo writes the same spelling,
                // so both must change together.
                if (uri.getQueryParameter("maxpopTimes") != null) {
                    maxPopTimes = Integer.valueOf(uri.getQueryParameter("maxpopTimes"));
                }
                if (uri.getQueryParameter("popTimeStamp") != null) {
                    popTimeStamp = Long.valueOf(uri.getQueryParameter("popTimeStamp"));
                }
                if (uri.getQueryParameter("minIntervalTime") != null) {
                    minIntervalTime = Long.valueOf(uri.getQueryParameter("minIntervalTime"));
                }
            }
            Logger.debug("tester", "tipInfo = " + popInfoText);
        }

        /**
         * Call after the prompt is shown: it stamps the current time and counts the showing unless
         * it came from a manual check.
         */
        public final void recordPop() {
            popTimeStamp = System.currentTimeMillis();
            // A manual check's prompt is not counted against maxPopTimes; clearing the flag here
            // makes the next automatic prompt count.
            if(SelfUpdateModel.getInstance().manualCheck){
                SelfUpdateModel.getInstance().manualCheck = false;
            }else{
                popTimes++;               
            }
            Logger.debug("tester", "popTimes = " + popTimes);
            savePopInfo();
        }

        public final void savePopInfo() {
            SelfUpdatePrefs prefs = SelfUpdatePrefs.getInstance();
            String info = "selfUpdate://popInfo?versionCode=" + this.versionCode + "&popTimes=" + this.popTimes + "&maxpopTimes=" + this.maxPopTimes + "&popTimeStamp=" + this.popTimeStamp + "&minIntervalTime=" + this.minIntervalTime;
            Logger.info("SelfUpdateManager", "savePopInfo=" + info);
            prefs.getPreferences().edit().putString("key_selfupdate_popInfo", info).commit();
        }
    }
    /**
     * Shared prompt state assigned by the constructor; needShowPop reads it, so it is non-null
     * whenever an instance exists.
     */
    public static PopInfo popInfo;

    /**
     * Synchronized so concurrent first calls cannot construct the model, and register its
     * listeners, twice.
     */
    public static synchronized SelfUpdateModel getInstance() {
        if (instance == null) {
            instance = new SelfUpdateModel();
        }
        return instance;
    }

    /**
     * Starts from the local APK record when there is one, then overwrites fields from the update
     * info; the returned model is never null.
     */
    private static SimpleAppModel buildModel(LocalApkInfo localApkInfo, SelfUpdateInfo updateInfo) {
        SimpleAppModel applicationModel = null;
        if (localApkInfo == null) {
            applicationModel = new SimpleAppModel();
        } else {
            applicationModel = new SimpleAppModel(localApkInfo);
        }
        if (updateInfo != null) {
            applicationModel.versionCode = updateInfo.apkId;
            applicationModel.appId = updateInfo.appId;
            if (!TextUtils.isEmpty(updateInfo.iconUrl)) {
                applicationModel.iconUrl = updateInfo.iconUrl;
            } else {
                // Falls back to the ic_launcher name when the server gave no icon URL.
                applicationModel.iconUrl = "ic_launcher";
            }
            applicationModel.version = updateInfo.versionCode;
            applicationModel.downloadUrl = updateInfo.versionName;

            applicationModel.category = updateInfo.versionFeature;
            applicationModel.updateTime = updateInfo.publishTime;
            applicationModel.sourceTag = updateInfo.signature;
            applicationModel.appName = updateInfo.appName;
            applicationModel.title = updateInfo.apkUrl;
            applicationModel.subtitle = updateInfo.apkUrlText;
            applicationModel.size = updateInfo.fileSize;
            applicationModel.md5 = updateInfo.apkMd5;
            applicationModel.label = updateInfo.diffApkUrl;
            applicationModel.screenshots = updateInfo.diffApkUrlList;
            applicationModel.releaseTime = updateInfo.diffFileSize;
            applicationModel.description = updateInfo.diffApkMd5;
            applicationModel.extra = updateInfo.localManifestMd5;
            applicationModel.rank = updateInfo.localVersionCode;
            applicationModel.signature = updateInfo.channelId;
        }

        return applicationModel;
    }

    /**
     * True only if LocalApkManager knows an APK of this package at that version and its file still
     * exists on disk.
     */
    public static boolean isInstalledVersion(int versionCode) {
        LocalApkInfo info = LocalApkManager.getInstance().findApkInfo(ARApplication.getInstance().getPackageName(), versionCode, 0);
        return info != null && FileUtil.fileExists(info.localFilePath);
    }

    /**
     * 实际上就是一个标志位isForce是true就强制更新,false就是普通更新
     ***/
    public static boolean isForceUpdate() {
        // Reads the update_force flag from preferences, defaulting to false when it was never
        // written.
        return SelfUpdatePrefs.getInstance().getPreferences().getBoolean("update_force", false);
    }

    /**
     * Clears leftovers from earlier updates: the download task for the installed version and every
     * stored APK of this package that is no newer than it.
     */
    private static void deleteOldApks() {
        String packageName = ARApplication.getInstance().getPackageName();
        DownloadInfo oldTask = DownloadProxy.getInstance().getDownloadInfo(packageName, DeviceUtil.getVersionCode());
        if (oldTask != null) {
            DownloadProxy.getInstance().deleteTask(oldTask.ticket);
        }
        List<LocalApkInfo> list = LocalApkManager.getInstance().findApksByName(packageName);
        if (list != null && list.size() > 0) {
            int installedVersionCode = DeviceUtil.getVersionCode();
            for (LocalApkInfo apkInfo : list) {
                // Example: with 110 installed, files for 100 and 110 are deleted while one for 120
                // is kept.
                if (apkInfo.versionCode <= installedVersionCode) {
                    String path = apkInfo.localFilePath;
                    if (FileUtil.fileExists(path)) {
                        new File(path).delete();
                    }
                }
            }
        }
    }

    /**
     * Returns null until update info exists; otherwise it records the mode and builds a fresh
     * download task from the update info.
     */
    public final DownloadInfo prepare(int type) {
        DownloadInfo result = null;
        if (updateInfo != null) {
            updateMode = type;
            appModel = buildModel(localInfo, updateInfo);
            if (appModel != null) {
                downloadTask = DownloadInfo.fromAppModel(appModel);
                downloadTask.autoInstall = false; // 自身升级不能自动安装
            }

            if (downloadTask != null) {
                // modeSilent tags the task WISE_SELF_UPDAET; modeNormal and modeForce tag it
                // NORMAL, so prepare(modeForce) gives NORMAL, and autoInstall stays false either
                // way.
                downloadTask.uiType = updateMode == UpdateType.modeSilent ? AbstractDownloadInfo.DownloadScene.WISE_SELF_UPDAET : AbstractDownloadInfo.DownloadScene.NORMAL;
                if (downloadTask.uiType == AbstractDownloadInfo.DownloadScene.NORMAL) {
                    downloadTask.autoInstall = false;
                }

                result = downloadTask;
            }
        }
        return result;
    }

    /**
     * VoidCallback entry point; it evaluates needShowPop on the singleton and discards the
     * returned boolean.
     */
    @Override
    public void run() {
        getInstance().needShowPop();
    }

    /**
     * Sets the manual flag and clears update_force_downloading before anything else, removes stale
     * APKs, then asks SelfUpdateManager to check against the local version name.
     */
    public final void checkUpdate(boolean isManualCheck) {
        Logger.info("SelfUpdateManager", "checkSelfUpdate manual=" + isManualCheck);
        manualCheck = isManualCheck;
        SharedPreferences.Editor editor = SelfUpdatePrefs.getInstance().getPreferences().edit();
        editor.putBoolean("update_force_downloading", false);
        editor.commit();

        deleteOldApks();

        // With a cached local record the check starts at once; otherwise the record is looked up
        // through a callback first.
        if (localInfo != null) {
            Logger.info("SelfUpdateManager", "checkSelfUpdate mSelfLocalInfo=" + localInfo.toString());
            SelfUpdateManager.getInstance().checkUpdate(localInfo.versionName, false);
        } else {
            LocalApkManager localManager = LocalApkManager.getInstance();
            ApkCallback listener = new ApkCallback() {

                @Override
                public void onApkFound(LocalApkInfo info) {
                    // A null result stops here: no check is started and localInfo stays null, so
                    // the next call looks it up again.
                    if (info != null) {
                        Logger.info("SelfUpdateManager", "checkSelfUpdate onLoadFinish=" + info.toString());
                        localInfo = info;
                        SelfUpdateManager.getInstance().checkUpdate(info.versionName, false);
                    }
                }
            };
            localManager.findApkInfoByPackageName(ARApplication.getInstance().getPackageName(), listener);
        }
    }

    public final SelfUpdateInfo getUpdateInfo() {
        // Converts lazily and caches only a non-null result; a null conversion is tried again on
        // the next call.
        if (updateInfo == null) {
            updateInfo = SelfUpdateManager.convertToUpdateInfo(SelfUpdateManager.getInstance().updateResponse);
        }
        return updateInfo;
    }

    public final String getVersionName() {
        // Returned unchanged while the local APK record is not yet known.
        String filename = "000000";
        if (localInfo != null) {
            // Builds the model only once; if it was built before update info existed, that cached
            // model is kept until prepare rebuilds it.
            if (appModel == null) {
                appModel = buildModel(localInfo, updateInfo);
            }
            filename = appModel.getApkPath();
        }
        return filename;
    }

    /**
     * Mode constants passed to prepare; modeSilent is the initial updateMode.
     */
    public final static class UpdateType {

        public static final int    modeNormal = 1;

        public static final int    modeForce  = 2;

        public static final int    modeSilent = 3;

        private static final int[] modeValues = { modeNormal, modeForce, modeSilent };
    }

    /**
     * Serializable holder for one update offer; needShowPop reads isPopWindow, and buildModel
     * copies most other fields into a SimpleAppModel.
     */
    public final static class SelfUpdateInfo implements Serializable {

        private static final long serialVersionUID      = 1L;

        public long               appId                 = 0L;

        public long               apkId                 = 0L;

        public String             iconUrl               = null;

        public int                subType               = 0;

        public String             appName               = null;

        public int                versionCode;                        // 升级版本号

        public String             versionName           = null;

        public long               publishTime           = 0;

        public String             versionFeature        = null;

        public String             apkUrl                = null;

        public String             apkUrlText            = null;

        public long               fileSize              = 0L;

        public String             apkMd5                = null;

        public String             diffApkUrl            = null;

        public ArrayList<String>  diffApkUrlList        = new ArrayList<String>();

        public String             diffApkMd5            = null;

        public long               diffFileSize          = 0;

        public String             desc                  = null;

        public String             localManifestMd5      = null;       // ManifestMd5

        public int                localVersionCode      = 0;

        public String             signature             = null;

        public boolean            isPopWindow           = true;       // 是否弹窗

        public int                maxPopTimes           = 100;        // 最大弹窗次数

        /**
         * 6 * 3600 * 1000 = 21,600,000 ms, or six hours; the int product fits before it widens to
         * long.
         */
        public long               popInterval           = 6 * 3600 * 1000; // 弹窗间隔时间

        public String             popWindowTitle        = null;                                               // 弹窗title

        public String             channelId             = null;       // 渠道ID

        public SelfUpdateInfo() {
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SelfUpdateInfo{");
            builder.append("appId=").append(appId);
            builder.append(", apkId=").append(apkId);
            builder.append(", iconUrl='").append(iconUrl).append('\'');
            builder.append(", subType=").append(subType);
            builder.append(", appName='").append(appName).append('\'');
            builder.append(", versionCode=").append(versionCode);
            builder.append(", versionName='").append(versionName).append('\'');
            builder.append(", publishTime=").append(publishTime);
            builder.append(", versionFeature='").append(versionFeature).append('\'');
            builder.append(", apkUrl='").append(apkUrl).append('\'');
            builder.append(", apkUrlList=").append(apkUrlText);
            builder.append(", fileSize=").append(fileSize);
            builder.append(", apkMd5='").append(apkMd5).append('\'');
            builder.append(", diffApkUrl='").append(diffApkUrl).append('\'');
            builder.append(", diffApkUrlList=").append(diffApkUrlList);
            builder.append(", diffApkMd5='").append(diffApkMd5).append('\'');
            builder.append(", diffFileSize=").append(diffFileSize);
            builder.append(", desc='").append(desc).append('\'');
            builder.append(", sllLocalManifestMd5='").append(localManifestMd5).append('\'');
            builder.append(", sllLocalVersionCode=").append(localVersionCode);
            builder.append(", signatrue='").append(signature).append('\'');

            builder.append(", isPopWindow=").append(isPopWindow);
            builder.append(", maxPopTimes=").append(maxPopTimes);
            builder.append(", popInterval=").append(popInterval);
            builder.append(", popWindowTitle='").append(popWindowTitle).append('\'');
            builder.append(", channelId='").append(channelId).append('\'');
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * A manual check always shows the prompt; otherwise a newer stored version is required, after
     * which force mode shows it and normal mode needs every PopInfo limit to pass.
     */
    public final boolean needShowPop() {
        PopInfo currentPopInfo = popInfo;
        // -1 when no newest version was stored, which never exceeds a real version code, so no
        // prompt follows.
        int updateVersionCode = SelfUpdatePrefs.getInstance().getPreferences().getInt("update_newest_versioncode", -1);
        boolean forceUpdate = SelfUpdateModel.isForceUpdate();
        boolean isWindowMode = manualCheck;
        if (!isWindowMode) {
            if (updateVersionCode <= currentVersionCode) {
                return false;
            }
            if (!forceUpdate) {
                // Null update info counts as not allowing a popup.
                if (updateInfo == null ? false : updateInfo.isPopWindow) {
                    Logger.info("SelfUpdateManager",
							"needShowPop updateVersionCode=" + updateVersionCode + ",saveVersionCode=" + currentPopInfo.versionCode + ",currentCount=" + currentPopInfo.popTimes
									+ ",maxCount=" + currentPopInfo.maxPopTimes + ",intervalTime=" + (System.currentTimeMillis() - currentPopInfo.popTimeStamp)
									+ ",minIntervalTime=" + currentPopInfo.minIntervalTime);
                    boolean isFitPopCondition = false;
                    // Example: stored 120, saved versionCode 120, popTimes 2 of max 5, last prompt
                    // 7 hours ago with minIntervalTime 21,600,000 gives true; a saved versionCode
                    // of 110 gives false.
                    isFitPopCondition = (updateVersionCode == currentPopInfo.versionCode && currentPopInfo.popTimes < currentPopInfo.maxPopTimes && (System.currentTimeMillis() - currentPopInfo.popTimeStamp) > currentPopInfo.minIntervalTime);
                    // Even when every limit passes, a dismissed prompt stays hidden.
                    if (isFitPopCondition && !dismissed == true) {// 如果用户点过退出
						return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // Force updates bypass the pop limits, the isPopWindow setting and dismissal.
                return true;
            }
        } else {
            return true;
        }
    }
}
