/*
 * Robolectric test of `TabStatePagerAdapter`: pages a, b and c are shown, then set again in the
 * order c, a, b. Each fragment it checks must carry in its `ARG_PAGE_KEY` argument the key of the
 * page now at its position, and must have received no saved state in `onCreate`.
 */
package com.tencent.wegame.widgets.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabStatePagerAdapterTest {

    @Test
    public void reorderedPagesShowTheirOwnFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // Each page builds a fresh `PageFragment`, so the only thing tying a fragment to a page is
        // the key the adapter puts in its arguments.
        TabPagerItem a = page("a"), b = page("b"), c = page("c");
        TabStatePagerAdapter adapter = new TabStatePagerAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.setPages(Arrays.asList(a, b, c));
        layout(pager);

        adapter.setPages(Arrays.asList(c, a, b));
        layout(pager);
        // Only positions 0 and 1 are checked; with `ViewPager`'s default offscreen limit of one,
        // these are the ones expected to have fragments after layout.
        for (int i = 0; i < 2; i++) {
            Fragment shown = adapter.getFragment(i);
            assertNotNull("page " + i, shown);
            assertEquals(adapter.getPage(i).key, shown.getArguments().getString(TabStatePagerAdapter.ARG_PAGE_KEY));
            // A null `restoredKey` means the fragment got no saved state, so state saved for one
            // page was not handed to a fragment now at another position.
            assertNull("state restored into page " + i, ((PageFragment) shown).restoredKey);
        }
    }

    private static TabPagerItem page(String key) {
        return new TabPagerItem(key, key, null) {
            @Override
            public Fragment createFragment() {
                return new PageFragment();
            }
        };
    }

    /**
     * Saves its own page key under "key" and records in `restoredKey` whatever key a saved state
     * gives back in `onCreate`.
     */
    public static class PageFragment extends Fragment {
        String restoredKey;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            restoredKey = savedInstanceState == null ? null : savedInstanceState.getString("key");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("key", getArguments().getString(TabStatePagerAdapter.ARG_PAGE_KEY));
        }
    }

    /**
     * Idles the looper, measures and lays the view out at 800 by 1200 exactly, then idles again so
     * fragment transactions committed during layout run before the assertions.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
