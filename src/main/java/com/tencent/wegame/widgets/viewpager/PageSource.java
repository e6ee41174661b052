/*
 * Lets the controller reach pages and their fragments by position, whichever adapter backs the
 * pager.
 */
package com.tencent.wegame.widgets.viewpager;

import android.support.v4.app.Fragment;

import java.util.List;

public interface PageSource {
    Fragment getFragment(int position);

    List<TabPagerItem> getPages();

    void setPages(List<TabPagerItem> pages);

    TabPagerItem getPage(int position);
}
