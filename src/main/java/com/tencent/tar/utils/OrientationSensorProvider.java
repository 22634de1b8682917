package com.tencent.tar.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;

/**
 * Orientation from the gravity sensor seeds the gyroscope quaternion once, after which only
 * integrated gyroscope samples update the published orientation.
 */
public class OrientationSensorProvider extends OrientationProvider {
    public static final String TAG = OrientationSensorProvider.class.getSimpleName();

    // Constant for converting nanoseconds to seconds
    private static final float NS2S = 1.0f / 1000000000.0f;
    private static final float GRAVITY = 9.805F;
    private static final double EPSILON = 0.1f;

    private final Quaternion deltaQuaternion = new Quaternion();
    private Quaternion quaternionGyroscope = new Quaternion(); // Current orientation from Gyroscope
    private Quaternion quaternionRotationVector = new Quaternion(); // Current orientation from Gravity sensor

    private double gyroscopeRotationVelocity = 0;
    private boolean positionInitialised = false;

    // Counter and flags for waiting until the sensors are steady
    private boolean gravitySteady = false;
    private boolean gyroscopeSteady = false;
    /**
     * Gravity events that pass the bias check before the provider counts gravity as steady.
     */
    private final int TH_GRAVITY_COUNT = 20;
    private int gravityCount = 0;

    // Timestamp of the last gyroscope event
    private long timestamp;

	//	Correction quaternions
	private final Quaternion correctedQuaternion = new Quaternion();
	
    public OrientationSensorProvider( SensorManager sensorManager) {
        super(sensorManager);

        // Add sensors
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)); // Gyroscope
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)); // Gravity
    }

    /**
     * The rotation matrix is built from a copy with W negated, while the stored quaternion keeps
     * the caller's sign. Both are written under the token so readers see a matching pair.
     */
    private void setOrientationQuaternionAndMatrix(final Quaternion quaternion) {
        
        correctedQuaternion.set(quaternion);
		correctedQuaternion.w(-correctedQuaternion.w());

        synchronized (synchronizationToken) {
            
            currentOrientationQuaternion.copyVec4( quaternion );
			SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix.matrix, correctedQuaternion.array());
        }
    }
	
    @Override
    public void onSensorChanged( SensorEvent event) {

        if ( event.sensor.getType() == Sensor.TYPE_GRAVITY) {

            float currentX = event.values[0]; // track current X value
            float currentY = event.values[1]; // track current Y value
            float currentZ = event.values[2]; // track current Z value

            // Compare current values to gravity to determine if device is not in steady position
            double magnitudeSquared = (currentX * currentX + currentY
                    * currentY + currentZ * currentZ);

            double th = 0.1;
            // Deviation of the measured magnitude from standard gravity, e.g. (0, 0, 9.9) gives
            // bias 0.095, within the 0.1 threshold.
            double bias = Math.sqrt(magnitudeSquared) - GRAVITY;
                
            // Only initialise gyroscope when gravity steady
            if (!gravitySteady) {
                if (Math.abs(bias) > th) {
                    Log.d(TAG, String.format("TYPE_GRAVITY: gravity(%f %f %f) not steady, bias=%f", currentX, currentY, currentZ, bias));
                    return;
                }

                // Post-increment makes counts 0..19 return, so the 21st in-range event sets
                // steady. Out-of-range events never reset the count, so the steady events need not
                // be consecutive.
                if (gravityCount++ < TH_GRAVITY_COUNT) {
                    return;
                }
                gravitySteady = true;
            }

            // Calculate angle of rotation based on the gravity vector and reference vector
            Quaternion q = MatUtils.fromTwoVectors(new Vector3f(currentX, currentY, currentZ), new Vector3f(0, 0, 1));
			
			// After aligning gravity with +Z, the result is turned 90 about Z.
			Quaternion qRot90 = new Quaternion();
			qRot90.setAxisAngle(new Vector3f(0,0,1), 90);
			qRot90.multiplyByQuat(q, quaternionRotationVector);

            // Flip W
            quaternionRotationVector.w(-quaternionRotationVector.w());
            
            // Initialise gyroscope quaternion
            if (!positionInitialised) {
                // The gyroscope is seeded only from the first accepted gravity event; later
                // gravity events do not correct it.
                quaternionGyroscope.set(quaternionRotationVector);
                positionInitialised = true;
            }

            // Angle of rotation, crudely calculated
            angleFromGravity = (float)((2.0 * Math.acos(q.w()) * 180) / Math.PI);
            
        }
		else if ( event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			
            // This time step's delta rotation to be multiplied by the current rotation
            if (timestamp != 0) {

                final float dT;

                // Event timestamps are nanoseconds, e.g. 5,000,000 ns apart gives dT = 0.005 s.
                dT = (event.timestamp - timestamp) * NS2S;

                // Axis of the rotation sample, not normalized yet.
                float axisX = event.values[0];
                float axisY = event.values[1];
                float axisZ = event.values[2];

                // Angular speed of the sample
                gyroscopeRotationVelocity = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ );

                // Wait for rotation velocity to normalise
                if (!gyroscopeSteady) {
                    // A single sample at or below 1.0 in magnitude marks the gyroscope steady for
                    // good.
                    if (gyroscopeRotationVelocity > 1.0f) {
                        Log.d(TAG, String.format("TYPE_GYROSCOPE: gyroscope(%f %f %f -> %f) not steady", axisX, axisY, axisZ, gyroscopeRotationVelocity));
                        timestamp = event.timestamp;
                        return;
                    }
                    gyroscopeSteady = true;
                }

                // Below EPSILON the axis is left unnormalised. The angle is then tiny and the
                // delta stays close to identity.
                if (gyroscopeRotationVelocity > EPSILON) {
                    axisX /= gyroscopeRotationVelocity;
                    axisY /= gyroscopeRotationVelocity;
                    axisZ /= gyroscopeRotationVelocity;
                }

                // Integrate around this axis with the angular speed by the time step in order to get a delta rotation from this sample over the time step
                // This axis-angle representation of the delta rotation is converted into a quaternion.
                double angleSpeed = gyroscopeRotationVelocity * dT;
                double thetaOverTwo = angleSpeed / 2.0f;
                double sinThetaOverTwo = Math.sin(thetaOverTwo);
                double cosThetaOverTwo = Math.cos(thetaOverTwo);

				deltaQuaternion.setX( (float)(sinThetaOverTwo * axisX) );
				deltaQuaternion.setY( (float)(sinThetaOverTwo * axisY) );
				deltaQuaternion.setZ( (float)(sinThetaOverTwo * axisZ) );
				// W is negated to match the flipped-W convention of the gravity quaternion.
				deltaQuaternion.setW( (float)(-cosThetaOverTwo) );
				
				// Move current gyro orientation
				deltaQuaternion.multiplyByQuat(quaternionGyroscope, quaternionGyroscope);

                setOrientationQuaternionAndMatrix(quaternionGyroscope);
            }
            // Get the time-stamp
            timestamp = event.timestamp;

        }
	}
}
