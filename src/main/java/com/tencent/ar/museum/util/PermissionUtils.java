/*
 * Helps an activity ask for runtime permissions and report the outcome through
 * PermissionResultListener. requestMultiPermissions filters the caller's list to permissions not
 * yet granted, then either reports success at once or asks the system for the rest under
 * REQ_MULTI_PERMISSION. The activity must forward its onRequestPermissionsResult here: code 100
 * goes to handlePermissionResults, and codes within the index range of REQUIRED_PERMISSIONS go to
 * a single-permission branch. A denial reported from either result path also shows a dialog that
 * can open the app's system settings page.
 */
package com.tencent.ar.museum.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: Permission util, to deal with Android 6.0 permission
 */

public final class PermissionUtils {

    /**
     * Kept outside 0 to 7, the index range of REQUIRED_PERMISSIONS, so the result handler can tell
     * a batch request from a single one.
     */
    private static final int REQ_MULTI_PERMISSION = 100;
    private static final String TAG = "PermissionUtils";
    // 下标即单个权限的请求码，与 R.array.permissions 中的名称一一对应
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 返回列表中尚未授予的权限，全部已授予时返回 null，检查失败时返回整个列表
    private static ArrayList<String> getNotGrantedPermissions(final Activity activity, List<String> permissionsList) {

        // Null or empty input yields null, which requestMultiPermissions treats as everything
        // granted.
        if (null == permissionsList || permissionsList.size() <= 0) {
            return null;
        }
        ArrayList<String> notGrantedList = new ArrayList<>();
        for (int i = 0; i < permissionsList.size(); i++) {
            final String permission = permissionsList.get(i);
            // 判断当前权限是否授予了，
            int checkResult = PackageManager.PERMISSION_DENIED;
            try {
                // If the check throws, the user gets a toast and the method returns the whole list at once,
                // without looking at the rest of the list.
                checkResult = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                int offY = ScreenUtils.dp2px(activity, 36);
                Toast toast = Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, offY);
                toast.show();
                Logger.e(TAG, "RuntimeException:" + e.getMessage());
                return new ArrayList<>(permissionsList);
            }
            // 当前权限未授予
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                Logger.d(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED:" + permission);
                // Both branches add the permission; the rationale check only changes what is
                // logged.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // 当用户选择拒绝并不再提示的时候该函数会返回false
                    Logger.i(TAG, "shouldShowRequestPermissionRationale if");
                    notGrantedList.add(permission);
                } else {
                    notGrantedList.add(permission);
                    Logger.i(TAG, "shouldShowRequestPermissionRationale else");
                }
            }
        }
        // An empty list is returned as null, the all-granted signal.
        if (notGrantedList.size() > 0) return notGrantedList;
        return null;
    }

    /**
     * When activity is null nothing happens and the listener is not called. Codes outside both
     * known ranges are only logged. Example: requestCode 3 with grantResults {GRANTED} calls
     * onGranted(3); an empty or denied result calls onDenied(3) and shows the settings dialog.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionResultListener listener) {
        if (activity == null) return;
        Logger.i(TAG, "requestPermissionsResult requestCode:" + requestCode);
        if (requestCode == REQ_MULTI_PERMISSION) {
            handlePermissionResults(activity, permissions, grantResults, listener);
        } else if (requestCode >= 0 && requestCode < REQUIRED_PERMISSIONS.length) {
            Logger.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode
                    + ",permissions:" + permissions.toString() + ",grantResults:" + grantResults.toString()
                    + ",length:" + grantResults.length);
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.d(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");
                // 申请成功，进行相应操作
                listener.onGranted(requestCode);
            } else {
                // 申请失败，可以继续向用户解释。
                //就是被拒绝之后再弹框提示一下用户
                Logger.d(TAG, "onRequestPermissionsResult PERMISSION NOT GRANTED");
                listener.onDenied(requestCode);
                // The message is the R.array.permissions entry at requestCode, which the check
                // above already bounds by REQUIRED_PERMISSIONS.length.
                showSettingsDialog(activity, activity.getResources().getStringArray(R.array.permissions)[requestCode]);
            }
        } else {
            Logger.w(TAG, "requestPermissionsResult illegal requestCode:" + requestCode);
        }
    }

    /**
     * The positive button opens this app's details page in system settings through a package: URI;
     * the negative button only dismisses the dialog.
     */
    private static void showSettingsDialog(Activity activity, String message) {
        final Activity fActivity = activity;
        showMessageOKCancel(activity, message,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Logger.i(TAG, "getPackageName(): " + fActivity.getPackageName());
                        Uri uri = Uri.fromParts("package", fActivity.getPackageName(), null);
                        intent.setData(uri);
                        fActivity.startActivity(intent);
                    }
                });
    }

    //supply the OK and CANCEL button
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener clickYesCallback) {
        new android.app.AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_confirm, clickYesCallback)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Edits permissionsList in place by removing granted entries, so the caller must pass a
     * mutable list; a null or empty list goes straight to onGranted(100). When a request is sent,
     * the listener is not called here; the outcome comes later through onRequestPermissionsResult,
     * which needs the listener passed again.
     */
    public static void requestMultiPermissions(final Activity activity, List<String> permissionsList, PermissionResultListener listener) {

        final List<String> notGrantedList = getNotGrantedPermissions(activity, permissionsList);

        // Example: with [CAMERA, RECORD_AUDIO] and CAMERA already granted, notGrantedList is
        // [RECORD_AUDIO]; the loop below drops CAMERA, and the system is asked for RECORD_AUDIO
        // alone under code 100.
        if (null == notGrantedList) {
            listener.onGranted(REQ_MULTI_PERMISSION);
        } else {
            Logger.i(TAG, "requestMultiPermissions permissionsList:" + permissionsList.size()
                    + ",shouldRationalePermissionsList:" + notGrantedList.size());
            //有权限被拒绝之后再次请求的时候
            if (permissionsList.size() > 0) {
                // 从后往前移除已授予的权限，避免移除后跳过下一个元素
                for (int i = permissionsList.size() - 1; i >= 0; i--) {
                    if (!notGrantedList.contains(permissionsList.get(i))) {
                        permissionsList.remove(i);
                    }
                }
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQ_MULTI_PERMISSION);
                Logger.i(TAG, "showMessageOKCancel requestPermissions");
            } else if (notGrantedList.size() > 0) {
                //有权限没有通过，需要申请
                listener.onDenied(REQ_MULTI_PERMISSION);
                //提示用户应该去应用的设置界面手动开启权限
                showMessageOKCancel(activity, activity.getResources().getString(R.string.permission_read_phone_hint),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, notGrantedList.toArray(new String[notGrantedList.size()]), REQ_MULTI_PERMISSION);
                                Logger.i(TAG, "showMessageOKCancel requestPermissions");
                            }
                        });
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                listener.onGranted(REQ_MULTI_PERMISSION);
            }
        }
    }

    /**
     * Reports for the whole batch: a single non-granted entry gives onDenied(100) plus the
     * settings dialog with a fixed hint, otherwise onGranted(100). permissions and grantResults
     * are read as parallel arrays.
     */
    private static void handlePermissionResults(Activity activity, String[] permissions, int[] grantResults, final PermissionResultListener listener) {
        if (activity == null) return;
        Logger.i(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        Map<String, Integer> perms = new HashMap<>();
        ArrayList<String> notGrantedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            Logger.i(TAG, "permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permissions[i]);
            }
        }
        if ((notGrantedPermissions.size() == 0)) {
            listener.onGranted(REQ_MULTI_PERMISSION);
        } else {
            listener.onDenied(REQ_MULTI_PERMISSION);
            showSettingsDialog(activity, activity.getResources().getString(R.string.permission_read_phone_hint));
        }
    }

    /**
     * requestCode is REQ_MULTI_PERMISSION for batch results, or the REQUIRED_PERMISSIONS index for
     * a single-permission result.
     */
    public interface PermissionResultListener {
        void onGranted(int requestCode);
        void onDenied(int requestCode);
    }

}
