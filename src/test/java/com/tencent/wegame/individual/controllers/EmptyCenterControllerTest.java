/*
 * Hosts EmptyCenterController in a bare BaseFragmentActivity and checks that its no-data hint is
 * present and spans the laid-out width. The activity controller is kept in a field so tearDown can
 * pause, stop and destroy it after the test.
 */
package com.tencent.wegame.individual.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.individual.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Me list's empty center (EmptyCenterController); nothing in the start adds it, so the test hosts it directly. */
@RunWith(RobolectricTestRunner.class)
public class EmptyCenterControllerTest {
    private ActivityController<BaseFragmentActivity> host;

    @After
    public void tearDown() {
        // host is assigned only inside the test, so this assumes the test got as far as
        // buildActivity.
        host.pause().stop().destroy();
    }

    @Test
    public void theEmptyCenterShowsTheNoContentHintAcrossTheWidth() {
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = host.get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        activity.addPageWithView(new EmptyCenterController(), frame);
        // Lays the tree out so the hint has a real measured width to check.
        TestViews.layout(activity.getWindow().getDecorView());

        TextView hint = TestViews.findText(activity.getWindow().getDecorView(), activity.getString(R.string.no_data_info));
        assertNotNull(hint);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, hint.getLayoutParams().width);
        // MATCH_PARENT on its own does not prove the width, so the measured 480 is checked as
        // well.
        assertEquals(480, hint.getWidth());
    }
}
