/*
 * Shows a horizontally paged banner: a ViewPager with side margins, so neighbouring pages peek in,
 * and a circle indicator along the bottom. Auto-play uses a Handler that advances one page every
 * 3000 ms and reschedules itself after each step. The page listener passes every event on to the
 * caller's listener and pauses auto-play while the user drags. Call setWheel and setAutoPlay
 * before setAdapter, because setAdapter reads wheel. Auto-play begins only when startAutoPlay is
 * called or after a scroll settles to idle.
 */
package com.tencent.wegame.moment.fminfo.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.wegame.core.view.CircleIndicator;
import com.tencent.wegame.moment.MomentDrawableIds;

import java.lang.ref.WeakReference;

public class Banner extends FrameLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private BannerAdapter adapter;
    /**
     * 1 means the pager is idle and 0 means it is dragging or settling; the pager listener uses
     * this to spot the transitions between the two.
     */
    private int scrollState = 1;
    private boolean autoPlay = true;
    private boolean wheel = true;
    private ViewPager.OnPageChangeListener userPageListener;

    /**
     * Message 0 advances the pager by one page and queues the next tick, so a single startAutoPlay
     * call keeps the banner cycling until stopAutoPlay removes the pending message.
     */
    private Handler handler = new Handler() {
        WeakReference<Banner> bannerRef = new WeakReference<Banner>(Banner.this);

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Banner banner = bannerRef.get();
                    if (banner != null) {
                        banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1);
                        startAutoPlay();
                    }
                    break;
            }
        }
    };

    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }

            // A drag starting from idle cancels the pending tick. Settling after a drag does not
            // cancel it again. Returning to idle from a scroll re-arms the 3-second timer, so the
            // delay counts from when the page comes to rest.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (scrollState != 1) {
                        startAutoPlay();
                    }

                    scrollState = 1;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    if (scrollState == 1 || state == ViewPager.SCROLL_STATE_DRAGGING) {
                        stopAutoPlay();
                    }
                    scrollState = 0;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (userPageListener != null) {
                userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (userPageListener != null) {
                userPageListener.onPageSelected(position);
            }
        }
    };


    public Banner(Context context){
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void resetPosition(){
        viewPager.setCurrentItem(adapter.getStartPosition());
    }


    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any queued tick so the handler stops moving a pager that is no longer on screen.
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    public void setAdapter(BannerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // The indicator gets the real item count, not the adapter's enlarged page count, so it
        // shows one dot per actual item.
        indicator.setupWithViewPager(viewPager,adapter.getRealCount());

        if (!wheel) {
            return;
        }
        // In wheel mode, jumps to a page near the middle that maps to item 0. With 7 items, 150000
        // % 7 = 4, so it starts at 149996, which is a multiple of 7.
        resetPosition();
    }

    /**
     * 设置是否开启自动轮播功能，如果开启 setWheel(true)
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto-play on also turns wheel on. Turning it off leaves wheel unchanged; for
        // example, setAutoPlay(false) keeps wheel true if it was already true.
        this.wheel = autoPlay || wheel;
    }

    public void setOnPageChangeListener(OnPageChangeListener userPageListener) {
        this.userPageListener = userPageListener;
    }

    /**
     * 设置是否开启无限轮播
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
    }

    public void startAutoPlay() {
        if (autoPlay) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void stopAutoPlay() {
        handler.removeMessages(0);
    }


    /**
     * The 39dp side margins, with clipping off, let adjacent pages draw past the pager's bounds.
     * Pages are 8dp apart, and two pages on each side are kept built. The indicator is centred 1dp
     * above the bottom edge.
     */
    private void initViews(Context context, AttributeSet attrs) {
        viewPager = new ViewPager(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39,context.getResources().getDisplayMetrics());
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39,context.getResources().getDisplayMetrics());
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics()));
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageListener);
        addView(viewPager, params);

        indicator = new CircleIndicator(context, attrs);
        indicator.setSelectBitmapResID(MomentDrawableIds.icon_info_banner_select);
        indicator.setUnSelectBitmapResId(MomentDrawableIds.icon_info_banner_unselect);
        LayoutParams paramsIndi = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsIndi.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        paramsIndi.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,context.getResources().getDisplayMetrics());
        addView(indicator, paramsIndi);
    }



}
