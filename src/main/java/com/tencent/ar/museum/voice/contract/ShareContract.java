package com.tencent.ar.museum.voice.contract;

import android.view.View;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

/**
 * The view reports position, rotation and scale as float arrays. The interface fixes no array
 * length.
 */
public interface ShareContract {
    public interface View2 extends MvpView<Presenter> {
        View getShareView();
        void hideShare();
        void resetView();
        void showPosition(float[] nums);
        void showRotation(float[] nums);
        void showScale(float[] nums);
    }

    public interface Presenter extends Settable {
    }
}
