/*
 * Camera preview surface that also serves as a frame source. Each preview callback hands the NV21
 * buffer to the inner FrameProvider. The provider copies the buffer into an ImageFrame with
 * timestamps and a running id, then passes it on through provideFrame. After that the buffer goes
 * back to the camera, and the current preview size is recorded for getCameraPreviewSize.
 */
package com.tencent.ar.museum.component.camera.ui;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.ar.museum.component.camera.aspect.ImageSize;
import com.tencent.tar.camera.CameraProvider;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.camera.TARBasicCameraPreview;

public class PreviewSurfaceView extends TARBasicCameraPreview implements Camera.PreviewCallback{
    private ImageSize previewSize = null;
    private SurfaceCallback surfaceCallback = null;
    private FrameProvider frameProvider;
    /**
     * Shared with the inner provider; it starts at 0 and rises by one per delivered frame.
     */
    private long frameId = 0;

    public PreviewSurfaceView(Context context, AttributeSet attrs){
        super(context, attrs);
        // 设置获取透明通道（否则SurfaceView不透明）
        setZOrderMediaOverlay(true);

        Log.d("PreviewSurfaceView", "preview init");
        frameProvider = new FrameProvider();
    }

    public static void expand(){
        Log.d("PreviewSurfaceView", "preview expand");
    }

    private void setLayoutSize(int size) {
        // Both dimensions get the same value, making the view square. setLayoutParams is called
        // only when a value differs, and layout params must already exist.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width != size || layoutParams.height != size) {
            layoutParams.width = size;
            layoutParams.height = size;
            setLayoutParams(layoutParams);
        }
    }

    public ImageSize getCameraPreviewSize() {
        // Until the first preview frame arrives, 1920x1080 is reported and cached.
        if (previewSize == null) {
            previewSize = new ImageSize(1920, 1080);
        }
        return previewSize;
    }

    public CameraProvider getFrameProvider() {
        return frameProvider;
    }

    public SurfaceCallback getPreviewSurfaceCallback(){
        return surfaceCallback;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame is built before the buffer is handed back for reuse, and deliverFrame clones
        // the bytes, so later camera writes leave provided frames unchanged.
        frameProvider.deliverFrame(data, camera);
        camera.addCallbackBuffer(data);

        final int width = camera.getParameters().getPreviewSize().width;
        final int height = camera.getParameters().getPreviewSize().height;
        previewSize = new ImageSize(width, height);
    }

    public void setPreviewSurfaceCallback(SurfaceCallback callback){
        surfaceCallback = callback;
    }

    public interface SurfaceCallback{
    }

    public final class FrameProvider extends CameraProvider {

        public final void deliverFrame(final byte[] imageBytes,
                                       final Camera camera) {
            // Capture time is wall-clock milliseconds, while callback time is monotonic
            // nanoseconds since boot.
            final long captureTimestamp = System.currentTimeMillis();
            final long callbackTimeStamp = SystemClock.elapsedRealtimeNanos();

            final int width = camera.getParameters().getPreviewSize().width;
            final int height = camera.getParameters().getPreviewSize().height;

            final ImageFrame.ImageFrameBuilder builder = ImageFrame.createBuilder();
            builder.setFormat(ImageFrame.IMAGE_FORMAT_NV21)
                    .setCallbackTime(callbackTimeStamp)
                    .setCaptureTime(captureTimestamp)
                    .setFrameId(frameId)
                    .setWidth(width)
                    .setHeight(height)
                    .setData(imageBytes.clone())
                    .setLightEstimate(10f);

            provideFrame(builder.build());
            // Incremented after the frame is provided, so the first frame carries id 0.
            ++frameId;
        }

        @Override
        public final void requestStart(final FrameRequestCallback callback) {
            // Reports started at once, since frames arrive through the preview callback rather
            // than on request.
            callback.onStarted(this);
        }

        @Override
        public final void requestStop() {
            // do nothing there.
        }
    }
}
