/*
 * Tests the PullRefreshHeader that RefreshLayout places among its children. With refresh enabled,
 * setRefreshing(true) shows PullRefreshHeader.refreshingText and runs an AnimationDrawable in the
 * header image, and setRefreshing(false) removes that drawable. With refresh disabled,
 * setRefreshing(true) leaves the text empty. Each layout is attached to a started activity before
 * it is used.
 */
package app.refresh.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    /**
     * The plain View is the only child the test adds, so a PullRefreshHeader found among the
     * children was added by RefreshLayout itself.
     */
    private static RefreshLayout attached(boolean refreshEnabled) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RefreshLayout layout = new RefreshLayout(activity);
        layout.setEnableRefresh(refreshEnabled);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        return layout;
    }

    /**
     * Searches the direct children for the header instead of relying on a fixed index, and fails
     * the test with an AssertionError when none is a PullRefreshHeader.
     */
    private static PullRefreshHeader header(RefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PullRefreshHeader) {
                return (PullRefreshHeader) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no pull refresh header");
    }

    @Test
    public void refreshingShowsTheRefreshingPrompt() {
        RefreshLayout layout = attached(true);
        TextView status = header(layout).findViewById(ViewIds.pull_to_refresh_text);
        ImageView image = header(layout).findViewById(ViewIds.pull_to_refresh_image);

        layout.setRefreshing(true);
        assertEquals(PullRefreshHeader.refreshingText, status.getText().toString());
        // The drawable is cast without a check, so a drawable of any other type fails the test
        // with a ClassCastException.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

        layout.setRefreshing(false);
        // Once refreshing ends the image holds no AnimationDrawable at all, rather than a stopped
        // one.
        assertFalse(image.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void refreshStaysOffUntilEnabled() {
        RefreshLayout layout = attached(false);

        layout.setRefreshing(true);

        // An empty string shows the header text was never set while refresh was disabled.
        assertEquals("", ((TextView) header(layout).findViewById(ViewIds.pull_to_refresh_text)).getText().toString());
    }
}
