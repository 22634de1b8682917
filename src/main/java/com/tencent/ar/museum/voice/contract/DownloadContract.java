package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

public interface DownloadContract {
    public interface View extends MvpView<Presenter> {

    }

    public interface Presenter extends Settable{

    }

    /**
     * Callback stands apart from View and Presenter, and its only method is onDone.
     */
    public interface Callback {
        void onDone();
    }
}
