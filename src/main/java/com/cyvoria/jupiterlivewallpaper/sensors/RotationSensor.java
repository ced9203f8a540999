/*
 * Registering subscribes this listener at the given period, and each event is turned into a
 * rotation matrix and then into angles before the callback runs. Unregistering stops delivery. The
 * matrix and angle arrays are reused for every event, so the callback gets the same array each
 * time and must copy any angle it keeps after returning.
 */
package com.cyvoria.jupiterlivewallpaper.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the rotation-vector sensor and hands the device's orientation angles in radians (azimuth,
 * pitch, roll) to the callback. On a device without that sensor, registering does nothing.
 */
public class RotationSensor implements SensorEventListener {

    public interface Callback {
        void onSensorChanged(float[] values);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Callback callback;
    /**
     * Kept in milliseconds; register multiplies it by 1000 because registerListener takes
     * microseconds, so 40 becomes 40000.
     */
    private final int samplingPeriodMs;
    /**
     * Its length of 9 makes getRotationMatrixFromVector write the 3x3 form.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public RotationSensor(Context context, Callback callback, int samplingPeriodMs) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.callback = callback;
        this.samplingPeriodMs = samplingPeriodMs;
    }

    public void register() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, samplingPeriodMs * 1000);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // Writes azimuth, pitch and roll into orientation in that order.
        SensorManager.getOrientation(rotationMatrix, orientation);
        callback.onSensorChanged(orientation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
