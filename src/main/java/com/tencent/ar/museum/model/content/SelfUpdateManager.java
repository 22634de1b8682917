/*
 * Runs the app's self-update check as a singleton built on CachedModuleEngine, and loads build
 * configuration when it is created. checkUpdate sends a CheckSelfAppUpdateReq after cancelling the
 * request tracked by lastSeq; the engine then calls onRequestSuccess or onRequestFailed. Success
 * stores the reply, records the newest version code, resets exit and pop-up prompt state when a
 * newer version appears, and notifies registered VoidCallback listeners on the main thread as well
 * as EventBus subscribers. The silentCheck flag set by checkUpdate decides how a no-update or
 * failed result is reported.
 */
package com.tencent.ar.museum.model.content;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.BasicMessage;
import com.tencent.ar.museum.component.protocol.qjce.CheckSelfAppUpdateReq;
import com.tencent.ar.museum.component.protocol.qjce.CheckSelfAppUpdateRsp;
import com.tencent.ar.museum.model.callback.VoidCallback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.BuildInfo;
import com.tencent.ar.museum.util.DeviceUtil;
import com.tencent.ar.museum.util.FileReadUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.SelfUpdatePrefs;

import org.greenrobot.eventbus.EventBus;

public final class SelfUpdateManager extends CachedModuleEngine<VoidCallback> {
    /**
     * Created lazily by getInstance; the constructor is also public, so other instances can be
     * made directly.
     */
    private static SelfUpdateManager instance = null;
    /**
     * Sequence number of the latest request from sendRequest; zero means none has been sent, so
     * the first check cancels nothing.
     */
    private int lastSeq = 0;
    private boolean silentCheck = false;
    private boolean pending = false;
    /**
     * Last non-null reply, kept even when it reports no update.
     */
    public CheckSelfAppUpdateRsp updateResponse = null;

    /**
     * Copies reply fields into a SelfUpdateInfo and returns null for a null reply; the app name
     * comes from SelfUpdateModel's local info when present, otherwise from the app_name string
     * resource.
     */
    public static SelfUpdateModel.SelfUpdateInfo convertToUpdateInfo(CheckSelfAppUpdateRsp response) {
        if (response != null) {
            SelfUpdateModel.SelfUpdateInfo result = new SelfUpdateModel.SelfUpdateInfo();
            final SelfUpdateModel instance = SelfUpdateModel.getInstance();
            result.appName = instance.localInfo != null ? instance.localInfo.appName : ARApplication.getInstance().getString(R.string.app_name);
            int versionCode = -1;
            try {
                if (!TextUtils.isEmpty(response.sVersionCode)) {
                    versionCode = Integer.parseInt(response.sVersionCode);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // versionCode is set only when sVersionCode parses to a positive number; text such as
            // "abc" or "0" leaves the field at its default.
            if (versionCode > 0) {
                result.versionCode = versionCode;
            }

            result.versionName = response.sVersionName;
            result.versionFeature = response.sDescriptionUrl;
            result.apkUrlText = response.sDownloadUrl;
            result.apkUrl = response.sDownloadUrl;
            result.fileSize = response.iSize;
            result.apkMd5 = response.sMD5;
            // The notify interval is multiplied by 1000, so 3600 gives 3600000.
            result.popInterval = response.iNotifyInterval * 1000;
            result.channelId = response.iChannel + "";
            return result;
        } else {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized SelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new SelfUpdateManager();
        }

        return instance;
    }

    /**
     * Prefers the config file on disk and seeds it from the bundled build_config.ini when it is
     * empty or unreadable, then parses it followed by channel.ini.
     */
    public SelfUpdateManager() {
        String data = FileReadUtil.readFileText(FileUtil.getConfigFilePath());
        if (TextUtils.isEmpty(data)) {
            data = FileReadUtil.readAssetText(ARApplication.getInstance(), "build_config.ini");
            if (!TextUtils.isEmpty(data)) {
                FileUtil.writeBytesToFile(data.getBytes(), FileUtil.getConfigFilePath());
            }
        }

        if (!TextUtils.isEmpty(data)) {
            FileReadUtil.parseProperties(data);
            data = FileReadUtil.readAssetText(ARApplication.getInstance(), "channel.ini");
            if (!TextUtils.isEmpty(data)) {
                FileReadUtil.parseProperties(data);
            }

            // The installed version code is compared as text with BuildInfo.appSnVersion after the
            // config has been parsed.
            String currentVersion = DeviceUtil.getVersionCode() + "";
            Logger.log("SelfUpdateEngine", "currentVersion=" + currentVersion + ",buildVersion=" + BuildInfo.appSnVersion);
            // The cached config belongs to another build: reload it from the bundled assets
            if (!currentVersion.equals(BuildInfo.appSnVersion)) {
                data = FileReadUtil.readAssetText(ARApplication.getInstance(), "build_config.ini");
                if (!TextUtils.isEmpty(data)) {
                    FileUtil.writeBytesToFile(data.getBytes(), FileUtil.getConfigFilePath());
                }

                // The bundled config is parsed again over the earlier values, then channel.ini is
                // parsed on top of it.
                if (!TextUtils.isEmpty(data)) {
                    FileReadUtil.parseProperties(data);
                }
                data = FileReadUtil.readAssetText(ARApplication.getInstance(), "channel.ini");
                if (!TextUtils.isEmpty(data)) {
                    FileReadUtil.parseProperties(data);
                }
            }
        }

    }

    /**
     * Returns the new sequence number from sendRequest; realPackageName is sent in sVersionName,
     * and the build's appSnVersion is sent as the version code.
     */
    public final int checkUpdate(String realPackageName, boolean doSilentCheck) {
        this.silentCheck = doSilentCheck;
        // cancelRequest is called with the previous sequence number before a new request is sent,
        // so only the latest check is tracked.
        if (this.lastSeq > 0) {
            this.cancelRequest(this.lastSeq);
        }

        CheckSelfAppUpdateReq reqData = new CheckSelfAppUpdateReq();
        reqData.sPackageName = ARApplication.getInstance().getPackageName();
        reqData.sVersionCode = BuildInfo.appSnVersion;
        reqData.iChannel = BuildInfo.channel;
        reqData.sVersionName = realPackageName;
        reqData.sReleaseType = BuildInfo.publishType;
        reqData.sBeaconUUId = BeaconAction.getQimei();
        Logger.log("SelfUpdateEngine", "checkSelfUpdate sendRequest [sPackageName=" + reqData.sPackageName + ",sVersionCode=" + reqData.sVersionCode + ",iChannel=" + reqData.iChannel + ",sVersionName=" + reqData.sVersionName + ",sReleaseType=" + reqData.sReleaseType + ",sBeaconUUId=" + reqData.sBeaconUUId);
        this.lastSeq = this.sendRequest(reqData);
        return this.lastSeq;
    }

    @Override
    protected final void onRequestSuccess(int seqNo, g data, final g response) {
        final CheckSelfAppUpdateRsp rsp = (CheckSelfAppUpdateRsp) response;
        int versionCode = DeviceUtil.getVersionCode();
        if (rsp != null) {
            this.updateResponse = rsp;
            if (rsp.bUpdate) {
                int newestVersionCode = -1;

                try {
                    // If sVersionCode does not parse, -1 remains and is still saved as the newest
                    // version code.
                    newestVersionCode = Integer.valueOf(rsp.sVersionCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                SelfUpdatePrefs.getInstance().saveNewestVersionCode(newestVersionCode);
                SelfUpdateModel.getInstance();
                SelfUpdateModel.ExitInfo exitInfo = SelfUpdateModel.exitInfo;
                // Exit-prompt counters are reset only for a version newer than the recorded one;
                // for example, a reply of 120 over a stored 118 clears popTimes and the flags,
                // while a repeat of 118 keeps them.
                if (newestVersionCode > exitInfo.versionCode) {
                    exitInfo.versionCode = newestVersionCode;
                    exitInfo.popTimes = 0;
                    exitInfo.clickLater = false;
                    exitInfo.manualCheck = false;
                    exitInfo.saveExitInfo();
                }

                // Runs on the main thread; each callback converts the reply and publishes it to
                // SelfUpdateModel before its listener runs.
                this.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        VoidCallback listener = (VoidCallback) callback;
                        SelfUpdateModel.SelfUpdateInfo updateInfo = SelfUpdateManager.convertToUpdateInfo(rsp);
                        if (updateInfo != null) {
                            SelfUpdateModel.getInstance().updateInfo = updateInfo;
                            // Pop-up settings are touched only for updates that are not forced.
                            if (!SelfUpdateModel.isForceUpdate()) {
                                SelfUpdateModel.PopInfo popInfo = SelfUpdateModel.popInfo;
                                // Pop-up info is refreshed when none is stored or the offered
                                // version is not older; a strictly newer version also restarts the
                                // pop count and timestamp.
                                if (TextUtils.isEmpty(popInfo.popInfoText) || updateInfo.versionCode >= popInfo.versionCode) {
                                    if (updateInfo.versionCode > popInfo.versionCode) {
                                        popInfo.versionCode = updateInfo.versionCode;
                                        popInfo.popTimes = 0;
                                        popInfo.popTimeStamp = 0L;
                                    }

                                    popInfo.maxPopTimes = updateInfo.maxPopTimes;
                                    popInfo.minIntervalTime = updateInfo.popInterval;
                                    popInfo.savePopInfo();
                                }
                            }
                        }

                        listener.run();
                    }
                });
                if (this.silentCheck) {
                    this.silentCheck = false;
                }

                // EventBus subscribers get code 1055 with a separately converted SelfUpdateInfo,
                // not the instance stored in SelfUpdateModel.
                EventBus.getDefault().post(new BasicMessage(1055, convertToUpdateInfo(rsp)));
            } else if (this.silentCheck) {
                this.silentCheck = false;
                this.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        VoidCallback listener = (VoidCallback) callback;
                        listener.run();
                    }
                });
            } else {
                // No update on a visible check: forced-update state and the diff flag are cleared,
                // the installed version is saved as the newest, and then code 1056 is posted.
                SelfUpdatePrefs.getInstance().clearForceUpdate();
                SharedPreferences.Editor editor = SelfUpdatePrefs.getInstance().getPreferences().edit();
                editor.putBoolean("update_isdiff", false);
                editor.commit();
                SelfUpdatePrefs.getInstance().saveNewestVersionCode(versionCode);
                EventBus.getDefault().post(new BasicMessage(1056));
            }
        }

    }

    @Override
    protected final void onRequestFailed(int seq, int errCode, g data, g response) {
        if (!this.silentCheck) {
            SelfUpdatePrefs.getInstance().clearForceUpdate();
            if (SelfUpdateModel.getInstance().manualCheck) {
                EventBus.getDefault().post(new BasicMessage(1050));
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        Log.d("SelfUpdateDebug", "SelfUpdateManager onRequestFailed");
                    }
                });
                SelfUpdateModel.getInstance().manualCheck = false;
            }
        } else {
            this.silentCheck = false;
        }

        this.notifyListenerOnMain(new WeakCallbackList.Invoker() {
            @Override
            public final void invoke(Object callback) {
                VoidCallback listener = (VoidCallback) callback;
                listener.run();
            }
        });
    }
}
