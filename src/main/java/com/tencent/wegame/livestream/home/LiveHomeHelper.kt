/*
 * Everything starts in the constructor: it sets the controller's page listener and applies the
 * current tab at once, so the header is already correct before any switch. applyTab reads the
 * padding colour, swipe flag and background for a position from the host. It pushes them into the
 * root view, the provider's pager and the provider's image view. The optional callback then
 * receives the new position.
 */
package com.tencent.wegame.livestream.home

import android.view.View
import com.tencent.wegame.livestream.home.view.LiveTabIndicatorView
import com.tencent.wegame.widgets.viewpager.PagerTabController
import com.tencent.wegame.widgets.viewpager.TabPagerItem

/**
 * Keeps the live home's header in step with its tab row: on each tab switch the host's background
 * for that tab is loaded into the provider's background view, the space around it takes the tab's
 * padding colour and the outer pager is locked unless the tab allows swiping it.
 */
class LiveHomeHelper(private val tabIndicatorView: LiveTabIndicatorView,
                     private val rootView: View?,
                     private val tabHelper: PagerTabController,
                     private val host: PicBackgroundHost,
                     private val provider: PicAndBkgViewProvider,
                     private val onTabSwitched: ((Int) -> Unit)?) {

    init {
        tabHelper.setListener(object : PagerTabController.SimplePageListener() {
            override fun onSwitched(prevPage: Int, prevMetaData: TabPagerItem?, nextPage: Int, nextMetaData: TabPagerItem?) {
                applyTab(nextPage)
                onTabSwitched?.invoke(nextPage)
            }
        })
        applyTab(tabHelper.currentPosition)
    }

    private fun applyTab(position: Int) {
        // A negative position leaves the header unchanged.
        if (position < 0) return
        rootView?.setBackgroundColor(host.getBkgPaddingColor(position))
        // Locked is the inverse of the host's flag: a tab that allows swiping gives
        // setLocked(false).
        provider.getLockableViewPager()?.setLocked(!host.isTabSwipeEnabled(position))
        provider.getBkgImageView()?.let { host.loadTabBkg(it, position) }
    }
}
