/*
 * Reacts to package added, removed and replaced broadcasts. For each one it hands an add, remove
 * or database-update task to the shared TaskExecutor, together with the LocalApkManager instance.
 * The package name is the part of the intent's data string after its last ':'. The EXTRA_REPLACING
 * flag is passed to the task unchanged.
 */
package com.tencent.ar.museum.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ar.museum.component.localapp.ApkAddedTask;
import com.tencent.ar.museum.component.localapp.ApkDbUpdateTask;
import com.tencent.ar.museum.component.localapp.ApkRemovedTask;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.util.TaskExecutor;

public final class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        // Broadcasts with a null or empty data string are ignored entirely.
        if (!TextUtils.isEmpty(dataString)) {
            // For "package:com.example.app" this yields "com.example.app"; with no ':' lastIndexOf
            // gives -1 and the whole string is kept.
            String packageName = dataString.substring(dataString.lastIndexOf(':') + 1);
            // Defaults to false when the extra is absent; a package update sends it as true with
            // its removed and added broadcasts.
            boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Each broadcast schedules at most one task; the action is compared against added,
            // then removed, then replaced.
            if (isPackageAdded(intent)) { // 新应用安装
                TaskExecutor.getInstance().execute(new ApkAddedTask(LocalApkManager.getInstance(), packageName, isReplacing));
            } else if (isPackageRemoved(intent)) { // 新应用移除
                TaskExecutor.getInstance().execute(new ApkRemovedTask(LocalApkManager.getInstance(), packageName, isReplacing));
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) { // 替换应用
                TaskExecutor.getInstance().execute(new ApkDbUpdateTask(LocalApkManager.getInstance(), packageName, isReplacing));
            }

            if (!isPackageAdded(intent)) {
                isPackageRemoved(intent);
            }
        }
    }

    /**
     * Calls equals on the action, so the intent's action must be non-null.
     */
    private static boolean isPackageRemoved(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED);
    }

    private static boolean isPackageAdded(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED);
    }
}
