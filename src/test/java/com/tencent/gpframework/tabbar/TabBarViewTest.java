/*
 * Checks TabBarView's selection rules by clicking its child views and logging each listener
 * callback as a string, in order. bar(n) gives every item a plain View, adds n items titled t0 to
 * t(n-1), and then attaches a listener that logs "sel", "re" or "unsel" with the item's title. The
 * two tests compare that log and the bar's selection state.
 */
package com.tencent.gpframework.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {

    /**
     * New for each test instance, so each test's expected string starts from an empty log.
     */
    private final List<String> events = new ArrayList<>();

    private TabBarView bar(int count) {
        TabBarView bar = new TabBarView(RuntimeEnvironment.getApplication());
        // The provider ignores the index and item and returns a bare View; the tests rely on the
        // bar adding one such child per item, in order, for getChildAt(i).
        bar.setItemViewProvider((index, item) -> new View(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < count; i++) {
            TabBarView.TabItem item = new TabBarView.TabItem();
            item.setTitle("t" + i);
            bar.addItem(item);
        }
        // The listener is attached after the items are added, so adding items leaves no entries in
        // the log.
        bar.setOnItemClickListener(new TabBarView.OnTabSelectedListener() {
            public void onTabSelected(int index, TabBarView.TabItem item) { events.add("sel " + item.getTitle()); }
            public void onTabReselected(int index, TabBarView.TabItem item) { events.add("re " + item.getTitle()); }
            public void onTabUnselected(int index, TabBarView.TabItem item) { events.add("unsel " + item.getTitle()); }
        });
        return bar;
    }

    @Test
    public void touchingTabsSwitchesAndReselects() {
        TabBarView bar = bar(3);
        // Worked trace: the first t0 click logs "sel t0" with no unselect, since nothing was
        // selected. The t2 click logs "unsel t0" then "sel t2". Clicking t2 again logs only "re
        // t2".
        bar.getChildAt(0).performClick();
        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        assertEquals(2, bar.getSelection());
        assertTrue(bar.getChildAt(2).isSelected());
        assertEquals("[sel t0, unsel t0, sel t2, re t2]", events.toString());
    }

    @Test
    public void selectionOutOfRangeAndClearedItemsAreIgnored() {
        TabBarView bar = bar(2);
        // Index 5 is past the two items and is ignored without a callback. After setItems(null)
        // the bar has no children, so setSelection(0) is ignored too and the selection reads -1.
        bar.setSelection(5);
        bar.setItems(null);
        bar.setSelection(0);
        assertEquals(-1, bar.getSelection());
        assertEquals(0, bar.getChildCount());
        assertTrue(events.isEmpty());
    }
}
