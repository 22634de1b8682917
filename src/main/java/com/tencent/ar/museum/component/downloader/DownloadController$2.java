package com.tencent.ar.museum.component.downloader;

public final class DownloadController$2 implements Runnable {
    final DownloadController controller;
    final String ticket;

    public DownloadController$2(DownloadController controller, String ticket) {
        this.controller = controller;
        this.ticket = ticket;
    }

    @Override
    public final void run() {
        DownloadProxy.getInstance().pauseTask(this.ticket);
    }
}
