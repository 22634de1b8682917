package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.view.SettingsView;
import com.tencent.ar.museum.voice.ExitPresenter;

/**
 * The user centre opened from the scan screen: SettingsView with its login, feedback, upgrade and
 * about entries. ExitPresenter runs the manual update check.
 */
public class SelfActivity extends BaseActivity<ExitPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsView settingsView = new SettingsView(this);
        setContentView(settingsView);
        presenter = new ExitPresenter(settingsView);
    }
}
