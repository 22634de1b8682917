package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.view.SelfUpdateView;
import com.tencent.ar.museum.voice.DownloaderPresenter;
import com.tencent.ar.museum.voice.contract.DownloadContract;

/**
 * The update prompt, shown over the screen that opened it (the manifest gives it a dialog theme).
 * SelfUpdateView does the work; ignoring the update closes this activity.
 */
public class SelfUpdateActivity extends BaseActivity<DownloadContract.Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelfUpdateView selfUpdateView = new SelfUpdateView(this);
        setContentView(selfUpdateView);
        presenter = new DownloaderPresenter(selfUpdateView);
        selfUpdateView.setUpdateListener(new DownloadContract.UpdateListener() {
            @Override
            public void onIgnored() {
                finish();
            }
        });
    }
}
