/*
 * Callback contract through which a download task reports its lifecycle and progress to observers;
 * every method receives the task's type and id, and the success, failure and already-completed
 * events also give the save path.
 */
package com.tencent.downloadsdk;

public interface DownloadTaskListener {
    public void onExtMsg(int type, String id, String extMsg);

    public void onTaskAlreadyCompleted(int type, String id, String savePath);

    public void onTaskFailed(int type, String id, int code, byte[] extMsg, String savePath);

    public void onTaskPaused(int type, String id);

    public void onTaskReceived(int type, String id, long totalLength, long receivedLength, double writeSpeed);

    public void onTaskSizeDetermined(int type, String id, long totalLength);

    public void onTaskStarted(int type, String id);

    public void onTaskSucceed(int type, String id, String savePath);
}
