/*
 * SplashPresenter calls showImage with a drawable resource id, boxed as Object, and calls
 * jumpToMain one second later.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

public interface SplashContract {
    public interface View extends MvpView<Presenter> {
        void showImage(Object image);
        void jumpToMain();
    }

    public interface Presenter extends Settable {

    }
}
