package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.view.ARRecordView;
import com.tencent.ar.museum.voice.PlayRecordPresenter;

/**
 * The user's history of recognised items. ARRecordView shows the list and PlayRecordPresenter
 * loads it.
 */
public class ARRecordActivity extends BaseActivity<PlayRecordPresenter> {

    private ARRecordView recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordView = new ARRecordView(this);
        setContentView(recordView);
        presenter = new PlayRecordPresenter(recordView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view reloads here when a new record arrived while this page was in the background.
        recordView.onResume();
    }
}
