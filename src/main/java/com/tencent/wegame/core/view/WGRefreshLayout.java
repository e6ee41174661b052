/*
 * Pull-to-refresh layout built on RefreshLayout that uses WGRefreshWidget for its indicators and
 * installs linear translate managers with factor 0.6 for the header and the footer. Every
 * constructor ends in setupTranslateManagers, which also sets the transform distance and turns
 * refreshing on. Each manager override calls an overridable map hook first, then sends the offset
 * to the matching listener list, then returns the base manager's result. The dispatch methods skip
 * a null list and call listeners from the last index to the first.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import app.device2.DensityUtils;
import app.swipe.LinearTranslateManager;
import app.swipe.RefreshLayout;
import app.swipe.SwipeWidget;

import java.util.List;

public class WGRefreshLayout extends RefreshLayout {
    private static final int BASE_DISTANCE = DensityUtils.dpToPx(20);
    /**
     * Uses the same 0.6 factor as the managers, rounded up: a 20 px base gives 20 / 0.6 = 33.3, so
     * 34.
     */
    private static final int TRANSFORM_DISTANCE = (int) Math.ceil(BASE_DISTANCE / 0.6f);

    public WGRefreshLayout(Context context) {
        super(context);

        setupTranslateManagers();
    }

    private void setupTranslateManagers() {
        setTransformDistance(TRANSFORM_DISTANCE);

        setHeaderTranslateManager(new LinearTranslateManager(0.6f) {
            @Override
            protected int dealWithParentScroll(int parentOffset) {
                // Order per header pull: hook, then onOffsetChanged on header listeners, then the
                // base handling, whose result is returned unchanged.
                mapHeaderPullOffset(parentOffset);

                dispatchHeaderOffset(parentOffset);

                return super.dealWithParentScroll(parentOffset);
            }

            @Override
            protected int preConsumeScroll(int selfOffset) {
                // On header release the hook runs before onOffsetReleased reaches header
                // listeners.
                mapHeaderReleaseOffset(selfOffset);

                dispatchHeaderRelease(selfOffset);

                return super.preConsumeScroll(selfOffset);
            }
        });

        setFooterTranslateManager(new LinearTranslateManager(0.6f) {
            @Override
            protected int dealWithParentScroll(int parentOffset) {
                // For footer pulls the offset reaches footer listeners through onOffsetReleased,
                // after the footer pull hook.
                mapFooterPullOffset(parentOffset);

                dispatchFooterRelease(parentOffset);

                return super.dealWithParentScroll(parentOffset);
            }

            @Override
            protected int preConsumeScroll(int selfOffset) {
                // For the footer's self offset, footer listeners get onOffsetChanged after the
                // footer release hook.
                mapFooterReleaseOffset(selfOffset);

                dispatchFooterOffset(selfOffset);

                return super.preConsumeScroll(selfOffset);
            }
        });

        // Enabled only after both managers are in place.
        setRefreshEnabled(true);
    }

    @Override
    protected SwipeWidget createRefreshIndicator(boolean header) {
        // header is not read: header and footer each get a new WGRefreshWidget.
        return new WGRefreshWidget(getContext());
    }

    public WGRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupTranslateManagers();
    }

    public WGRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTranslateManagers();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WGRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupTranslateManagers();
    }

    protected int mapHeaderPullOffset(int offset) {
        // 子类可覆盖该方法以响应下拉刷新的偏移像素，返回值不会被使用
        return offset;
    }

    protected int mapHeaderReleaseOffset(int offset) {
        // 子类可覆盖该方法以响应下拉刷新松开的偏移像素，返回值不会被使用
        return offset;
    }

    protected int mapFooterPullOffset(int offset) {
        // 子类可覆盖该方法以响应上拉刷新的偏移像素，返回值不会被使用
        return offset;
    }

    protected int mapFooterReleaseOffset(int offset) {
        // 子类可覆盖该方法以响应上拉刷新松开的偏移像素，返回值不会被使用
        return offset;
    }

    /**
     * Either list may stay null; every dispatch method checks before looping.
     */
    private List<HeaderScrollListener> headerListeners;
    private List<FooterScrollListener> footerListeners;

    public interface HeaderScrollListener {
        public void onOffsetChanged(int offset);

        public void onOffsetReleased(int offset);
    }

    public interface FooterScrollListener {
        public void onOffsetChanged(int offset);

        public void onOffsetReleased(int offset);
    }

    public void dispatchHeaderOffset(int offset) {
        if (headerListeners != null) {
            // Iterates from the end of the list, so the listener at the highest index is called
            // first.
            for (int i = headerListeners.size() - 1; i >= 0; --i) {
                headerListeners.get(i).onOffsetChanged(offset);
            }
        }
    }

    public void dispatchHeaderRelease(int offset) {
        if (headerListeners != null) {
            for (int i = headerListeners.size() - 1; i >= 0; --i) {
                headerListeners.get(i).onOffsetReleased(offset);
            }
        }
    }

    public void dispatchFooterOffset(int offset) {
        if (footerListeners != null) {
            for (int i = footerListeners.size() - 1; i >= 0; --i) {
                footerListeners.get(i).onOffsetChanged(offset);
            }
        }
    }

    public void dispatchFooterRelease(int offset) {
        if (footerListeners != null) {
            for (int i = footerListeners.size() - 1; i >= 0; --i) {
                footerListeners.get(i).onOffsetReleased(offset);
            }
        }
    }
}
