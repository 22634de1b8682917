package com.tencent.tar.markerless;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.utils.OrientationProvider;

/**
 * Orientation provider driven only by the gravity sensor. gravityQuaternion holds the last
 * quaternion derived from gravity.
 */
public class GuideBoxOrientationProvider extends OrientationProvider {
    public static final String TAG = GuideBoxOrientationProvider.class.getSimpleName();
    private Quaternion gravityQuaternion = new Quaternion();
    private Quaternion quaternionRotationVector = new Quaternion();


    private boolean gravitySteady = false;
    private final int TH_GRAVITY_COUNT = 20;
    private int gravityCount = 0;

    public GuideBoxOrientationProvider(SensorManager sensorManager) {
        super(sensorManager);

        // Adds TYPE_GRAVITY to sensorList. onSensorChanged handles no other sensor type.
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
    }


    private static final float GRAVITY = 9.805F;
    private final Quaternion correctedQuaternion = new Quaternion();

    /**
     * Stores the given quaternion as the current orientation and derives the rotation matrix
     * from a copy whose w component is negated.
     *
     * @param corrected orientation quaternion computed from the gravity sensor
     */
    private void setOrientationQuaternionAndMatrix(Quaternion corrected) {
        correctedQuaternion.set(corrected);
        correctedQuaternion.w(-correctedQuaternion.w());

        // Quaternion and matrix are written under one lock, so a reader holding
        // synchronizationToken never sees one updated without the other.
        synchronized (synchronizationToken) {
            currentOrientationQuaternion.copyVec4(corrected);
            SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix.matrix, correctedQuaternion.array());
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_GRAVITY){
            //Use gravity sensor to guide box
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // bias is the magnitude's deviation from 9.805 m/s². For example, (0, 0, 9.81) gives
            // 0.005.
            double bias=Math.sqrt((x*x+y*y+z*z))-GRAVITY;
            // Until steady, a reading must be within 0.1 of GRAVITY, and the 21st such reading is
            // the first one used. The readings need not be consecutive because gravityCount is
            // never reset. Once steady, no further check is made.
            if(!gravitySteady) {
                if(Math.abs(bias)>0.1) {
                    Log.d(TAG,String.format("TYPE_GRAVITY: gravity(%f %f %f) not steady, bias=%f",x,y,z,bias));
                    return ;
                }
                else{
                    gravityCount ++;
                    if(gravityCount<=TH_GRAVITY_COUNT)
                        return ;
                    else {
                        gravitySteady = true;
                    }
                }
            }

            //Sets the quaternion based on the two vectors provided.
            Quaternion fromAtoB=MatUtils.fromTwoVectors(new Vector3f(x,y,z),new Vector3f(0,0,1));
            new Quaternion().multiplyByQuat(fromAtoB,quaternionRotationVector);
            quaternionRotationVector.w(-quaternionRotationVector.w());
            gravityQuaternion.set(quaternionRotationVector);
            setOrientationQuaternionAndMatrix(gravityQuaternion);
            // w = cos(θ/2), so twice acos(w), converted to degrees, is the tilt away from +z. For
            // example, w = 0.7071 gives 90°.
            angleFromGravity = (float)(Math.acos(fromAtoB.w())*2*180/Math.PI);
        }
    }

}
