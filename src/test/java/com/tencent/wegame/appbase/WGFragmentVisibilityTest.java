/*
 * Checks that WGFragment visibility passes from a parent to its nested child and is reported
 * through the listener class given to setVisibleChangeListenerClazz. Each test gets a fresh
 * activity with a parent fragment tagged "parent" and a child tagged "child", both committed
 * synchronously. The Recorder writes "show" or "hide" plus the tag into the shared events list.
 */
package com.tencent.wegame.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WGFragmentVisibilityTest {

    /**
     * Static so that Recorder, a static nested class registered by class, can write to it; cleared
     * in setUp because it outlives each test.
     */
    static final List<String> events = new ArrayList<>();

    public static class Recorder implements FragmentVisibleListener {
        @Override
        public void onInvisible(@NonNull Fragment fragment) { events.add("hide " + fragment.getTag()); }

        @Override
        public void onVisible(@NonNull Fragment fragment) { events.add("show " + fragment.getTag()); }
    }

    private FragmentActivity activity;
    private WGFragment parent;
    private WGFragment child;

    @Before
    public void setUp() {
        events.clear();
        WGFragment.setVisibleChangeListenerClazz(Recorder.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        parent = new WGFragment();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        child = new WGFragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
    }

    @After
    public void tearDown() {
        // Reset so the listener class, a static setting, does not reach other test classes.
        WGFragment.setVisibleChangeListenerClazz(null);
    }

    @Test
    public void hidingAPageHidesItsChildrenAndShowingItBringsThemBack() {
        assertTrue(parent.isVisibleToUser());
        assertTrue(child.isVisibleToUser());
        // Cleared so only the events caused by the hint changes below are compared; the parent is
        // expected to be reported before the child.
        events.clear();

        parent.setUserVisibleHint(false);
        assertFalse(child.isVisibleToUser());
        assertTrue(child.isWaitingShowToUser());
        assertEquals("[hide parent, hide child]", events.toString());

        events.clear();
        parent.setUserVisibleHint(true);
        assertTrue(child.isVisibleToUser());
        assertFalse(child.isWaitingShowToUser());
        assertEquals("[show parent, show child]", events.toString());
    }

    @Test
    public void repeatedShowsReportOnceAndRemovalHidesAndDestroys() {
        events.clear();
        parent.setUserVisibleHint(true);
        // The parent is already visible, so neither a second true hint nor onHiddenChanged(false)
        // may add a show event.
        parent.onHiddenChanged(false);
        assertTrue(events.isEmpty());

        activity.getSupportFragmentManager().beginTransaction().remove(parent).commitNow();
        assertTrue(events.contains("hide parent"));
        assertTrue(parent.alreadyDestroyed());
    }
}
