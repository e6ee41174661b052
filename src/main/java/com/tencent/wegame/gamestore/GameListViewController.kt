/*
 * Sets up the game list screen. On attach it sets its layout and wires a ViewPager of four titled
 * pages, backed by GameItemPagerAdapter, to a tab layout. A page-change listener keeps
 * currentController pointed at the selected page's child view, and findCurrentController reads the
 * pager's current child on demand. performDestroy asks every page the adapter's container holds to
 * show its refreshing state.
 */
package com.tencent.wegame.gamestore

import android.support.v4.view.ViewPager
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.ZTabLayout
import app.controller.ViewController
import app.log2.Logger.TaggedLogger

class GameListViewController : ViewController() {

    /**
     * The order of these titles also decides each page's label type in the adapter.
     */
    private val titles = arrayOf(ResourceUtils.getString(R.string.game_item_pager_adapter), ResourceUtils.getString(R.string.game_item_pager_adapter_1), ResourceUtils.getString(R.string.game_item_pager_adapter_2), ResourceUtils.getString(R.string.game_item_pager_adapter_3))
    private var pagerAdapter: GameItemPagerAdapter? = null
    private var currentController: GameItemViewController? = null

    /**
     * Takes the child at the pager's current index, so it returns null when that child is missing
     * or is not a GameItemViewController.
     */
    fun findCurrentController(): GameItemViewController? {
        val view = contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager)
                .getChildAt(contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager).currentItem)
        return view as? GameItemViewController
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            LOGGER.info(" onPageSelected >> position=$position")
            val child = contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager).getChildAt(position)
            currentController = child as? GameItemViewController
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    fun performCreate() {

        // 创建适配器
        pagerAdapter = GameItemPagerAdapter(context, titles.asList())
        // 设置适配器
        contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager).adapter = pagerAdapter
        // With a limit of 2, selecting page 0 keeps pages 0 to 2 created, so page 3 is only built
        // once the user moves right.
        contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager).offscreenPageLimit = 2


        contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager)
            .addOnPageChangeListener(pageChangeListener)

        // 选项卡布局
        contentView.findViewById<ZTabLayout>(WeGameResourceIds.tablayout)
            .setDataList(titles.toList())
        contentView.findViewById<ZTabLayout>(WeGameResourceIds.tablayout)
            .setupWithViewPager(contentView.findViewById<ViewPager>(WeGameResourceIds.view_pager))
        pagerAdapter?.currentController
    }


    override fun onAttached() {
        super.onAttached()
        // The layout must be set before performCreate, because performCreate looks up the pager
        // and the tabs in contentView.
        setLayoutResource(R.layout.item_gamestore_gamelist)
        performCreate()
    }


    fun performDestroy() {
        if (null != pagerAdapter) {
            pagerAdapter?.refreshChildren()
        }
    }

    companion object {
        val LOGGER = TaggedLogger("GameStoreFragment", "GameListViewController")
    }


}
