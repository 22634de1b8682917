/*
 * Runs the whole splash sequence from its constructor: it shows R.drawable.splash, then after 1000
 * ms tells the view to move to the main screen.
 */
package com.tencent.ar.museum.voice;

import android.support.annotation.NonNull;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.SplashContract;

public final class SplashPresenter extends ValueCell implements SplashContract.Presenter {

    private final String tag = "SplashPresenter";
    SplashContract.View view;

    public SplashPresenter(@NonNull SplashContract.View view) {
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
        this.view.showImage(R.drawable.splash);

        // Posted on the main handler, so jumpToMain runs on the main thread; the view field is
        // read when the runnable fires, not when it is posted.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashPresenter.this.view.jumpToMain();
            }
        }, 1000);
    }
}
