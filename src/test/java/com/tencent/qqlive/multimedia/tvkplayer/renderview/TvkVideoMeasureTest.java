/*
 * Measures a 1920 x 1080 video turned 90 degrees inside an exact 1080 x 1920 parent with
 * VideoMeasure.measure, and checks the width and height it returns.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import static org.junit.Assert.assertArrayEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The size a render view takes in its parent for a turned picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkVideoMeasureTest {

    @Test
    public void aLandscapeVideoTurnedAQuarterFillsAPortraitParentOnceTurned() {
        VideoMeasure measure = new VideoMeasure();
        measure.videoWidth = 1920;
        measure.videoHeight = 1080;
        measure.setDegree(90);

        // Both specs are EXACTLY, so the parent's size is fixed, and the turned picture matches it
        // without scaling.
        int[] size = measure.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));

        // The view is measured before it is turned: 1920 x 1080, shown as 1080 x 1920.
        assertArrayEquals(new int[] {1920, 1080}, size);
    }
}
