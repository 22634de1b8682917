/*
 * Backs the cancel button of the mobile-data download prompt: it closes the dialog and ends the
 * owning ModelShowActivity.
 */
package com.tencent.ar.museum.ui.activities;

import android.content.DialogInterface;

final class CancelDownloadListener implements
        DialogInterface.OnClickListener {
    final ModelShowActivity activity;

    CancelDownloadListener(ModelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
