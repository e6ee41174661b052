/*
 * Registers the delegate as an observer of an activity's lifecycle, resumes the activity, sends a
 * Finish event with an empty map and expects the activity to be finishing.
 */
package com.tencent.framework_rn.utils;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MSREventBridgeEventReceiverDelegateTest {

    @Test
    public void finishEventFinishesTheObservedActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        MSREventBridgeEventReceiverDelegate delegate = new MSREventBridgeEventReceiverDelegate();
        // Adding the observer is the only link between the delegate and the activity here, so the
        // delegate must reach the activity through its lifecycle.
        activity.getLifecycle().addObserver(delegate);

        controller.create().start().resume();
        delegate.sendEvent("Finish", new JavaOnlyMap());

        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
