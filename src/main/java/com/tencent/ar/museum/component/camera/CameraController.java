/*
 * Camera operations a CameraActivity drives: lifecycle steps, orientation and layout updates,
 * attaching to a container view, and touch handling whose result dispatchTouchEvent returns.
 */
package com.tencent.ar.museum.component.camera;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.ar.museum.base.CameraActivity;

public interface CameraController {

    void suspendCamera();

    void onOrientation(int orientation);

    void onLayout(int width, int height);

    void attach(CameraActivity activity, View container);

    boolean onTouch(MotionEvent event);

    void onPaused();

    void prepareCamera();

    void startCamera();
}
