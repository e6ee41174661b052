/*
 * Checks that MSREventBridgeModule hands a page's events to the activity that hosts it, and what a
 * callback receives in each case. moduleOn makes the given activity current on a
 * ReactApplicationContext, and the module is built on that context. HostActivity records every
 * event and answers callbacks at once. The first test shows that a success reaches the JS Callback
 * as (null, result). The second test uses an activity that is not an RNEventHost, and the callback
 * gets an error string as its first argument.
 */
package com.tencent.rn.mischneider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Needs React Native (0.59.10 AAR) in the pom: the RN page's events reach the activity hosting it. */
@RunWith(RobolectricTestRunner.class)
public class MSREventBridgeModuleTest {

    /**
     * An activity that is also an RNEventHost, so that the module can deliver events to it; it
     * keeps each event for the assertions.
     */
    public static class HostActivity extends FragmentActivity implements RNEventHost {
        /**
         * One entry per event in arrival order, each holding {eventName, params}; the callback
         * variant records here too.
         */
        final List<Object[]> events = new ArrayList<>();

        @Override
        public void emitEvent(String eventName, ReadableMap params) {
            events.add(new Object[]{eventName, params});
        }

        @Override
        public void emitEventWithCallback(String eventName, ReadableMap params, EventCallback callback) {
            events.add(new Object[]{eventName, params});
            // The answer is derived from the params: for {"k":"v"} it is "done:v", which the test
            // expects in the Callback's second slot.
            callback.onSuccess("done:" + params.getString("k"));
        }

        @Override
        public Activity getActivity2() {
            return this;
        }
    }

    /**
     * onHostResume sets the activity as the context's current one, and the module is built on that
     * context afterwards, so it sees that activity.
     */
    private MSREventBridgeModule moduleOn(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.onHostResume(activity);
        return new MSREventBridgeModule(context);
    }

    @Test
    public void pageEventsReachTheHostActivity() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MSREventBridgeModule module = moduleOn(host);
        JavaOnlyMap info = JavaOnlyMap.of("k", "v");

        module.onEvent("Finish", info);
        assertEquals("Finish", host.events.get(0)[0]);
        // assertSame: the host gets the very map the page passed, not a copy.
        assertSame(info, host.events.get(0)[1]);

        final Object[] answer = new Object[2];
        module.onEventCallback("Version", info, new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
                answer[1] = args[1];
            }
        });
        // Success arrives as (null, "done:v"): the first slot holds no error and the second holds
        // the host's answer.
        assertNull(answer[0]);
        assertEquals("done:v", answer[1]);
    }

    @Test
    public void callbackGetsAnErrorWithoutAHost() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Object[] answer = new Object[1];
        moduleOn(plain).onEventCallback("Version", JavaOnlyMap.of(), new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        });
        // A plain FragmentActivity is not an RNEventHost, so the module answers with this error in
        // the first slot instead of dispatching.
        assertEquals("no event host", answer[0]);
    }
}
