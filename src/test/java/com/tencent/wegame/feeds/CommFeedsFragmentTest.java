/*
 * Runs a minimal CommFeedsFragment subclass in a bare FragmentActivity and feeds it pages by
 * calling dataChanged directly, then reads the adapter's objects back as titles. Cards reach the
 * list through the ViewItemType annotation on CardItem, which is registered with the shared type
 * registry before the fragment is added. CardFeeds records every onEnabledChanged value from its
 * provider, and that is how the test sees that the first request went out. Split entities read as
 * "split".
 */
package com.tencent.wegame.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tencent.wegame.feeds.viewitem.BaseItemView;
import com.tencent.wegame.feeds.viewitem.ViewItemBuilder;
import com.tencent.wegame.feeds.viewitem.ViewItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.core.ItemViewHolder;

/**
 * The feed list framework as a home feed builds on it (its layout, a card type registered with the
 * shared ViewItemBuilder): the first page is asked for on its own, a network refresh replaces the
 * list, more pages append, and a cached refresh puts new cards on top above the split row.
 */
@RunWith(RobolectricTestRunner.class)
public class CommFeedsFragmentTest {

    public static class Card {
        final String title;

        Card(String title) {
            this.title = title;
        }
    }

    @ViewItemType(viewDataEntityClazz = Card.class, viewDataEntityParamName = "", viewDataEntityParamValue = "")
    public static class CardItem extends BaseItemView<Card> {
        public CardItem(Context context, Card card) {
            super(context, card);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        /**
         * The root of simple_list_item_1 is itself a TextView, so the title is set on
         * holder.itemView directly.
         */
        @Override
        public void bindView(ItemViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data.title);
        }
    }

    public static class CardFeeds extends CommFeedsFragment {
        final List<Boolean> asked = new ArrayList<>();

        @Override
        public RefreshStateListener createDataProvider() {
            // The provider only records the boolean of each onEnabledChanged call in asked; data
            // changes are ignored.
            return new RefreshStateListener() {
                @Override
                public void onEnabledChanged(boolean more) {
                    asked.add(more);
                }

                @Override
                public void onDataChanged() {
                }
            };
        }

        @Override
        public FeedsPageView createEmptyItem() {
            // No empty-state view is supplied.
            return null;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_feeds_smart_refresh_list;
        }

        @Override
        public int newFeedsSplitLayout() {
            return R.layout.new_feeds_split_layout;
        }
    }

    private CardFeeds feeds;

    @Before
    public void setUp() {
        // Registering before the fragment exists lets its builder turn Card objects into CardItem
        // views.
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(CardItem.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feeds = new CardFeeds();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feeds).commitNow();
        // Runs main-looper work queued within 200 ms, so the initial request is made before the
        // test asserts.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < feeds.getAdapter().getItemCount(); i++) {
            Object o = feeds.getAdapter().getObject(i);
            // Any other object is shown by its toString().
            out.add(o instanceof Card ? ((Card) o).title : o instanceof FeedsSplitEntity ? "split" : String.valueOf(o));
        }
        return out;
    }

    private static List<Object> cards(String... titles) {
        List<Object> out = new ArrayList<>();
        for (String t : titles) out.add(new Card(t));
        return out;
    }

    @Test
    public void pagesRefreshAndCachedNewsOnTop() {
        // Start-up makes exactly one call, passing false.
        assertEquals("the first page is asked for on its own", Arrays.asList(false), feeds.asked);

        // With the flags false, true, false, whatever was shown is replaced; this is the network
        // refresh.
        feeds.dataChanged(false, true, false, cards("a", "b"));
        assertEquals(Arrays.asList("a", "b"), shown());

        // With the second flag false, the page is appended after "b".
        feeds.dataChanged(false, false, false, cards("c"));
        assertEquals(Arrays.asList("a", "b", "c"), shown());

        feeds.dataChanged(true, true, false, cards("x", "y"));
        // With the first flag also true, the new cards go on top, a split row follows, and the old
        // cards stay below it.
        assertEquals(Arrays.asList("x", "y", "split", "a", "b", "c"), shown());

        feeds.dataChanged(false, true, false, cards("z"));
        // A later network refresh replaces everything, the split row included.
        assertEquals(Arrays.asList("z"), shown());
        assertTrue(feeds.getView() != null);
    }
}
