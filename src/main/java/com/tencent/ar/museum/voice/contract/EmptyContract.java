package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.BaseView;
import com.tencent.ar.museum.base.Settable;

public interface EmptyContract {
    /**
     * BaseView is used here without a type argument.
     */
    public interface View2 extends BaseView {

    }

    public interface Presenter extends Settable{

    }
}
