/*
 * Listens to the accelerometer and reports a shake to one listener when the change between samples
 * is large enough. start registers with the sensor manager at game rate; each event is limited to
 * one per 70 ms, compared with the previous sample and scored; stop unregisters. The last sample
 * and its time persist in fields across events, and the context given to start is handed to the
 * listener.
 */
package com.tencent.wegame.core.envswitch;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.log2.Logger;

/**
 *
 * 传感器摇一摇检测，主要是利用传感器的监听类
 *
 */
public class ShakeDetector
        implements SensorEventListener {
    private Sensor sensor;
    private SensorManager sensorManager;
    private Context context;

    // 上次检测时间
    private long lastShakeTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public void start(Context context) {
        this.context = context;

        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer nothing is registered, and no shake is ever
        // reported.
        if (sensorManager != null) {
            // 获取加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 注册传感器监听器
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTime = (currentTime - lastShakeTime);
        // Drops events within 70 ms of the last accepted one, which also keeps diffTime above zero
        // for the division below.
        if (diffTime < 70) {
            return;
        }

        lastShakeTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Size of the change divided by elapsed ms and scaled by 10000; e.g. a change of 40 over
        // 100 ms gives 40 / 100 * 10000 = 4000, which reaches the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ)
                / diffTime * 10000;

        if (speed >= 4000) {
            Logger.info("EnvSwitch", "Shake detected");
            shakeListener.onShake(context);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Cleared so a second stop does nothing; start fetches the manager again.
            sensorManager = null;
        }
    }

    public interface ShakeListener {
        void onShake(Context context);
    }

    private ShakeListener shakeListener;

    /**
     * Set this before start, since onSensorChanged calls the listener without a null check.
     */
    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

}
