package com.tencent.ar.museum.ui.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.util.ApkUtils;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        // ApkUtils answers null when the package manager cannot tell.
        PackageInfo packageInfo = ApkUtils.getPackageInfo(getPackageName());
        if (packageInfo != null) {
            ((TextView) findViewById(R.id.about_version)).setText(packageInfo.versionName);
        }
    }
}
