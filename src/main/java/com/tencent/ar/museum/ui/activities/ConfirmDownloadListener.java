/*
 * Backs the confirm button of the mobile-data download prompt: it starts downloading the
 * activity's current AR detail through the FileDownloader singleton, then closes the dialog.
 */
package com.tencent.ar.museum.ui.activities;

import android.content.DialogInterface;

import com.tencent.ar.museum.component.downloader.FileDownloader;

final class ConfirmDownloadListener implements
        DialogInterface.OnClickListener {
    final ModelShowActivity activity;

    ConfirmDownloadListener(ModelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileDownloader.getInstance().downloadFile(activity.arDetail);
        dialog.dismiss();
    }
}
