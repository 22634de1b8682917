package com.tencent.ar.museum.voice;

import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.ar.museum.component.camera.aspect.ImageSize;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.tar.Frame;
import com.tencent.tar.application.engine.TAREngine;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.marker.MarkerRecognition;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL-thread renderer. It draws the camera image, sends motion points while scanning, and on a
 * marker hit draws video or moves the model or jump frame.
 */
public final class CloudEngineRenderer implements TAREngine.EngineRenderer {

    private final ARCloudPresenter presenter;

    public CloudEngineRenderer(final ARCloudPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 准备回调
     */
    @Override
    public void onEngineSurfaceCreated(GLSurfaceView view, GL10 gl, EGLConfig egl) {
        // imageRenderer and videoView must be set before the surface is created, since both are
        // initialized here.
        presenter.imageRenderer.glInit(presenter.activity);
        presenter.videoView.glInit(presenter.activity);
    }

    /**
     * 画面尺寸改变时更新渲染区域
     */
    @Override
    public void onEngineSurfaceChanged(GLSurfaceView view, GL10 gl, int width, int height) {
        presenter.videoView.onViewportChanged(0, 0, width, height);
        presenter.imageRenderer.onViewportChanged(0, 0, width, height);
    }

    /**
     * 根据识别的结果来执行上层的响应
     */
    @Override
    public void onEngineDraw(GL10 g, Frame frame, float[] projMat) {
        ImageFrame image = frame.getImage();
        if (image != null) {

            // The camera image is drawn first, so the video is drawn on top of it.
            presenter.imageRenderer.updateImageFrame(frame.getImage());
            presenter.imageRenderer.glDraw(null);

            final ARCloudPresenter presenter = this.presenter;
            byte[] data = image.getData();

            if (presenter.preview != null && presenter.scanning) {
                ImageSize mCameraPreviewSize = presenter.preview.getCameraPreviewSize();
                int[] s = new int[100];
                int[] motionInfo = new int[3];

                TARMarkerNative.tarSmartMotionDetect(mCameraPreviewSize.width, mCameraPreviewSize
                                .height, data, false, s,
                        motionInfo);

                // Camera points are rotated into portrait view space. x is viewWidth minus the odd
                // entry times rate, and y is the even entry times rateY. The order of the array is
                // reversed. For example, with viewWidth 1080 and a preview height of 1080,
                // s[99]=100 gives arr[0]=980.
                float rate = (float) presenter.viewWidth / mCameraPreviewSize.height;
                float rateY = (float) presenter.viewHeight / (float) mCameraPreviewSize.width;

                final float[] arr = new float[100];
                for (int i = 99; i >= 0; i--) {
                    if (i % 2 == 0) {
                        arr[99 - i] = s[i] * (rateY);
                    } else {
                        arr[99 - i] = presenter.viewWidth - s[i] * (rate);
                    }
                }
                // Each frame sends a fresh array to the handler thread.
                presenter.handler.post(new PoseUpdateTask(presenter, arr));
            }

            if (frame.getRecognitions().size() != 0) {
                //识别结果处理
                Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
                // Only the first recognition is examined.
                if (iterator.hasNext()) {
                    ARRecognition r = iterator.next();
                    // appId 1 entries are cast to MarkerRecognition below.
                    if (r.appId() == 1) {
                        ARInfo arInfo = presenter.arInfos.get(presenter.markerNames.get(r.id()));

                        Log.d("ARCloudPresenter", "onEngineDraw r.id = " + (r.id()) + "arPose markerDataID=" + presenter
                                .markerNames.get(r.id()) + ",arInfo=" + arInfo);

                        if (arInfo != null) {
                            Log.d("ARCloudPresenter", "go2ARd r.id = " + (r.id()) + "arPose markerDataID=" + presenter
                                    .markerNames.get(r.id()) + ",arInfo=" + arInfo);

                            // Stops motion points from the next frame on, and stops the cloud
                            // retry.
                            presenter.scanning = false;
                            presenter.currentInfo = arInfo;

                            presenter.cancelCloudRetry();

                            if (arInfo.getArType() == 2) {

                                // The lock is held across the null check and the draw of
                                // videoView.
                                synchronized (presenter.lock) {
                                    if (presenter.videoView != null) {
                                        presenter.videoView.updateWithFrame(frame);
                                        MarkerRecognition marker = (MarkerRecognition) r;
                                        float[] p = marker.poseMatrix;
                                        float[] data1 = new float[16];
                                        Matrix.multiplyMM(data1, 0, projMat, 0, p, 0);
                                        presenter.videoView.glDraw(data1);
                                    }
                                }

                                // r is the first appId 1 entry, so this loop always finds a
                                // marker.
                                if (frame.getRecognitions() != null && frame.getRecognitions().size() > 0) {
                                    MarkerRecognition marker = null;
                                    //识别结果处理
                                    for (ARRecognition r1 : frame.getRecognitions()) {
                                        if (r1.appId() == 1) {
                                            marker = (MarkerRecognition) r1;
                                            break;
                                        }
                                    }

                                    // Corners are rotated into view space the same way as the
                                    // motion points, taken in the order (7,6), (1,0), (3,2),
                                    // (5,4).
                                    float[] fs = marker.corners;
                                    ImageSize mCameraPreviewSize = presenter.preview.getCameraPreviewSize();

                                    float rx = (float) presenter.viewWidth / mCameraPreviewSize.height;
                                    float ry = (float) presenter.viewHeight / (float) mCameraPreviewSize.width;
                                    float[] arr =
                                            {presenter.viewWidth - fs[7] * rx, ry * fs[6],
                                                    presenter.viewWidth - fs[1] * rx, ry * fs[0],
                                                    presenter.viewWidth - fs[3] * rx, ry * fs[2],
                                                    presenter.viewWidth - fs[5] * rx, ry *
                                                    fs[4]};
                                    Logger.log("ARCloudPresenter", "arPose update JumpView");
                                    presenter.view.updateJumpViewFrame(arr);
                                }
                            } else {
                                // Non-video types move the model frame instead of the jump view.
                                if (frame.getRecognitions() != null && frame.getRecognitions().size() > 0) {
                                    MarkerRecognition marker = null;
                                    //识别结果处理
                                    for (ARRecognition r1 : frame.getRecognitions()) {
                                        if (r1.appId() == 1) {
                                            marker = (MarkerRecognition) r1;
                                            break;
                                        }
                                    }

                                    float[] fs = marker.corners;
                                    ImageSize mCameraPreviewSize = presenter.preview.getCameraPreviewSize();

                                    float rx = (float) presenter.viewWidth / mCameraPreviewSize.height;
                                    float ry = (float) presenter.viewHeight / (float) mCameraPreviewSize.width;
                                    float[] arr =
                                            {presenter.viewWidth - fs[7] * rx, ry * fs[6],
                                                    presenter.viewWidth - fs[1] * rx, ry * fs[0],
                                                    presenter.viewWidth - fs[3] * rx, ry * fs[2],
                                                    presenter.viewWidth - fs[5] * rx, ry *
                                                    fs[4]};
                                    Logger.log("ARCloudPresenter", "arPose update Model");
                                    presenter.view.updateModelFrame(arr);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
