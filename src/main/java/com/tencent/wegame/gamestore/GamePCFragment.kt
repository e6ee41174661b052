/*
 * Hosts four PC game list tabs in a locked pager that changes page only through four buttons.
 * onCreate builds one PCGameListFragment per title key, and onCreateView maps the keys to buttons.
 * onActivityCreated attaches the pager adapter. A tab switch is requested by setting
 * currentTabIndex; refreshTabs applies it by moving the pager and restyling the buttons, then sets
 * the index back to -1 so each request applies once. setCurrentTab may arrive before the view
 * exists, in which case the index waits for onResume.
 */
package com.tencent.wegame.gamestore

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.widgets.viewpager.LockableViewPager
import app.log2.Logger
import app.ui2.ViewBackgroundUtils
import org.jetbrains.anko.bundleOf

/**
 * @description  PC游戏列表结构
 */
class GamePCFragment : LazyLoadFragment() {

    /**
     * Set in onCreateView. setCurrentTab checks isInitialized because it can be called earlier.
     */
    private lateinit var containerView: View
    /**
     * Keys 0 to 3 fix both the fragment order in pagerFragments and which button shows which
     * title.
     */
    private val tabTitles: Map<Int, String> = mapOf(
            0 to ResourceUtils.getString(R.string.game_item_pager_adapter),
            1 to ResourceUtils.getString(R.string.game_item_pager_adapter_1),
            2 to ResourceUtils.getString(R.string.game_item_pager_adapter_2),
            3 to ResourceUtils.getString(R.string.game_item_pager_adapter_3)
    )
    private var pagerFragments = ArrayList<PCGameListFragment>()

    private val tabButtons = SparseArray<Button>()
    /**
     * -1 means no tab switch is pending; any other value is consumed by the next refreshTabs.
     */
    internal var currentTabIndex = -1

    /**
     * Applies at once only when the view exists and the pager has its adapter. Otherwise the index
     * stays pending until onResume calls refreshTabs.
     */
    fun setCurrentTab(index: Int) {
        currentTabIndex = index
        if (this::containerView.isInitialized) {
            val pagerView = containerView.findViewById<LockableViewPager>(WeGameResourceIds.vp_game_pager)
            if (pagerView.adapter != null) {
                refreshTabs()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For each key k, the list fragment gets rank_type k, position k and labelTypeOf(k), with
        // GameInfoListLoader as its loader.
        tabTitles.keys.forEach {
            var fragment = PCGameListFragment()
            var builder = DSFragmentConfig.Builder(
                    DSListHolder.args)
            builder.setParams(bundleOf(
                    "rank_type" to it,
                    "position" to it,
                    "label_type" to labelTypeOf(it)
            ))
            builder.setLoaderClazz(GameInfoListLoader::class.java)
            fragment.arguments = builder.build().toBundle()
            // The lazy-load flag is added to the bundle produced by build, and arguments was
            // assigned on the line before, so the !! holds.
            fragment.arguments!!.putBoolean("_ds_lazy_load_flag", true)
            pagerFragments.add(fragment)
        }
    }

    /**
     * Maps a key back to a label type by comparing its title with each resource string. With four
     * distinct titles, key 2 maps to 2. If two titles were equal, the earlier branch would win.
     */
    private fun labelTypeOf(it: Int): Int {
        return when {
            tabTitles[it] == ResourceUtils.getString(R.string.game_item_pager_adapter) -> 0
            tabTitles[it] == ResourceUtils.getString(R.string.game_item_pager_adapter_1) -> 1
            tabTitles[it] == ResourceUtils.getString(R.string.game_item_pager_adapter_2) -> 2
            tabTitles[it] == ResourceUtils.getString(R.string.game_item_pager_adapter_3) -> 3
            else -> 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        containerView = inflater.inflate(R.layout.fragment_game_pc, container, false)
        // Cleared first because onCreateView can run again on the same instance, and the old
        // buttons belong to a discarded view.
        tabButtons.clear()
        tabButtons.put(0, containerView.findViewById<Button>(WeGameResourceIds.button1))
        tabButtons.put(1, containerView.findViewById<Button>(WeGameResourceIds.button2))
        tabButtons.put(2, containerView.findViewById<Button>(WeGameResourceIds.button3))
        tabButtons.put(3, containerView.findViewById<Button>(WeGameResourceIds.button4))


        for (index in 0 until tabButtons.size()) {
            setupTabButton(index)
        }
        return containerView
    }

    private fun setupTabButton(index: Int) {
        val button = tabButtons.get(index)
        button.text = tabTitles[index]
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currentTabIndex = index
                refreshTabs()
            }
        })
    }

    /**
     * Applies any tab requested while the fragment was not resumed. With nothing pending,
     * refreshTabs logs and returns without changing anything.
     */
    override fun onResume() {
        super.onResume()
        refreshTabs()
        currentTabIndex = -1
    }

    internal fun refreshTabs() {
        // Rejects -1 and anything past the four buttons, clearing the request so it is not
        // retried.
        if (currentTabIndex < 0 || currentTabIndex >= tabButtons.size()) {
            logger.error("tabIndex $currentTabIndex is out of size ${tabButtons.size()}")
            currentTabIndex = -1
            return
        }

        val button = tabButtons.get(currentTabIndex)

        val pagerView = containerView.findViewById<LockableViewPager>(WeGameResourceIds.vp_game_pager)
        // The pager is locked, so setting currentItem here is the only way a page changes.
        pagerView.currentItem = currentTabIndex

        // All buttons are reset to the unpressed look first, so exactly one ends up highlighted.
        for (index in 0 until tabButtons.size()) {
            tabButtons.get(index).setBackgroundResource(R.drawable.mobile_tab_button_unpress)
            ViewBackgroundUtils.setTextColor(tabButtons.get(index), resources.getColor(R.color.C5))
        }

        button.setBackgroundResource(R.drawable.mobile_tab_button_press)
        ViewBackgroundUtils.setTextColor(button, resources.getColor(R.color.C7))
        currentTabIndex = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses childFragmentManager so the four list fragments are owned by this fragment. The pager
     * is locked so a swipe cannot move it out of step with the buttons.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        containerView.findViewById<LockableViewPager>(WeGameResourceIds.vp_game_pager).let {
            it.mode = LockableViewPager.ScrollMode.INNER
            it.setLocked(true)
            it.adapter = GameFragmentPagerAdapter2(childFragmentManager, pagerFragments)
        }
    }

    companion object {
        val logger = Logger.TaggedLogger("GamePCFragment", "GamePCFragment")
    }
}
