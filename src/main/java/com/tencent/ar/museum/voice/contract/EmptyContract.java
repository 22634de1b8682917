package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

public interface EmptyContract {
    /**
     * MvpView is used here without a type argument.
     */
    public interface View2 extends MvpView {

    }

    public interface Presenter extends Settable{

    }
}
