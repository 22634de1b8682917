package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

public interface DownloadContract {
    public interface View extends MvpView<Presenter> {

    }

    public interface Presenter extends Settable{

    }

    /**
     * UpdateListener stands apart from View and Presenter; the view calls onIgnored when the user
     * ignores the update.
     */
    public interface UpdateListener {
        void onIgnored();
    }
}
