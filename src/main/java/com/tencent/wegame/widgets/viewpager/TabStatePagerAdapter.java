package com.tencent.wegame.widgets.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A state adapter. Fragments are destroyed off screen and their state is saved. The argument keys
 * below are shared with TabPagerAdapter.
 */
public class TabStatePagerAdapter extends FragmentStatePagerAdapter implements PageSource {

    public static final String ARG_PAGE_KEY = "_page_key";
    public static final String ARG_PAGE_POSITION = "_page_position";

    private List<TabPagerItem> pages = new ArrayList<TabPagerItem>();
    private final FragmentManager fragmentManager;

    public TabStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * The list is copied, so later changes to the caller's list are not seen. A null list empties
     * the pager.
     */
    public void setPages(List<TabPagerItem> pages) {
        this.pages.clear();
        if (null != pages) {
            this.pages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    /**
     * This matches on the stored position; a moved page gets a new fragment at its new position. It
     * returns the first fragment in the manager that matches, and only fragments currently held by
     * the manager can be found.
     */
    public Fragment getFragment(int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                Bundle args = fragment.getArguments();
                if (args != null) {
                    if (args.getInt(ARG_PAGE_POSITION, -1) == position) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The base adapter saves the state by position; a page that is no longer at this position
        // (moved or removed) is removed first, so its state is not handed to the page now there.
        if (position >= pages.size() || !pages.get(position).key.equals(fragment.getArguments().getString(ARG_PAGE_KEY))) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }

        TabPagerItem metaData = pages.get(position);
        Fragment fragment = metaData.createFragment();
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }

            // Tagging the fragment with key and position lets getItemPosition and getFragment map
            // it back to a page later.
            args.putString(ARG_PAGE_KEY, metaData.key);
            args.putInt(ARG_PAGE_POSITION, position);
            // The fresh fragment satisfies the recreate request, so getItemPosition reuses it from
            // now on.
            metaData.clearRecreateFlag();
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Recompute each fragment's position from its page key, so that a stale
        // fragment is not reused at the wrong position.
        Fragment fragment = (Fragment) object;
        Bundle arguments = fragment.getArguments();

        String key = arguments.getString(ARG_PAGE_KEY);
        int posi = arguments.getInt(ARG_PAGE_POSITION);

        int newPosi = findPositionByKey(key);

        // If the key was removed, POSITION_NONE makes the pager destroy the fragment.
        if (newPosi < 0) {
            return POSITION_NONE;
        } else {
            //对于需要重新recreate的条目，这里设置为POSITION_NONE
            if (pages.get(newPosi).needsRecreate()) {
                return POSITION_NONE;
            } else if (newPosi == posi) {
                return POSITION_UNCHANGED;
            } else {
                // The base adapter keeps its fragments by position, so a moved page's fragment is
                // destroyed at its old position and a new one is built at the new position.
                return POSITION_NONE;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }

        TabPagerItem metaData = pages.get(position);
        return metaData.title;
    }

    public List<TabPagerItem> getPages() {
        // This returns the live internal list, so callers that change it must call setPages or
        // notifyDataSetChanged themselves.
        return pages;
    }

    /** 根据页面唯一标识返回页面位置 */
    private int findPositionByKey(String key) {
        for (int i = 0; i < pages.size(); i++) {
            TabPagerItem metaData = pages.get(i);
            if (metaData.key.equals(key)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public TabPagerItem getPage(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        } else {
            return pages.get(position);
        }
    }

}
