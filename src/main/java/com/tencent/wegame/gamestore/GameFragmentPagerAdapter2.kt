/*
 * Serves a fixed list of already-built fragments to a pager, taking both the page count and each
 * page straight from that list by position.
 */
package com.tencent.wegame.gamestore

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class GameFragmentPagerAdapter2(manager: FragmentManager, private val list: List<Fragment>) : FragmentPagerAdapter(manager) {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}
