/*
 * Ties a page indicator, a ViewPager and one of the two fragment adapters together, and reports
 * page changes to a single SimplePageListener. bind or bindStateful must run first. They install
 * the adapter on the pager, bind the indicator, and register a page-change listener on the
 * indicator. That listener forwards scroll events and turns selections into onSwitched calls.
 * selectedPosition remembers the last selected page, so a switch is reported only when the
 * position really changes, and setPagesAt resets it so that loading a page list is not counted as
 * a switch.
 */
package com.tencent.wegame.widgets.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class PagerTabController implements PageSource {
    private PageIndicator indicator;
    private ViewPager viewPager;
    private PageSource pageSource;
    private SimplePageListener listener;
    /**
     * -1 means no page is selected yet, and dispatchPageSwitched drops any switch that starts from
     * -1.
     */
    private int selectedPosition = -1;
    private boolean attached;

    private int getSelectedPosition() {
        return selectedPosition;
    }

    private void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void selectPage(int position) {
        indicator.setCurrentItem(position);
    }

    /**
     * Uses the state-saving adapter, which removes off-screen fragments and keeps their saved
     * state, instead of the adapter used by bind.
     */
    public void bindStateful(PageIndicator indicator, ViewPager viewPager, FragmentManager fm) {
        attach(indicator, viewPager, new TabStatePagerAdapter(fm));
    }

    public void setListener(SimplePageListener listener) {
        this.listener = listener;
    }

    public static class SimplePageListener implements TabHandle {
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onScrollStateChanged(int state) {

        }

        public void onSwitched(int prevPage, TabPagerItem prevMetaData, int nextPage, TabPagerItem nextMetaData) {

        }
    }

    public Fragment fragmentAt(int pageIndex) {
        return pageSource.getFragment(pageIndex);
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public Fragment getFragment(int position) {
        return pageSource.getFragment(position);
    }

    public List<TabPagerItem> getPages() {
        return pageSource.getPages();
    }

    @Override
    public void setPages(List<TabPagerItem> pages) {
        setPagesWithLimit(pages, 1);
    }

    public void setPagesWithLimit(List<TabPagerItem> pages, int limit) {
        setPagesAt(pages, limit, 0);
    }

    /**
     * Does nothing until bind or bindStateful has run. An out-of-range index falls back to 0: with
     * 3 pages, index 5 selects page 0.
     */
    public void setPagesAt(List<TabPagerItem> pages, int limit, int index) {
        if (!attached) {
            return;
        }
        if (index < 0 || index >= pages.size()) {
            index = 0;
        }

        // Reset before the indicator selects the page, so an onPageSelected triggered here sees -1
        // and reports no onSwitched. Afterwards it is set to the page the pager actually shows.
        setSelectedPosition(-1);
        pageSource.setPages(pages);
        viewPager.setOffscreenPageLimit(limit);
        indicator.populateTabs();
        indicator.setCurrentItem(index);
        setSelectedPosition(viewPager.getCurrentItem());
    }

    @Override
    public TabPagerItem getPage(int position) {
        return pageSource.getPage(position);
    }

    private void attach(PageIndicator indicator, ViewPager viewPager, PageSource pageSource) {
        attached = true;
        this.indicator = indicator;
        this.viewPager = viewPager;
        this.pageSource = pageSource;

        // The cast holds for both adapters created by bind and bindStateful, since each is a
        // PagerAdapter as well as a PageSource.
        this.viewPager.setAdapter((PagerAdapter) pageSource);

        indicator.setViewPager(this.viewPager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dispatchScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 1 to page 2 fires onSwitched(1, page1, 2, page2),
                // while reselecting page 2 fires nothing but still stores 2.
                int curPosition = getSelectedPosition();
                if (curPosition != position) {
                    dispatchPageSwitched(curPosition, position);
                }
                setSelectedPosition(position);
            }
        });
    }

    public void bind(PageIndicator indicator, ViewPager viewPager, FragmentManager fm) {
        attach(indicator, viewPager, new TabPagerAdapter(fm));
    }

    private void dispatchScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != listener) {
            listener.onScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    private void dispatchScrollState(int state) {
        if (null != listener) {
            listener.onScrollStateChanged(state);
        }
    }

    private void dispatchPageSwitched(int oldSelectedPage, int selectedPos) {
        List<TabPagerItem> pages = this.getPages();
        // Both indices are checked against the current page list, so a switch from the -1 start
        // value, or to a page that no longer exists, is dropped.
        if (null != listener && oldSelectedPage >= 0 && oldSelectedPage < pages.size() && selectedPos >= 0 && selectedPos < pages.size()) {
            listener.onSwitched(oldSelectedPage, pages.get(oldSelectedPage), selectedPos, pages.get(selectedPos));
        }
    }

    public static interface TabHandle {

    }
}
