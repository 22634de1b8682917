/*
 * Pairs a package name with its download display state, which starts as ILLEGAL, and its download
 * task, which starts as null.
 */
package com.tencent.ar.museum.component.localapp.model;

import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;

/**
 * 下载的任务信息
 */
public final class DownloadTaskInfo {

  public AbstractDownloadInfo.DisplayState state = AbstractDownloadInfo.DisplayState.ILLEGAL;

  public String packageName;

  public DownloadInfo downloadTask = null;
}
