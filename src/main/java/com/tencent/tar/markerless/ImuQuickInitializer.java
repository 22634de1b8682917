/*
 * Builds a guide pose by combining the device orientation from an OrientationSensorProvider with
 * the camera pose and point cloud of a tracked Frame. The public computeNewPose estimates one
 * uniform scale from point-cloud depth and passes it to the private overload. That overload chains
 * the IMU rotation, the fixed IMU-camera extrinsic from RIC and the camera's rotation, places the
 * guide translation, and then writes the scale and a recomputed origin into the result.
 * currentFramePose returns only a rotation. start and stop forward to the provider that both pose
 * methods read through getQuaternion.
 */
package com.tencent.tar.markerless;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.Frame;
import com.tencent.tar.PointCloud;
import com.tencent.tar.Pose;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.utils.OrientationProvider;
import com.tencent.tar.utils.OrientationSensorProvider;

public class ImuQuickInitializer {
    public static final String TAG = ImuQuickInitializer.class.getSimpleName();

    /**
     *  <pre>
     *     {@code
     *                      // Camera opengl frame:
     *                      // <p>         y
     *                      // <p>         |
     *                      // <p>         |____ x
     *                      // <p>        /
     *                      // <p>      z
     *                      // <p>      right hand
     *                      // Camera IMU frame:
     *                      // <p>        z
     *                      // <p>        |
     *                      // <p>        |____ y
     *                      // <p>       /
     *                      // <p>      x
     *                      // <p>      right hand
     *     }
     * </pre>
     *
     * @return extrinsic matrix from IMU to Camera frame, result transforms a point's coordinates from IMU to Camera
     */
    public static MatrixF4x4 RIC() {
        // computeNewPose uses the transpose of this matrix, not the matrix itself.
        return MatUtils.ypr2R(-90, 0f, 180f);
    }

    private OrientationProvider mCurrentOrientationProvider;

    public ImuQuickInitializer(Context context) {
        // The single provider is shared by both pose methods, and each call reads its latest
        // quaternion.
        this.mCurrentOrientationProvider = new OrientationSensorProvider((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    private Pose computeNewPose(Pose camera_w2c, Pose guide, float[] scale) {
        Quaternion quaternion = new Quaternion();
        // w2i is the rotation-only 4x4 form of the current sensor orientation.
        mCurrentOrientationProvider.getQuaternion(quaternion);

        MatrixF4x4 w2i = quaternion.getMatrix4x4();
        MatrixF4x4 i2c = new MatrixF4x4();
        i2c.set(RIC());
        // For a rotation matrix the transpose is its inverse, so i2c undoes RIC.
        i2c.transpose();

        float[] camera_w2c_row = new float[16];
        // With four values stored per column, indices 1, 2, 5, 6, 9, 10, 13 and 14 are the y and z
        // rows. Negating them equals left-multiplying by diag(1,-1,-1,1), which also flips the y
        // and z of the translation.
        camera_w2c.toMatrix(camera_w2c_row, 0);
        // negate the y and z rows
        camera_w2c_row[1] = -camera_w2c_row[1];
        camera_w2c_row[2] = -camera_w2c_row[2];
        camera_w2c_row[5] = -camera_w2c_row[5];
        camera_w2c_row[6] = -camera_w2c_row[6];
        camera_w2c_row[9] = -camera_w2c_row[9];
        camera_w2c_row[10] = -camera_w2c_row[10];
        camera_w2c_row[13] = -camera_w2c_row[13];
        camera_w2c_row[14] = -camera_w2c_row[14];
        MatrixF4x4 guideOriginWorldCaptureCamera = new MatrixF4x4();// guide坐标系下CaptureCamera的姿态
        // Inverting the flipped world-to-camera pose gives the camera's pose in the guide frame.
        Pose.fromTarMatrix(camera_w2c_row).inverse().toMatrix(guideOriginWorldCaptureCamera.matrix, 0);
        // 提取旋转部分
        MatrixF4x4 guide2rotation = new MatrixF4x4();
        Pose.fromTarMatrix(guideOriginWorldCaptureCamera.matrix).extractRotation().toMatrix(guide2rotation.matrix, 0);

        // 提取平移部分
        Vector4f transZ = new Vector4f();
        Pose.fromTarMatrix(guideOriginWorldCaptureCamera.matrix).getTranslation(transZ.array(), 0);

        float[] guide_z = new float[3];
        guide.getTranslation(guide_z, 0);

        // The product is applied right to left: IMU orientation first, then i2c, then the camera
        // rotation.
        MatrixF4x4 world2Guide = MatUtils.mul(guide2rotation, MatUtils.mul(i2c, w2i));
        // The guide translation is given w=0 so only the rotation of world2Guide applies to it,
        // and transZ is then added as the new translation.
        MatrixF4x4 world2guideNew = MatUtils.compose(world2Guide, MatUtils.add(MatUtils.mul(world2Guide, new Vector4f(guide_z[0], guide_z[1], guide_z[2], 0)), transZ));

        Pose world2GuideNewPose = Pose.fromTarMatrix(world2guideNew.getMatrix());// 依赖imu差值的guide坐标系下，world的位姿

        // The translation column (indices 12 to 14) is taken as a homogeneous point with w=1.
        Vector4f guideO = new Vector4f(world2guideNew.matrix[12], world2guideNew.matrix[13], world2guideNew.matrix[14], 1);
        MatrixF4x4 guideO_c = new MatrixF4x4();
        guideO_c.setMatrix(camera_w2c_row);
        Vector4f guideO_guideCO = MatUtils.mul(guideO_c, guideO);
        Vector4f guideO_guideCO_scale = MatUtils.mul(scale[0], guideO_guideCO);
        // Scaling also scales w, so w is reset to 1 before the next product to make that matrix's
        // translation apply in full.
        guideO_guideCO_scale.w(1);
        Vector4f guideO_CW = MatUtils.mul(guideOriginWorldCaptureCamera, guideO_guideCO_scale);// geometry guide pose from CW

        // Columns 0, 1 and 2 are scaled by scale[0], scale[1] and scale[2]. Indices 3, 7 and 11
        // are zeroed, and the translation is replaced by guideO_CW.
        world2guideNew.matrix[0] *= scale[0];
        world2guideNew.matrix[1] *= scale[0];
        world2guideNew.matrix[2] *= scale[0];
        world2guideNew.matrix[3] = 0;
        world2guideNew.matrix[4] *= scale[1];
        world2guideNew.matrix[5] *= scale[1];
        world2guideNew.matrix[6] *= scale[1];
        world2guideNew.matrix[7] = 0;
        world2guideNew.matrix[8] *= scale[2];
        world2guideNew.matrix[9] *= scale[2];
        world2guideNew.matrix[10] *= scale[2];
        world2guideNew.matrix[11] = 0;
        world2guideNew.matrix[12] = guideO_CW.x();
        world2guideNew.matrix[13] = guideO_CW.y();
        world2guideNew.matrix[14] = guideO_CW.z();
        world2guideNew.matrix[15] = 1;

        Pose originWorldGuideNewPose = Pose.fromTarMatrix(world2guideNew.getMatrix());

        return originWorldGuideNewPose;

    }

    /**
     * Reads the point at the middle index. For 10 points (30 floats), 30/3/2*3 = 15, so it uses
     * point 5. With depth 2 the scale is 2*1/4 = 0.5. The cloud needs at least one point, because
     * with none index 0 is out of range.
     */
    private float computeScale(PointCloud pc) {
        // assume distance between C2 and geometryGuide is 1, compute scale
        float[] pcArray = pc.getPoints().array();
        int midIndex = pcArray.length / 3 / 2 * 3; // select a point near center
        double depth = Math.sqrt(pcArray[midIndex] * pcArray[midIndex] + pcArray[midIndex + 1] * pcArray[midIndex + 1] + pcArray[midIndex + 2] * pcArray[midIndex + 2]);
        // distance is fixed at 1, so the scale reduces to depth / 4.
        double distance = Math.sqrt(1);
        double scale = depth * distance / 4;
        Log.d(TAG, "computeScale: scale=" + scale);
        return (float) scale;
    }

    /**
     * <pre>
     *     {@code
     *      @param frame Linked camera frame
     *      @param geometry2guide Pose which transforms point from geometry frame to guide frame
     *      @return world2guide Pose
     *
     *      \comment
     *              (Tg)     (H)             (Tc)
     *      guide ---> world ---> camera ---> camera_w2c
     *      (the guide pose comput by this function including transformation geometry -> guide)
     *     }
     * </pre>
     */
    public Pose computeNewPose(Frame frame, Pose geometry2guide) {
        // The same scale goes to all three axes, so the private overload scales uniformly.
        float scale = computeScale(frame.getPointCloud());
        float[] act_scale = new float[]{scale, scale, scale};
        return computeNewPose(frame.getPose(), geometry2guide, act_scale);
    }

    /**
     * 3d guide下的current frame姿态。 ！unity的评估需要的是world2guide，即current frame为identity
     *
     * @return guide下的current frame姿态
     */
    public Pose currentFramePose() {
        Quaternion quaternion = new Quaternion();
        mCurrentOrientationProvider.getQuaternion(quaternion);

        Quaternion I2GuideRotation = new Quaternion();
        // Fixed rotation of 90 about the z axis, combined below with the sensor quaternion into
        // I2Guide.
        I2GuideRotation.setAxisAngle(new Vector3f(0, 0, 1), 90);

        Quaternion I2Guide = new Quaternion();
        I2GuideRotation.multiplyByQuat(quaternion, I2Guide);

        MatrixF4x4 R = new MatrixF4x4();
        R.set(I2Guide.getMatrix4x4());

        // The matrix has no translation, so the returned pose is a pure rotation.
        return Pose.fromTarMatrix(R.matrix);
    }

    public void start() {
        mCurrentOrientationProvider.start();
    }

    public void stop() {
        mCurrentOrientationProvider.stop();
    }

}
