package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void refreshTurnsOnAndOffAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        layout.addView(new View(activity), new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        final List<String> events = new ArrayList<>();
        layout.setHeaderTranslateManager(new LinearTranslateManager(0.6f));
        layout.setRefreshEnabled(true);
        layout.addRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                events.add("refresh");
            }

            @Override
            public void onRefreshFinished() {
                events.add("finished");
            }
        });

        assertNotNull(layout.getHeaderWidget());
        layout.setRefreshing(true);
        assertTrue(layout.isRefreshing());
        layout.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("refresh", events.get(0));
        assertEquals("finished", events.get(events.size() - 1));
    }
}
