/*
 * Turns a download task's state, plus the installed and stored copies of its package, into the
 * state shown to the user. Tasks still running map one-to-one, except COMPLETE, which still shows
 * as downloading. SUCC tasks go through a comparison against the installed version, and so do
 * INSTALLED tasks when isInstalledAviable is false. That comparison also checks whether a
 * downloaded package is still at hand. resolveState reads LocalApkManager but changes nothing.
 */
package com.tencent.ar.museum.component.downloader.model;

import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

import java.io.File;

public final class AppStateResolver {

    public static AbstractDownloadInfo.DisplayState resolveState(DownloadInfo downloadInfo,
                                            boolean checkDiff,
                                            boolean isInstalledAviable) {

        // A missing task shows as ILLEGAL rather than throwing.
        if (downloadInfo == null) {
            return AbstractDownloadInfo.DisplayState.ILLEGAL;
        }

        // Tasks that have not started, or are flagged ILLEGAL, have nothing to show.
        if (downloadInfo.state == AbstractDownloadInfo.TaskState.INIT
                || downloadInfo.state == AbstractDownloadInfo.TaskState.ILLEGAL) {
            return AbstractDownloadInfo.DisplayState.ILLEGAL;
        }

        // With isInstalledAviable false, an INSTALLED task falls through to the version comparison
        // below, the same path a SUCC task takes.
        if (downloadInfo.state == AbstractDownloadInfo.TaskState.INSTALLED && isInstalledAviable) {
            return AbstractDownloadInfo.DisplayState.INSTALLED;
        }

        AbstractDownloadInfo.DisplayState displayState = null;

        if (downloadInfo.state != AbstractDownloadInfo.TaskState.INSTALLED
                && downloadInfo.state != AbstractDownloadInfo.TaskState.SUCC) {
            switch (downloadInfo.state) {
                case QUEUING:
                    displayState = AbstractDownloadInfo.DisplayState.QUEUING;
                    break;
                case DOWNLOADING:
                    displayState = AbstractDownloadInfo.DisplayState.DOWNLOADING;
                    break;
                case PAUSED:
                    displayState = AbstractDownloadInfo.DisplayState.PAUSED;
                    break;
                case FAIL:
                    displayState = AbstractDownloadInfo.DisplayState.FAIL;
                    break;
                // A COMPLETE task is still displayed as downloading.
                case COMPLETE:
                    displayState = AbstractDownloadInfo.DisplayState.DOWNLOADING;
                    break;
                case INSTALLING:
                    displayState = AbstractDownloadInfo.DisplayState.INSTALLING;
                    break;
                // Any task state not listed above shows as ILLEGAL.
                default:
                    displayState = AbstractDownloadInfo.DisplayState.ILLEGAL;
            }

        } else { // downloadInfo.state is SUCC or INSTALLED

            // installedInfo is the package currently on the device, or null. newestInfo is a
            // stored package matching the task's version code and gray version code, or null.
            LocalApkInfo installedInfo = LocalApkManager.getInstance().getApkInfo(downloadInfo.packageName);
            LocalApkInfo newestInfo = LocalApkManager.getInstance().queryApkInfo(downloadInfo.packageName,
                    downloadInfo.versionCode, downloadInfo.grayVersionCode);

            // exist tells whether the downloaded package is still at hand. With checkDiff true the
            // checks below are skipped and it stays true.
            boolean exist = true;
            if (!checkDiff) {
                // A task that is not finished counts as present without looking at disk.
                if (downloadInfo.isNotFinished()) {
                    exist = true;
                } else {
                    // A null localPath counts as missing.
                    exist = downloadInfo.localPath == null ? false : new File(downloadInfo.localPath).exists();
                }
                // A matching stored package found by queryApkInfo also counts as present, even if
                // the task's own file is gone.
                exist = exist || (newestInfo != null);
            }

            // Version code decides first and gray version code only breaks a tie. For example,
            // task 5/gray 2 against installed 5/gray 1 is newer, so it shows DOWNLOADED if exist
            // and UPDATE if not. Task 4 against installed 5 shows INSTALLED.
            if (installedInfo != null) {
                if (downloadInfo.versionCode == installedInfo.versionCode) {
                    if (downloadInfo.grayVersionCode <= installedInfo.grayVersionCode) {
                        displayState = AbstractDownloadInfo.DisplayState.INSTALLED;
                    } else {
                        displayState = exist ? AbstractDownloadInfo.DisplayState.DOWNLOADED : AbstractDownloadInfo.DisplayState.UPDATE;
                    }
                } else if (downloadInfo.versionCode > installedInfo.versionCode) {
                    displayState = exist ? AbstractDownloadInfo.DisplayState.DOWNLOADED : AbstractDownloadInfo.DisplayState.UPDATE;
                } else {
                    displayState = AbstractDownloadInfo.DisplayState.INSTALLED;
                }
            } else {
                // Nothing is installed, so the choice is only between DOWNLOADED (package present)
                // and DOWNLOAD.
                displayState = exist ? AbstractDownloadInfo.DisplayState.DOWNLOADED : AbstractDownloadInfo.DisplayState.DOWNLOAD;
            }
        }

        return displayState;
    }
}
