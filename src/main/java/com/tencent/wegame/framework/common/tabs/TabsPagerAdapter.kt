/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, with one page per list entry
 * in list order.
 */
package com.tencent.wegame.framework.common.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class TabsPagerAdapter(private val mFmList: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFmList.size
    }

    override fun getItem(position: Int): Fragment {
        // The pager asks for positions from 0 until getCount, so list order is page order.
        return mFmList[position]
    }

    /**
     * Returning POSITION_NONE makes the pager drop and re-fetch every page on
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
