/*
 * Runs face tracking and face detection through native calls and turns the flat float buffer they
 * fill into FaceRecognition objects. The session loop calls initialize once, then onFrame for each
 * camera image (or GetTinyEmptyFrame when it only wants a reduced copy), and release at the end.
 * detectFace is reached from outside the loop through FaceSessionHelper. onFrame and detectFace
 * write into the same two store arrays and copy each face into fresh arrays before returning.
 */
package com.tencent.tar.face;

import android.content.Context;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.Session;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.jni.TARMarkerlessNative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacePlugin extends TarPlugin {


    /**
     * Floats per face record in the native output. Each record is read as a rect at offsets 0 to
     * 3, a score at 4, 136 landmark values at 5 to 140 and three angles at 141 to 143. Face i
     * starts at i * 147, so face 2 starts at 294.
     */
    private static final int FACE_SEG_LEN = 147;


    private FaceSessionHelper mHelper = null;

    public FacePlugin(Context context, Config config) {
        super(config);
        mHelper = new FaceSessionHelper(this);
    }

    @Override
    public Frame GetTinyEmptyFrame(ImageFrame frame){
        // Native code returns the reduced image as a byte array. Null or empty means none was
        // made, and the original frame is used unchanged.
        byte[] rgba = TARMarkerlessNative.getNativeTinyFrame(frame.getData(), frame.getWidth(), frame.getHeight(), frame.getFormat());
        ImageFrame newFrame = frame;
        if (rgba != null && rgba.length > 0) {
            newFrame = ImageFrame.createBuilder(frame)
                    .setHasTinyFrame(true)
                    .setTinyFrameData(rgba)
                    .setTinyFrameWidth(TARMarkerlessNative.tarGetTinyFrameWidth())
                    .setTinyFrameHeight(TARMarkerlessNative.tarGetTinyFrameHeight())
                    .build();
        }

        // No recognitions and no session are attached, so the frame carries only the image data.
        Frame fm = Frame.fromNativeResult((List) null, newFrame, (Session) null);
        return fm;
    }

    @Override
    public int pluginId() {
        return 4;
    }

    @Override
    public String pluginName() {
        return "face";
    }

    @Override
    public void initialize() {
        // Sets up native face tracking from the config string under key 262913, then sets native
        // frame mode 2. The session loop calls this once, before the first onFrame.
        TARMarkerNative.tarFaceSetup(mConfig.get().getStringValue(262913));
        TARMarkerNative.tarSetFrameMode(2);
    }

    @Override
    public void release() {
        TARMarkerNative.tarFaceRelease();
    }

    @Override
    public void startProfiler() {

    }

    @Override
    public void stopProfiler() {

    }

    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> data) {

    }

    /**
     * Output buffers shared by both native calls: room for ten face records, plus a one-element
     * array through which the native side returns the face count.
     */
    private float[] face_information_store = new float[FACE_SEG_LEN * 10];
    private int[] face_number_store = new int[1];

    @Override
    public Frame onFrame(ImageFrame frame) {
        // The boolean passed is true only for YV12 frames. A return code of 0 is the only case in
        // which the buffers are read.
        int face_registered_code = TARMarkerNative.tarTrackFace(
                frame.getWidth(),
                frame.getHeight(),
                frame.getData(),
                frame.getFormat() == ImageFrame.IMAGE_FORMAT_YV12,
                face_information_store,
                face_number_store);

        List<ARRecognition> facelist = new ArrayList<>();
        if (face_registered_code == 0) {
            // The count is capped at ten because the store holds ten records, so a reported count
            // of 12 reads faces 0 to 9.
            int face_number = Math.min(face_number_store[0], 10);
            for (int i = 0; i < face_number; ++i) {
                float[] rect = {
                        face_information_store[i * FACE_SEG_LEN + 0],
                        face_information_store[i * FACE_SEG_LEN + 1],
                        face_information_store[i * FACE_SEG_LEN + 2],
                        face_information_store[i * FACE_SEG_LEN + 3],
                };

                float score = face_information_store[i * FACE_SEG_LEN + 4];

                float[] landmarks = new float[136];
                for (int j = 0; j < 136; j++) {
                    landmarks[j] = face_information_store[i * FACE_SEG_LEN + 5 + j];
                }

                float[] euler = {
                        face_information_store[i * FACE_SEG_LEN + 0 + 136 + 5],
                        face_information_store[i * FACE_SEG_LEN + 1 + 136 + 5],
                        face_information_store[i * FACE_SEG_LEN + 2 + 136 + 5]
                };

                FaceRecognition aritem = new FaceRecognition();
                aritem.mAngels = euler;
                aritem.mLandMarks = landmarks;
                aritem.mRect = rect;
                aritem.mScore = score;

                facelist.add(aritem);
            }
        }

        // A non-zero return code still yields a frame, with an empty recognition list.
        return Frame.fromNativeResult(facelist, frame, null);
    }

    @Override
    public void reset() {

    }

    /**
     * Leaves matrix untouched.
     */
    @Override
    public void getProjectionMatrix(int width, int height, int orientation, float near, float far, float[] matrix) {

    }

    List<FaceRecognition> detectFace(int width, int height, int format, byte[] data) {
        // Uses the same layout and cap as onFrame, but the flag is true only for NV21 data, and
        // the result is a plain list instead of a frame.
        int detected_code = TARMarkerNative.tarDetectFace(
                width,
                height,
                data,
                format == ImageFrame.IMAGE_FORMAT_NV21,
                face_information_store,
                face_number_store);

        ArrayList<FaceRecognition> result = new ArrayList<>();

        if (detected_code == 0) {
            int face_number = Math.min(face_number_store[0], 10);

            for (int i = 0; i < face_number; ++i) {
                float[] rect = {
                        face_information_store[i * FACE_SEG_LEN + 0],
                        face_information_store[i * FACE_SEG_LEN + 1],
                        face_information_store[i * FACE_SEG_LEN + 2],
                        face_information_store[i * FACE_SEG_LEN + 3],
                };

                float score = face_information_store[i * FACE_SEG_LEN + 4];

                float[] landmarks = new float[136];
                for (int j = 0; j < 136; j++) {
                    landmarks[j] = face_information_store[i * FACE_SEG_LEN + 5 + j];
                }

                float[] euler = {
                        face_information_store[i* FACE_SEG_LEN + 0 + 136 + 5],
                        face_information_store[i* FACE_SEG_LEN + 1 + 136 + 5],
                        face_information_store[i* FACE_SEG_LEN + 2 + 136 + 5]
                };

                FaceRecognition aritem = new FaceRecognition();
                aritem.mAngels = euler;
                aritem.mLandMarks = landmarks;
                aritem.mRect = rect;
                aritem.mScore = score;

                result.add(aritem);
            }
        }

        return result;
    }

    /**
     * Both setters pass the value straight to native code and are reached through
     * FaceSessionHelper.
     */
    void setFaceMin(float min_face) {
        TARMarkerNative.tarFaceSetMin(min_face);
    }

    void setThreadNum(int num) {
        TARMarkerNative.tarFaceSetThreadNum(num);
    }

    @Override
    public SessionHelper getHelper() { return mHelper; }
}
