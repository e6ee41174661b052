/*
 * Tests the tap-to-zoom viewer reached through ServiceLocator. Initialising ImageWatcherModule
 * registers the service; initImageWatcher binds it to an activity, and show puts an ImageWatcher
 * into the activity's content view on the asked page. Destroying the activity removes it again. A
 * service that was never bound to an activity shows nothing and leaves the activity alone.
 */
package com.tencent.wegame.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.wegame.service.business.imagegallery.ImageWatcherProtocol;
import com.tencent.wegame.widgets.imagewatcher.ImageWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.service2.ServiceLocator;

/** Tap-to-zoom viewer: the service ImageWatcherModule registers shows the pictures over the activity. */
@RunWith(RobolectricTestRunner.class)
public class ImageWatcherServiceTest {

    /**
     * Depth-first search that returns the first ImageWatcher in child order, or null when the tree
     * has none.
     */
    private static ImageWatcher find(View v) {
        if (v instanceof ImageWatcher) return (ImageWatcher) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageWatcher w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void showsTheTappedPictureOverTheActivityAndGoesAwayWithIt() {
        // Must run before getService, since this call is what registers the service used below.
        new ImageWatcherModule().initialize(RuntimeEnvironment.getApplication());
        ImageWatcherProtocol service = ServiceLocator.getService(ImageWatcherProtocol.class);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();

        // Binds the service to this activity; show only attaches a viewer after this step, as the
        // second test checks.
        service.initImageWatcher(activity);
        // Starts on index 1, so page 1 of three must be current.
        service.show(1, Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"));

        ImageWatcher watcher = find(activity.findViewById(android.R.id.content));
        assertNotNull("viewer attached", watcher);
        assertTrue(watcher.isShown2());
        assertEquals(View.VISIBLE, watcher.getVisibility());
        assertEquals(3, watcher.getViewPager().getAdapter().getCount());
        assertEquals(1, watcher.getViewPager().getCurrentItem());

        // The full pause, stop and destroy sequence must remove the viewer from the content view.
        controller.pause().stop().destroy();
        assertEquals(null, find(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void nothingShowsBeforeTheViewerIsSetUp() {
        // Built directly, with no module and no initImageWatcher call, so show has no activity to
        // attach to.
        ImageWatcherProtocol service = new com.tencent.wegame.photogallery.imagewatch.ImageWatcherService();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        service.show(0, Arrays.asList("file:///a.png"));
        assertEquals(null, find(activity.findViewById(android.R.id.content)));
        assertFalse(activity.isFinishing());
    }
}
