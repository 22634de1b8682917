package com.tencent.ar.museum.voice.contract;

import android.view.View;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;

/**
 * The presenter passes outlines and frames as float arrays of x,y pairs. The interface fixes no
 * array length.
 */
public interface ShareContract {
    public interface View2 extends MvpView<Presenter> {
        View getShareView();
        void refreshMarkerState();
        void onCloudRetry();
        void updateMotionPoints(float[] outline);
        void updateJumpViewFrame(float[] outline);
        void updateModelFrame(float[] outline);
    }

    public interface Presenter extends Settable {
    }
}
