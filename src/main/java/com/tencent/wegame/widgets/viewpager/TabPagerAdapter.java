/*
 * Keeps every page fragment alive in the FragmentManager and matches each fragment to a
 * TabPagerItem through the item's key. getItem builds a fragment from the item and stamps the key
 * and the current position into its arguments. After setPages, getItemPosition and destroyItem
 * read those stamps to decide whether an existing fragment stays, moves or is discarded. getItemId
 * is derived from the key, so a page keeps its fragment when only its position changes.
 */
package com.tencent.wegame.widgets.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter implements PageSource {

    private List<TabPagerItem> pages = new ArrayList<TabPagerItem>();
    private final FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen, and null leaves the list empty. notifyDataSetChanged then makes the pager ask
     * getItemPosition about each live fragment.
     */
    public void setPages(List<TabPagerItem> pages) {
        this.pages.clear();
        if (null != pages) {
            this.pages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds an existing fragment only and never creates one. Both the stored position and the key
     * of the page now at that position must match, so a fragment stamped for a page that has since
     * moved is not returned. Returns null when nothing matches or the position is out of range.
     */
    public Fragment getFragment(int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                Bundle args = fragment.getArguments();
                if (args != null) {
                    if (args.getInt(TabStatePagerAdapter.ARG_PAGE_POSITION, -1) == position
                            && position >= 0 && position < pages.size()
                            && pages.get(position).key.equals(args.getString(TabStatePagerAdapter.ARG_PAGE_KEY))) {
                        return fragment;
                    }
                }
            }
        }
        return null;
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

            args.putString(TabStatePagerAdapter.ARG_PAGE_KEY, metaData.key);
            args.putInt(TabStatePagerAdapter.ARG_PAGE_POSITION, position);
            // The recreate request is used up once a new fragment exists, so later passes reuse
            // that fragment.
            metaData.clearRecreateFlag();
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= pages.size()) {
            return 0;
        }

        TabPagerItem metaData = pages.get(position);
        // The base adapter uses this id to find a fragment it already added, so a page keeps its
        // fragment across position changes as long as its key stays the same.
        return metaData.key.hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Recompute each fragment's position from its page key, so that a stale
        // fragment is not reused at the wrong position.
        Fragment fragment = (Fragment) object;
        Bundle arguments = fragment.getArguments();

        String key = arguments.getString(TabStatePagerAdapter.ARG_PAGE_KEY);
        // A missing position reads as 0.
        int posi = arguments.getInt(TabStatePagerAdapter.ARG_PAGE_POSITION);

        // Example: pages [a, b, c] become [c, a, b]. The fragment for a has posi 0 and newPosi 1,
        // so its stored position is rewritten to 1 and 1 is returned. A fragment whose key is gone
        // gets POSITION_NONE.
        int newPosi = findPositionByKey(key);

        if (newPosi < 0) {
            return POSITION_NONE;
        } else {
            //对于需要重新recreate的条目，这里设置为POSITION_NONE
            if (pages.get(newPosi).needsRecreate()) {
                return POSITION_NONE;
            } else if (newPosi == posi) {
                return POSITION_UNCHANGED;
            } else {
                arguments.putInt(TabStatePagerAdapter.ARG_PAGE_POSITION, newPosi);
                return newPosi;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The page is looked up by key rather than by the position passed in, because the list may
        // have changed since the fragment was placed.
        int newPosi = findPositionByKey(fragment.getArguments().getString(TabStatePagerAdapter.ARG_PAGE_KEY));
        // The base adapter only detaches, and instantiateItem would find the same fragment by its
        // tag again; a page flagged for recreation is removed instead, so getItem builds a new one.
        if (newPosi >= 0 && pages.get(newPosi).needsRecreate()) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        } else {
            super.destroyItem(container, position, object);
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

    @Override
    public List<TabPagerItem> getPages() {
        // Returns the live internal list, not a copy, so changing it directly skips
        // notifyDataSetChanged.
        return pages;
    }

    /**
     * 根据页面唯一标识返回页面位置
     */
    private int findPositionByKey(String key) {
        // Linear scan in which the first match wins when keys repeat; an unknown or null key gives
        // -1.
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
        }

        return pages.get(position);
    }
}
