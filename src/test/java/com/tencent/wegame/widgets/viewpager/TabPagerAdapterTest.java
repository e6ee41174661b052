/*
 * Robolectric test of `TabPagerAdapter`: one page, whose `createFragment` records each fragment it
 * builds, is shown in a `ViewPager`. After the page is flagged with `needRecreated` and the
 * adapter is notified, a second layout must build a new fragment, serve it in place of the first,
 * and clear the flag.
 */
package com.tencent.wegame.widgets.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void aPageFlaggedForRecreationGetsANewFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager gets a generated id because the fragment manager places page fragments in
        // their container by that id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final List<Fragment> built = new ArrayList<>();
        // Every fragment this page builds is added to `built`, so its size counts the calls to
        // `createFragment`.
        TabPagerItem page = new TabPagerItem("news", "News", null) {
            @Override
            public Fragment createFragment() {
                Fragment fragment = new Fragment();
                built.add(fragment);
                return fragment;
            }
        };
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.setPages(Collections.singletonList(page));
        layout(pager);
        assertEquals(1, built.size());

        // The flag is set directly on the field and read back through `needsRecreate()`, which
        // must be false once the adapter has rebuilt the page.
        page.needRecreated = true;
        adapter.notifyDataSetChanged();
        layout(pager);
        assertEquals(2, built.size());
        assertNotSame(built.get(0), adapter.getFragment(0));
        assertFalse(page.needsRecreate());
    }

    /**
     * Idles the looper, measures and lays the view out at 800 by 1200 exactly, then idles again so
     * fragment transactions committed during layout run before the test asserts.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
