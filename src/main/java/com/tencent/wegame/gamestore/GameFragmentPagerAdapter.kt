/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size, and getItem
 * returns the fragment at that index.
 */
package com.tencent.wegame.gamestore

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class GameFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {


    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment? {
        return fragments[position]
    }


}
