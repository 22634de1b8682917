/*
 * Forwards a media broadcast to NetworkMonitor as mounted when the action is ACTION_MEDIA_MOUNTED;
 * any other action counts as not mounted.
 */
package com.tencent.ar.museum.component.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaMountReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        NetworkMonitor.getInstance().onMediaMounted(action.equals(Intent.ACTION_MEDIA_MOUNTED));
    }
}
