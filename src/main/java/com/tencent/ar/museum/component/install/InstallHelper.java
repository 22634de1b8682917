/*
 * Runs pre-install checks and launches the system package installer for a downloaded APK. Each
 * check returns a Pair of a pass flag and a diagnostic string that stays empty on success.
 * installApk first queues the path for a daemon thread, started once in the static initializer,
 * which makes the file readable by all and opens its three parent directories. It then sleeps 250
 * ms and starts an ACTION_VIEW intent, using a FileProvider content URI on Android N and later and
 * a file URI before that.
 */
package com.tencent.ar.museum.component.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.DeviceUtil;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;

public final class InstallHelper {
    private static Thread chmodThread = null;
    private static ChmodQueue chmodQueue = new ChmodQueue();

    static {
        chmodThread = new Thread(chmodQueue,
                "chmod-thread");
        // does't affect process exit
        chmodThread.setDaemon(true);
        chmodThread.start();
    }

    /**
     * Passes only if free space is more than three times the file size and also more than the
     * smaller of 500 MB and 10% of total disk. Example: a 100 MB APK on a 32 GB device with 1 GB
     * free passes both tests (1 GB > 300 MB, 1 GB > 500 MB); with 400 MB free the first test
     * passes but the second fails.
     */
    public static Pair<Boolean, String> checkMemory(long fileSize) {
        boolean result = true;

        // 判断本地手机空间余量
        long leftSpace = DeviceUtil.getAvailableDiskSize();
        result = leftSpace > (fileSize * 3.0F);

        if (result == true) {
            // 至少保留 500MB 与10% 空间中的较小值
            final int limitSpace = 500 * 1024 * 1024;

            long phoneBuildInMemory = DeviceUtil.getTotalDiskSize();
            // Free space is read again here. 10 * total / 100 is done in long arithmetic, and
            // limitSpace widens to long in Math.min.
            boolean isSpaceNotEnough = DeviceUtil.getAvailableDiskSize() <= Math.min(limitSpace, 10 * phoneBuildInMemory / 100);
            result = !isSpaceNotEnough;
        }

        String notice = "";
        // The notice reports the free space from the first reading.
        if (result == false) {
            // notice phone storage not enough
            notice += "phone memory total:" + DeviceUtil.getTotalDiskSize() + ", phone memory left:" + leftSpace + ", apk size:" + fileSize;
        }

        return Pair.create(result, notice);
    }

    /**
     * Fails only when a server signature is given, the package is installed locally with a
     * non-empty recorded signature, and the two differ ignoring case. A missing local app, or an
     * empty signature on either side, passes.
     */
    public static Pair<Boolean, String> checkSignature(String pkgName, String signature) {
        boolean result = true;

        String notice = "";
        LocalApkInfo apk = LocalApkManager.getInstance().getApkInfo(pkgName);
        if (!TextUtils.isEmpty(signature)) {
            if (apk != null) {
                if (!TextUtils.isEmpty(apk.signature)) {
                    result = signature.equalsIgnoreCase(apk.signature);
                    if (result == false) {
                        notice = "local signature:" + apk.signature + ", server signature:" + signature;
                    }
                }
            }
        }

        return Pair.create(result, notice);
    }

    /**
     * 判断rom的sdk版本是否满足要求
     */
    public static Pair<Boolean, String> checkSdkVersion(String filePath) {
        // The APK's minSdkVersion is parsed with a zero fallback, so an absent or unparsable value
        // skips the check and passes. Otherwise the device SDK must be at least that value; for
        // example, a requirement of 24 fails on SDK 23.
        boolean result = true;

        String notice = "";
        int romVersion = CommonUtil.getSdkVersion();
        int sdkReq = CommonUtil.parseIntOrZero(ApkUtils.getMinSdkVersion(filePath));

        if (sdkReq > 0) {
            result = sdkReq <= romVersion;

            if (result == false) {
                notice = "rom sdk version:" + romVersion + ", apk require:" + sdkReq;
            }
        }

        return Pair.create(result, notice);
    }

    /**
     * 安装apk应用
     *
     * @param filePath
     *            apk storage path
     */
    public static void installApk(String filePath) {
        if (chmodQueue != null) {
            chmodQueue.enqueue(filePath);
            // 阻塞250毫秒，让chmod的线程先把文件权限修改为所有人可读
            try {
                // Nothing signals that chmod has finished, so the install goes ahead after 250 ms
                // whether or not the chmod thread has reached this path.
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Logger.log("InstallUninstall", "sytemInstall chmod finish.start system install.file path:" + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // From N on, file URIs cannot be handed to other apps, so the APK is exposed through this
        // app's FileProvider under the "<package>.fileProvider" authority with a temporary read
        // grant. That authority has to match the declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = FileProvider.getUriForFile(ARApplication.getInstance().getApplicationContext(), ARApplication.getInstance().getPackageName() + ".fileProvider", new File(filePath));
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // NEW_TASK is needed because the activity is started from the application context; a
        // failed start is only printed.
        try {
            ARApplication.getInstance().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /************************************************************************************************************
     * 	后台对安装包及其上级目录执行chmod的队列
     */
    private static final class ChmodQueue extends PriorityBlockingQueue<Object> implements Runnable {
        private static final long serialVersionUID = 1L;

        /**
         * 默认初始容量
         */
        public ChmodQueue() {
            // PriorityBlockingQueue orders String elements by their natural order, so when several
            // paths are waiting they are taken alphabetically, not in arrival order.
            super(10);
        }

        /**
         * Null or empty paths are dropped, but true is still returned.
         */
        public boolean enqueue(String packagePath) {
            if (!TextUtils.isEmpty(packagePath)) {
                super.put(packagePath);
            }
            return true;
        }

        /**
         * add goes through enqueue so every insertion gets the empty check; a non-String argument
         * throws ClassCastException.
         */
        @Override
        public boolean add(Object object) {
            return enqueue((String) object);
        }

        /**
         * Blocks on take without end. For /a/b/c/d/x.apk it makes x.apk readable by all and gives
         * d, c and b read and execute for all, so another process can reach the file.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    String path = (String) take();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File apkFile = new File(path);
                    String dir = apkFile.getParent();

                    String dir1 = new File(dir).getParent();
                    String dir2 = new File(dir1).getParent();
                    Logger.log("InstallUninstall", "sytemInstall chmod.file path:" + path);
                    try {
                        apkFile.setReadable(true, false);
                        openDirectory(dir);

                        openDirectory(dir1);

                        openDirectory(dir2);
                        Logger.log("InstallUninstall", "sytemInstall chmod finish.file path:" + path);
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }

        /**
         * A null path, which getParent gives at the root, is skipped.
         */
        private static void openDirectory(String dirPath) {
            if (dirPath == null) {
                return;
            }
            File dirFile = new File(dirPath);
            dirFile.setReadable(true, false);
            dirFile.setExecutable(true, false);
        }
    }
}
