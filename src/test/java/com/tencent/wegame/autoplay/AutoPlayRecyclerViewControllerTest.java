/*
 * Drives AutoPlayRecyclerViewController over a laid-out list of ten 300 px items in an 800 px tall
 * RecyclerView. Each item's AutoPlayMedia is stored as its R.id.list_autoplay tag. Media writes
 * "play n" or "stop n" into log, so the tests read which positions were started or stopped, and in
 * what order. AutoPlayConfig's enabled checker is reset after each test.
 */
package com.tencent.wegame.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import framework.base.autoplay.R;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayRecyclerViewControllerTest {
    private final List<String> log = new ArrayList<>();
    private RecyclerView recyclerView;
    private AutoPlayRecyclerViewController controller;

    /**
     * An inner class, not static, so it can append to the test's log; attach does nothing because
     * the tests only look at play and stop.
     */
    private class Media implements AutoPlayMedia {
        private final int index;

        Media(int index) {
            this.index = index;
        }

        @Override
        public void attach(AutoPlayable targetAutoPlayable) {
        }

        @Override
        public void play(View targetView) {
            log.add("play " + index);
        }

        @Override
        public void stop(View targetView) {
            log.add("stop " + index);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout item = new FrameLayout(parent.getContext());
                // Fixed 300 px rows: in 800 px, items 0 and 1 are fully visible (0 to 300 and 300
                // to 600), and item 2 is cut off (600 to 800).
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Tagged with the adapter position on each bind, so log entries name the position
                // of the item.
                holder.itemView.setTag(R.id.list_autoplay, new Media(position));
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        };
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(480, 800));
        // Measured and laid out by hand and the looper idled, so the rows exist as child views
        // before the controller is built.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        controller = new AutoPlayRecyclerViewController(recyclerView, adapter, new DefaultAutoPlayStrategy(false, true));
    }

    @After
    public void tearDown() {
        // The checker is held by a singleton; without this reset, the switch-off test would
        // silence later tests.
        AutoPlayConfig.INSTANCE.setEnabledChecker(null);
    }

    @Test
    public void theFirstFullyVisibleItemPlaysAndStopsWhenTheListIsHidden() {
        controller.onVisibilityChanged(true);
        // Item 0 is the first fully visible item, so it is the first to play.
        assertEquals("play 0", log.get(0));

        controller.onVisibilityChanged(false);
        assertTrue(log.contains("stop 0"));
    }

    @Test
    public void theSwitchOffKeepsTheListStillButAnExplicitRequestPlays() {
        AutoPlayConfig.INSTANCE.setEnabledChecker(() -> false);
        controller.onVisibilityChanged(true);
        assertTrue(log.isEmpty());

        // Child 1 is position 1 because the list has not scrolled.
        View second = recyclerView.getChildAt(1);
        controller.requestPlay((AutoPlayMedia) second.getTag(R.id.list_autoplay), second, true);
        assertEquals("play 1", log.get(log.size() - 1));
    }
}
