/*
 * Listens to the device's first accelerometer and keeps the latest X, Y and Z readings. It also
 * keeps a decaying sum of changes in the total acceleration magnitude, read back through the
 * getters. The constructor registers the listener, onSensorChanged updates the state, and
 * unregister detaches it.
 */
package com.velrelor.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerHandler implements SensorEventListener {

    private float _accel;
    private float _accelCurrent;
    private float _accelLast;

    private float _accelX;
    private float _accelY;
    private float _accelZ;

    private SensorManager _sensorManager;

    public AccelerometerHandler(Context context) {

        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        _sensorManager = sensorManager;

        // On a device without an accelerometer nothing is registered, no events arrive and every
        // getter keeps returning 0.
        if(sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {

            Sensor accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            // Starting both magnitudes at standard gravity means a device at rest gives a first
            // delta near zero, instead of a jump of about 9.81.
            _accel = 0.00f;
            _accelCurrent = SensorManager.GRAVITY_EARTH;
            _accelLast = SensorManager.GRAVITY_EARTH;
        }
    }

    public void onSensorChanged(SensorEvent event) {

        _accelX = event.values[0];
        _accelY = event.values[1];
        _accelZ = event.values[2];

        _accelLast = _accelCurrent;
        _accelCurrent = (float)Math.sqrt(_accelX*_accelX +
                    _accelY*_accelY +
                    _accelZ*_accelZ);

        // Example: after steady readings of about 9.81, a reading of 12.0 gives a delta near 2.19,
        // so _accel goes from 0 to 2.19; a second 12.0 gives delta 0, and _accel falls to about
        // 1.97.
        float delta = _accelCurrent - _accelLast;

        // Low-pass filtered change in acceleration magnitude
        _accel = _accel * 0.9f + delta;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void unregister() {
        _sensorManager.unregisterListener(this);
    }

    public float getAccelX() { return _accelX; }

    public float getAccelY() { return _accelY; }

    public float getAccelZ() { return _accelZ; }

    public float getAccel() { return _accel; }
}
