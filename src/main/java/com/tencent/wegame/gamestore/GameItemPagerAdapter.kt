/*
 * Builds one GameItemViewController page per title string for a ViewPager and keeps those pages in
 * the pager's container instead of recycling them. startUpdate records the container, and
 * refreshChildren and setPrimaryItem then walk it by child index. instantiateItem reuses a child
 * already at that index, or creates, labels and loads a new one. setPrimaryItem tracks the primary
 * page as currentController and shows the footer only on that page.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.log2.Logger.TaggedLogger

class GameItemPagerAdapter(private val context: Context, private val items: List<String>) : PagerAdapter() {

    private var container: ViewGroup? = null
    var currentController: GameItemViewController? = null
        private set

    fun refreshChildren() {
        // Does nothing until startUpdate has stored a container.
        val count = this.container?.childCount ?: return
        for (i in 0 until count) {
            (this.container?.getChildAt(i) as GameItemViewController).showRefreshing()
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        currentController = `object` as GameItemViewController
        val childCount = this.container?.childCount ?: 0
        for (i in 0 until childCount) {
            // Matching is done by child index, so this relies on the children being stored in page
            // order.
            if (position == i) {
                currentController?.footerContainerVisible = true
            } else {
                (this.container?.getChildAt(i) as GameItemViewController).footerContainerVisible = false
            }
        }
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        this.container = container
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // If a child already exists at this index, it is returned without being reloaded.
        var item = container?.getChildAt(position)
        LOGGER.info(" instantiateItem >> position=$position")
        if (item == null) {
            item = GameItemViewController(context, position)
            item.labelType = getLabelType(position)
            item.refreshList()
            container?.addView(item)
        }
        return item
    }

    /**
     * Compares the title with the four title strings, giving 0 for the first, 1 for the second, 2
     * for the third and 3 for the fourth; any other title falls back to 0.
     */
    private fun getLabelType(position: Int): Int {
        return if (items[position] == ResourceUtils.getString(R.string.game_item_pager_adapter)) {
            0
        } else if (items[position] == ResourceUtils.getString(R.string.game_item_pager_adapter_1)) {
            1
        } else if (items[position] == ResourceUtils.getString(R.string.game_item_pager_adapter_2)) {
            2
        } else if (items[position] == ResourceUtils.getString(R.string.game_item_pager_adapter_3)) {
            3
        } else {
            0
        }
    }


    /**
     * This is left empty, so pages stay attached after they leave the offscreen range and
     * instantiateItem finds them again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    companion object {
        private val LOGGER = TaggedLogger("GameStoreFragment", "GameItemPagerAdapter")
    }


}
