/*
 * Checks that BundleManager returns the same instance every time, and that a callback passed to
 * initReactContext is held rather than answered while the bundle is still loading; during that
 * time getReactNativeHost gives null.
 */
package app.lorrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    @Test
    public void callbacksWaitWhileTheBundleIsLoading() {
        final int[] answers = new int[1];
        BundleManager manager = BundleManager.getInstance();

        // The lambda counts answers; the zero asserted below shows initReactContext returns
        // without calling it.
        manager.initReactContext(ok -> answers[0]++);

        assertSame(manager, BundleManager.getInstance());
        assertEquals(0, answers[0]);
        assertNull(manager.getReactNativeHost());
    }
}
