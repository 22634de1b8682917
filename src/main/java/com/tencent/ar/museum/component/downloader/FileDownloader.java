/*
 * Turns an AR item's model archive URL into an OTHER-type download task and hands it to
 * DownloadProxy. The task is built in a Runnable posted to the shared download Handler, so the
 * work runs on that handler's thread, not the caller's. The connectivity listener callbacks are
 * all empty.
 */
package com.tencent.ar.museum.component.downloader;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.model.bean.ARDetail;

public final class FileDownloader implements ConnectivityRegistry.ConnectivityListener {
    private static FileDownloader instance;
    private Handler handler = null;

    /**
     * Created on the first call and reused after that.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private FileDownloader() {
        this.handler = DownloadHandlerHolder.getHandler();
    }

    @Override
    public final void onConnected(NetworkInfo2 networkInfo) {
    }

    @Override
    public final void onConnectivityChanged(NetworkInfo2 oldInfo, NetworkInfo2 networkInfo) {
    }

    @Override
    public final void onDisconnected(NetworkInfo2 networkInfo) {
    }

    /**
     * A null detail, an empty id or an empty archive URL is ignored without error.
     */
    public final void downloadFile(ARDetail detail) {
        if (detail != null) {
            Log.d("FileDownloader", "downloadFile:" + detail.toString());
            final String name = detail.name;
            final String id = "" + detail.id;
            final String url = detail.s3dZipUrl;
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.uiType = AbstractDownloadInfo.DownloadScene.NORMAL;
                        // With type OTHER, dirFor places the file under the cache Model directory;
                        // autoInstall is turned off.
                        downloadInfo.resourceType = AbstractDownloadInfo.ResourceType.OTHER;
                        downloadInfo.ticket = id;
                        downloadInfo.name = name;
                        downloadInfo.downloadUrl = url;
                        downloadInfo.autoInstall = false;
                        String fileName = "";
                        if (!TextUtils.isEmpty(url)) {
                            String trimmedUrl = url.trim();
                            // Takes the text after the last slash of the trimmed URL, so
                            // a/b/model.zip gives model.zip. A URL ending in a slash gives an
                            // empty name.
                            fileName = trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1);
                            Log.d("FileDownloader", "fileName=" + fileName);
                        }
                        // packageName holds the file name, or the item name when the URL yields
                        // none.
                        downloadInfo.packageName = TextUtils.isEmpty(fileName) ? name : fileName;
                        DownloadProxy.getInstance().addTask(downloadInfo);
                    }
                });
            }
        }
    }
}
