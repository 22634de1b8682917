/*
 * Serializable record of one APK to install. The seven-argument constructor fills it and sets
 * phase 0 and type 1. InstallTaskQueue runs its checks and install only for type 1, detects
 * duplicates by package name and versionCode, and reads skipStorageCheck, which defaults to true
 * so a failed storage check does not block the install.
 */
package com.tencent.ar.museum.component.install;

import java.io.Serializable;

/**
 * 单个安装任务
 */
public final class InstallTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public int phase;

    public boolean enabled = true;
    /**
     * 为true时空间检测不通过也可进行安装
     */
    public boolean skipStorageCheck = true;
    /**
     * 安包路径
     */
    public String filePath;
    /**
     * 应用包名
     */
    public String packageName;
    /**
     * APP名字
     */
    public String appName;
    /**
     * 签名
     */
    public String signature;
    /**
     * 应用版本号
     */
    public int versionCode = -1;
    /**
     * 任务ID
     */
    public String ticket;
    /**
     * 应用文件大小
     */
    public long fileSize;

    public boolean cancelled = false;
    /**
     * 是否强制安装
     */
    public boolean force = true;
    /**
     * 任务类型
     */
    public int type;

    public InstallTask() {

    }

    public InstallTask(String filePath, String packageName, int versionCode, String appName, String signature, String taskId, long fileSize) {
        phase = 0;
        type = 1;
        this.filePath = filePath;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.appName = appName;
        this.signature = signature;
        this.ticket = taskId;
        this.fileSize = fileSize;
    }
}
