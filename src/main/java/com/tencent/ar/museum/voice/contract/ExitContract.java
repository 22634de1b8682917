package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

public interface ExitContract {
    public interface View extends MvpView<Presenter> {
    }

    /**
     * ExitPresenter implements this Presenter and decides what checkForUpdate does.
     */
    public interface Presenter extends Settable {
        void checkForUpdate();
    }
}
