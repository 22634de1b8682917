/*
 * Presenter for a download screen that only wires itself to its view. The constructor passes the
 * view through Preconditions.requireNonNull, keeps it, and calls setPresenter, so view and
 * presenter each hold the other. onStateChanged, required by
 * DownloadStateDispatcher.StateListener, has an empty body.
 */
package com.tencent.ar.museum.voice;

import android.support.annotation.NonNull;

import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadStateDispatcher;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.DownloadContract;

public final class DownloaderPresenter extends ValueCell implements DownloadContract.Presenter, DownloadStateDispatcher.StateListener {

    private DownloadContract.View view;

    public DownloaderPresenter(@NonNull DownloadContract.View view) {
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void onStateChanged(AbstractDownloadInfo.DisplayState state) {
    }
}
