/*
 * Checks that GyroscopeSensor, given rotation-vector readings, sets the static
 * BaseRenderer.azimuthOffset to the phone's azimuth. The dispatcher runs each posted task at once,
 * so the offset is already set when onSensorChanged returns. tearDown zeroes the static so other
 * tests start from 0.
 */
package com.tencent.qqlive.multimedia.tvkplayer.sensor;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.render.BaseRenderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The VR view's starting direction, taken from the first rotation-vector readings.
 */
@RunWith(RobolectricTestRunner.class)
public class GyroscopeSensorTest {

    @After
    public void tearDown() {
        BaseRenderer.azimuthOffset = 0.0F;
    }

    @Test
    public void aViewerFacingSixtyDegreesGetsAnOffsetOfSixtyDegrees() {
        TVKCommParams.setApplicationContext(RuntimeEnvironment.getApplication());
        GyroscopeSensor sensor = new GyroscopeSensor(RuntimeEnvironment.getApplication(), new RunnableDispatcher() {
            @Override
            public void post(Runnable paramRunnable) {
                paramRunnable.run();
            }
        });
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // A turn of -60 degrees about the vertical axis: the phone points at azimuth 60 degrees.
        float half = (float) Math.toRadians(-30);
        float[] facing60 = {0, 0, (float) Math.sin(half), (float) Math.cos(half)};

        // All seven readings are equal, so whichever of them the sensor uses, the azimuth is the
        // same 60 degrees.
        for (int i = 0; i < 7; i++) {
            sensor.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(rotationVector)
                    .setValues(facing60).setAccuracy(3).setTimestamp(i).build());
        }

        assertEquals(60.0F, BaseRenderer.azimuthOffset, 0.01F);
    }
}
