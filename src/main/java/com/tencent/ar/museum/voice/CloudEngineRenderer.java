/*
 * Draws each engine frame from the shared ARCloudPresenter fields. The camera image is drawn
 * first; while the presenter is scanning, a motion-detection pass maps its points into view space
 * and posts them to the view through PoseUpdateTask. When the frame's first recognition has appId
 * 1 and its marker has an ARInfo, the presenter is marked as tracking and cloud retries stop. A
 * video entry is then drawn on the marker pose and the jump view moves to the marker's corners;
 * any other entry moves the model frame there instead.
 */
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
        // Both renderers get their GL resources when the surface is created, so imageRenderer and
        // videoView must be assigned on the presenter before then.
        presenter.imageRenderer.glInit(presenter.activity);
        presenter.videoView.glInit(presenter.activity);
    }

    /**
     * 画面尺寸改变时更新渲染区域
     */
    @Override
    public void onEngineSurfaceChanged(GLSurfaceView view, GL10 gl, int width, int height) {
        // Both renderers always cover the whole surface.
        presenter.videoView.onViewportChanged(0, 0, width, height);
        presenter.imageRenderer.onViewportChanged(0, 0, width, height);
    }

    /**
     * 根据识别的结果来执行上层的响应
     */
    @Override
    public void onEngineDraw(GL10 gl, Frame frame, float[] projMat) {
        ImageFrame image = frame.getImage();
        if (image != null) {

            // The camera image is drawn at the start of every frame, before the video drawn later
            // in the same pass.
            presenter.imageRenderer.updateImageFrame(frame.getImage());
            presenter.imageRenderer.glDraw(null);

            final ARCloudPresenter presenter = this.presenter;
            byte[] data = image.getData();

            if (presenter.preview != null && presenter.scanning) {
                ImageSize previewSize = presenter.preview.getCameraPreviewSize();
                // Detection fills up to 100 ints, read as 50 coordinate pairs.
                int[] motionPoints = new int[100];
                int[] motionInfo = new int[3];

                TARMarkerNative.tarSmartMotionDetect(previewSize.width, previewSize
                                .height, data, false, motionPoints,
                        motionInfo);

                // Camera points are rotated into portrait view space. x is viewWidth minus the odd
                // entry times rate, and y is the even entry times rateY. The order of the array is
                // reversed. For example, with viewWidth 1080 and a preview height of 1080,
                // motionPoints[99]=100 gives points[0]=980.
                float rate = (float) presenter.viewWidth / previewSize.height;
                float rateY = (float) presenter.viewHeight / (float) previewSize.width;

                final float[] points = new float[100];
                for (int i = 99; i >= 0; i--) {
                    if (i % 2 == 0) {
                        points[99 - i] = motionPoints[i] * (rateY);
                    } else {
                        points[99 - i] = presenter.viewWidth - motionPoints[i] * (rate);
                    }
                }
                // Each frame uses a new points array, so queued tasks never share one; the view is
                // updated on the handler's thread.
                presenter.handler.post(new PoseUpdateTask(presenter, points));
            }

            // Only the first recognition is examined, and only when its appId is 1; its id is
            // mapped through markerNames to the arInfos key.
            if (frame.getRecognitions().size() != 0) {
                //识别结果处理
                Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
                if (iterator.hasNext()) {
                    ARRecognition r = iterator.next();
                    if (r.appId() == 1) {
                        ARInfo arInfo = presenter.arInfos.get(presenter.markerNames.get(r.id()));

                        Log.d("ARCloudPresenter", "onEngineDraw r.id = " + (r.id()) + "arPose markerDataID=" + presenter
                                .markerNames.get(r.id()) + ",arInfo=" + arInfo);

                        if (arInfo != null) {
                            Log.d("ARCloudPresenter", "go2ARd r.id = " + (r.id()) + "arPose markerDataID=" + presenter
                                    .markerNames.get(r.id()) + ",arInfo=" + arInfo);

                            // Each frame with a known marker sets scanning false and currentInfo,
                            // and calls cancelCloudRetry again.
                            presenter.scanning = false;
                            presenter.currentInfo = arInfo;

                            presenter.cancelCloudRetry();

                            if (arInfo.getArType() == 2) {

                                // The video is drawn while holding presenter.lock, using
                                // projection times marker pose, computed into a new 16-float
                                // matrix.
                                synchronized (presenter.lock) {
                                    if (presenter.videoView != null) {
                                        presenter.videoView.updateWithFrame(frame);
                                        MarkerRecognition marker = (MarkerRecognition) r;
                                        float[] poseMatrix = marker.poseMatrix;
                                        float[] mvpMatrix = new float[16];
                                        Matrix.multiplyMM(mvpMatrix, 0, projMat, 0, poseMatrix, 0);
                                        presenter.videoView.glDraw(mvpMatrix);
                                    }
                                }

                                // The loop finds the first appId 1 recognition, which is the one
                                // already checked above, and reads its corners.
                                if (frame.getRecognitions() != null && frame.getRecognitions().size() > 0) {
                                    MarkerRecognition marker = null;
                                    //识别结果处理
                                    for (ARRecognition recognition : frame.getRecognitions()) {
                                        if (recognition.appId() == 1) {
                                            marker = (MarkerRecognition) recognition;
                                            break;
                                        }
                                    }

                                    float[] corners = marker.corners;
                                    ImageSize previewSize = presenter.preview.getCameraPreviewSize();

                                    // Corners are rotated like the motion points, taking the pairs
                                    // in the order 4th, 1st, 2nd, 3rd. With a 1080x1920 view and a
                                    // 1920x1080 preview, rx and ry are both 1, so a 4th corner at
                                    // (500,300) becomes (780,500).
                                    float rx = (float) presenter.viewWidth / previewSize.height;
                                    float ry = (float) presenter.viewHeight / (float) previewSize.width;
                                    float[] viewCorners =
                                            {presenter.viewWidth - corners[7] * rx, ry * corners[6],
                                                    presenter.viewWidth - corners[1] * rx, ry * corners[0],
                                                    presenter.viewWidth - corners[3] * rx, ry * corners[2],
                                                    presenter.viewWidth - corners[5] * rx, ry *
                                                    corners[4]};
                                    Logger.log("ARCloudPresenter", "arPose update JumpView");
                                    presenter.view.updateJumpViewFrame(viewCorners);
                                }
                            } else {
                                // Any entry not of type 2 gets the same corner mapping, but moves
                                // the model frame instead of the jump view.
                                if (frame.getRecognitions() != null && frame.getRecognitions().size() > 0) {
                                    MarkerRecognition marker = null;
                                    //识别结果处理
                                    for (ARRecognition recognition : frame.getRecognitions()) {
                                        if (recognition.appId() == 1) {
                                            marker = (MarkerRecognition) recognition;
                                            break;
                                        }
                                    }

                                    float[] corners = marker.corners;
                                    ImageSize previewSize = presenter.preview.getCameraPreviewSize();

                                    float rx = (float) presenter.viewWidth / previewSize.height;
                                    float ry = (float) presenter.viewHeight / (float) previewSize.width;
                                    float[] viewCorners =
                                            {presenter.viewWidth - corners[7] * rx, ry * corners[6],
                                                    presenter.viewWidth - corners[1] * rx, ry * corners[0],
                                                    presenter.viewWidth - corners[3] * rx, ry * corners[2],
                                                    presenter.viewWidth - corners[5] * rx, ry *
                                                    corners[4]};
                                    Logger.log("ARCloudPresenter", "arPose update Model");
                                    presenter.view.updateModelFrame(viewCorners);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
