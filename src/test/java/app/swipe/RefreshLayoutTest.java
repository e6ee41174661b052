/*
 * Checks that the swipe RefreshLayout, attached and given a LinearTranslateManager, adds a
 * RefreshIndicator as its own child when refresh is enabled, and reports isRefreshing after
 * setRefreshing(true).
 */
package app.swipe;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void enablingRefreshAddsTheSpinnerAndTurnsItOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        // -1 is MATCH_PARENT for both width and height, so the content fills the layout.
        layout.addView(new View(activity), new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        layout.setHeaderTranslateManager(new LinearTranslateManager(0.6f));

        // Refresh is enabled before setRefreshing, so the header widget exists by the time
        // refreshing is switched on.
        layout.setRefreshEnabled(true);
        layout.setRefreshing(true);

        assertTrue(layout.getHeaderWidget() instanceof RefreshIndicator);
        assertTrue(((View) layout.getHeaderWidget()).getParent() == layout);
        assertTrue(layout.isRefreshing());
    }
}
