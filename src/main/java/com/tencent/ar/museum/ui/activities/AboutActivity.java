package com.tencent.ar.museum.ui.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.view.SettingsView;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.ar.museum.voice.ExitPresenter;

/**
 * Shows the app's name and installed version, with the settings under them (SettingsView: the
 * user's page, feedback, a manual update check through ExitPresenter, and the debug config).
 */
public class AboutActivity extends BaseActivity<ExitPresenter> {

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
        presenter = new ExitPresenter((SettingsView) findViewById(R.id.about_settings));
    }
}
