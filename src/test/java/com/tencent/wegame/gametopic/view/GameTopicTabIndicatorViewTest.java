/*
 * Checks how the topic tab strip styles its selected tab. A strip and a ViewPager are placed in a
 * real activity, and a PagerTabController binds them with two pages. After the main looper drains,
 * the tab at the selected index must be 19 sp and bold, while the other tab keeps normal style.
 */
package com.tencent.wegame.gametopic.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.wegame.gametopic.GameTopicIds;
import com.tencent.wegame.widgets.viewpager.PagerTabController;
import com.tencent.wegame.widgets.viewpager.TabPagerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTopicTabIndicatorViewTest {

    /**
     * Builds a page whose fragment is a bare Fragment, so the test covers only the tab strip and
     * none of the page content.
     */
    private static TabPagerItem page(String key, String title) {
        return new TabPagerItem(key, title, null) {
            @Override
            public Fragment createFragment() {
                return new Fragment();
            }
        };
    }

    /**
     * Finds the text of tab index: the strip's first child is treated as the container that holds
     * one view per tab, and the text view is looked up by id inside that tab.
     */
    private static TextView text(GameTopicTabIndicatorView strip, int index) {
        return ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(index).findViewById(GameTopicIds.tab_text_view);
    }

    @Test
    public void selectedTopicTabIsLargerAndBold() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        GameTopicTabIndicatorView strip = new GameTopicTabIndicatorView(activity, Robolectric.buildAttributeSet().build());
        ViewPager pager = new ViewPager(activity);
        // android.R.id.list is used only to give the pager a view id; no list is involved.
        pager.setId(android.R.id.list);
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);

        PagerTabController tabs = new PagerTabController();
        tabs.bind(strip, pager, activity.getSupportFragmentManager());
        // Sets two pages with the selection at index 1, which the assertions below expect as the
        // pager's current item and as the bold tab.
        tabs.setPagesAt(Arrays.asList(page("7", "News"), page("8", "Wiki")), 1, 1);
        // Runs posted work, such as the selection change, before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("News", text(strip, 0).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // getTextSize is in pixels, so dividing by scaledDensity gives sp: at a scaledDensity of
        // 2, a 38 px text reads as 19 sp, within the 0.01 tolerance.
        assertEquals(19f, text(strip, 1).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(Typeface.BOLD, text(strip, 1).getTypeface().getStyle());
        // A TextView with no typeface set returns null, which counts here as normal style.
        assertEquals(Typeface.NORMAL, text(strip, 0).getTypeface() == null ? Typeface.NORMAL : text(strip, 0).getTypeface().getStyle());
    }
}
