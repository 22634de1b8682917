package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.view.SplashView;
import com.tencent.ar.museum.voice.SplashPresenter;
import com.tencent.ar.museum.voice.contract.SplashContract;

/**
 * The launcher screen. SplashPresenter shows the splash image and, one second later, SplashView
 * opens MainActivity and finishes this activity.
 */
public class SplashActivity extends BaseActivity<SplashContract.Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashView splashView = new SplashView(this);
        setContentView(splashView);
        presenter = new SplashPresenter(splashView);
    }
}
