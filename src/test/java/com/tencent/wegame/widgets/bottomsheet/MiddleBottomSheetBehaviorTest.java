/*
 * Attaches a MiddleBottomSheetBehavior to a 1000-pixel sheet inside a CoordinatorLayout laid out
 * at 800 by 1200. It then checks the sheet's top edge in the middle and collapsed states, and the
 * name the companion gives state 6.
 */
package com.tencent.wegame.widgets.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Positions are compared in pixels against the parent's 1200-pixel height.
 */
@RunWith(RobolectricTestRunner.class)
public class MiddleBottomSheetBehaviorTest {

    @Test
    public void theSheetRestsAtItsMiddleHeightBetweenPeekAndExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        FrameLayout sheet = new FrameLayout(activity);
        // The sheet is 1000 pixels tall, taller than either resting height, so its top comes from
        // the state rather than from its size.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(1000, 1000);
        MiddleBottomSheetBehavior<FrameLayout> behavior = new MiddleBottomSheetBehavior<>();
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        activity.setContentView(parent);

        // The companion's from finds the behavior through the sheet's CoordinatorLayout params,
        // which is why setBehavior comes before addView.
        assertSame(behavior, MiddleBottomSheetBehavior.Companion.from(sheet));
        behavior.setPeekHeight(100);
        behavior.setMiddleHeight(400);
        // The support library's STATE_HALF_EXPANDED is the value 6 that stateToString names
        // STATE_MIDDLE below.
        behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        layout(parent);
        // Top is the parent height minus the middle height: 1200 − 400 = 800.
        assertEquals(1200 - 400, sheet.getTop());

        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Collapsing can settle by animation, so two seconds of looper time let it finish before
        // the top is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Collapsed top is 1200 − peek height 100 = 1100.
        assertEquals(1200 - 100, sheet.getTop());
        assertEquals("STATE_MIDDLE", MiddleBottomSheetBehavior.Companion.stateToString(6));
    }

    /**
     * Measures and lays out at exactly 800 by 1200, so the coordinator runs its behavior's layout
     * and places the sheet.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1200);
    }
}
