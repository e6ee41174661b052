/*
 * A horizontal, endlessly looping banner built on RecyclerView. Each adapter passed in is wrapped
 * in a WrapperAdapter, which reports Integer.MAX_VALUE items when there are two or more real items
 * and maps every position back with a modulo. The view starts scrolled to a middle position
 * aligned with real item 0, so the user can swipe either way. A PagerSnapHelper stops each swipe
 * on one page, BannerIndicatorDecoration draws the page icons, and an AutoPlayTimer owned by the
 * wrapper advances pages. Dragging or detaching pauses auto-play; going idle or attaching resumes
 * it.
 */
package com.tencent.wegame.widgets.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewHolderDelegate;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.wegame.resources4.StyleableRes;

import java.util.List;

public class BannerRecyclerView extends RecyclerView {
    /**
     * Read once from XML and handed to every wrapper created by setAdapter or swapAdapter.
     */
    private final boolean autoPlay;
    private final long pageDuration;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private WrapperAdapter wrapperAdapter;
    /**
     * Dragging cancels the pending advance, and reaching idle posts a fresh full delay. Each
     * automatic smooth scroll also ends in idle, so this listener is what schedules the next page.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == SCROLL_STATE_DRAGGING) {
                pauseAutoPlay();
            } else if (newState == SCROLL_STATE_IDLE) {
                resumeAutoPlay();
            }
        }
    };


    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean _autoPlay = false;
        // The attribute is in whole seconds and defaults to 1; it is converted to milliseconds
        // below, so 3 becomes 3000.
        int _pageDuration = 1;

        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.BannerRecyclerView);
            _autoPlay = typedArray.getBoolean(
                    StyleableRes.BannerRecyclerView_brv_auto_play, false);
            _pageDuration = typedArray.getInt(
                    StyleableRes.BannerRecyclerView_brv_page_duration, 1);
        }

        autoPlay = _autoPlay;
        pageDuration = _pageDuration * 1000L;

        // AutoPlayTimer and BannerIndicatorDecoration both cast to LinearLayoutManager, so another
        // layout manager type would fail with ClassCastException there.
        setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));

        BannerIndicatorDecoration indicatorDecoration = new BannerIndicatorDecoration(context, attrs);

        addItemDecoration(indicatorDecoration);
    }


    public void pauseAutoPlay() {
        // Before any adapter is set there is no timer, so this does nothing.
        if(wrapperAdapter != null) {
            wrapperAdapter.pauseAutoPlay();
        }
    }

    public void resumeAutoPlay() {
        if(wrapperAdapter != null) {
            wrapperAdapter.resumeAutoPlay();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        // Returns the wrapper, which BannerIndicatorDecoration requires; the caller's own adapter
        // is available from getOriginalAdapter.
        return wrapperAdapter;
    }

    public RecyclerView.Adapter getOriginalAdapter() {
        // Valid only after setAdapter or swapAdapter has created the wrapper.
        return ((WrapperAdapter)wrapperAdapter).getWrappedAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The same snap helper is reattached on every window attach.
        snapHelper.attachToRecyclerView(this);
        // Added on attach and removed on detach, so the listener is registered once for each time
        // the view is shown.
        addOnScrollListener(scrollListener);
        // Restarts the countdown when the banner comes back on screen, unless auto-play is off.
        resumeAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing cancels any posted advance, so no scroll runs against a view that is off screen.
        pauseAutoPlay();
        removeOnScrollListener(scrollListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper, with a new timer, is built on every call unless the argument is already a
        // wrapper.
        wrapperAdapter = wrapAdapter(adapter, autoPlay, pageDuration);
        super.setAdapter(wrapperAdapter);
        // With 4 real items, half of Integer.MAX_VALUE is 1073741823, and 1073741823 % 4 = 3, so
        // the view starts at 1073741820, which maps to real item 0.
        super.scrollToPosition(wrapperAdapter.getMiddlePosition());
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        wrapperAdapter = wrapAdapter(adapter, autoPlay, pageDuration);
        super.swapAdapter(wrapperAdapter, removeAndRecycleExistingViews);
        super.scrollToPosition(wrapperAdapter.getMiddlePosition());
    }

    private static <VH extends ViewHolder> WrapperAdapter<VH> wrapAdapter(Adapter<VH> adapter,
                                                                          final boolean autoPlay, final long pageDuration) {
        // An existing wrapper is returned as it is, keeping its own timer and settings instead of
        // nesting a second wrapper.
        if(adapter instanceof WrapperAdapter) {
            return (WrapperAdapter<VH>) adapter;
        } else {
            return new WrapperAdapter<>(adapter, autoPlay, pageDuration);
        }
    }

    /**
     * Adapter that presents the wrapped adapter as an endless list and owns the banner's
     * AutoPlayTimer. Every position-based call goes through toRealPosition before reaching the
     * wrapped adapter. Lifecycle and observer calls are forwarded to the wrapped adapter so it
     * behaves as if attached directly.
     */
    static class WrapperAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        @NonNull
        private final Adapter<VH> wrapped;

        @NonNull
        private final AutoPlayTimer autoPlayTimer;

        private WrapperAdapter(@NonNull Adapter<VH> adapter, boolean autoPlay, long pageDuration) {
            wrapped = adapter;
            autoPlayTimer = new AutoPlayTimer(autoPlay, pageDuration);
            // Copies the wrapped adapter's stable-id flag onto the wrapper; the override below
            // also writes the value back to the wrapped adapter.
            setHasStableIds(adapter.hasStableIds());
        }

        public int getRealItemCount() {
            return wrapped.getItemCount();
        }

        public int toRealPosition(int position) {
            int realItemCount = getRealItemCount();
            // Positions below the real count pass through unchanged; larger ones wrap around, so
            // with 4 real items position 1073741821 becomes 1.
            if(position < realItemCount) {
                return position;
            } else {
                return position % realItemCount;
            }
        }

        public Adapter getWrappedAdapter() {
            return wrapped;
        }

        int getMiddlePosition() {
            int realItemCount = getRealItemCount();
            if(realItemCount > 0) {
                int halfItemCount = getItemCount() / 2;
                // Rounds the midpoint down to a multiple of the real count, so the start position
                // always maps to real item 0.
                return halfItemCount - halfItemCount% realItemCount;
            } else {
                // With no real items, the start position is 0.
                return 0;
            }
        }

        public void pauseAutoPlay() {
            autoPlayTimer.pauseAutoPlay();
        }

        public void resumeAutoPlay() {
            autoPlayTimer.resumeAutoPlay();
        }

        @Override
        public int getItemCount() {
            int count = getRealItemCount();
            // Zero or one real item is reported as is, with no looping; two or more become
            // Integer.MAX_VALUE, which allows endless swiping.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(toRealPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(toRealPosition(position));
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            wrapped.onAttachedToRecyclerView(recyclerView);

            // The timer is attached only when there is more than one real page, and the count is
            // read at this moment, so a single-page banner never auto-advances.
            if(getRealItemCount() > 1) {
                autoPlayTimer.attach(recyclerView);
                autoPlayTimer.restartTimerIfCan("onAttachedToRecyclerView");
            }
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            wrapped.onBindViewHolder(holder, toRealPosition(position));
            // The wrapped adapter binds with the real position; the holder then receives the
            // looping position through ViewHolderDelegate.setPosition.
            ViewHolderDelegate.setPosition(holder, position);
        }

        @Override
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            wrapped.onBindViewHolder(holder, toRealPosition(position), payloads);
            ViewHolderDelegate.setPosition(holder, position);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types already come from the real position in getItemViewType, so creation is
            // delegated unchanged.
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            wrapped.onDetachedFromRecyclerView(recyclerView);
            // Cancelling and then clearing the RecyclerView means any later timer call returns
            // early instead of scrolling a detached view.
            autoPlayTimer.stopTimer("onDetachedFromRecyclerView");
            autoPlayTimer.attach(null);
        }

        @Override
        public boolean onFailedToRecycleView(VH holder) {
            return wrapped.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(VH holder) {
            super.onViewAttachedToWindow(holder);
            wrapped.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(VH holder) {
            super.onViewDetachedFromWindow(holder);
            wrapped.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(VH holder) {
            super.onViewRecycled(holder);
            wrapped.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Each observer is registered on both adapters, so changes raised by the wrapped
            // adapter reach the RecyclerView without the wrapper relaying them.
            super.registerAdapterDataObserver(observer);
            wrapped.registerAdapterDataObserver(observer);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // The flag is kept the same on both adapters, so item ids from getItemId stay
            // consistent with the wrapper's setting.
            super.setHasStableIds(hasStableIds);
            wrapped.setHasStableIds(hasStableIds);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // Mirrors registration, removing the observer from both adapters so neither keeps
            // notifying a detached view.
            wrapped.unregisterAdapterDataObserver(observer);
        }
    }

}
