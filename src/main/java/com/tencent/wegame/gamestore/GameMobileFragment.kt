/*
 * Shows three ranked mobile game lists in a pager, switched by three tab buttons. onCreate builds
 * one GameMobileListFragment per tab title key, onCreateView inflates the layout and binds the
 * buttons, and onActivityCreated gives the pager an adapter over those fragments. Every tab switch
 * goes through pendingTabIndex: a button click or setCurrentTab stores an index, and
 * refreshTabState moves the pager there, restyles the buttons and resets the index to -1. onResume
 * applies any index still pending, and refresh asks each child list to pull down and refresh.
 */
package com.tencent.wegame.gamestore

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.widgets.viewpager.LockableViewPager
import kotlinx.android.synthetic.main.fragment_game_mobile.view.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.textColor
import app.log2.Logger
import app.service2.ServiceLocator

import java.util.ArrayList
import java.util.Properties

class GameMobileFragment : LazyLoadFragment() {

    /**
     * Set only in onCreateView; reading it before then throws, which is why setCurrentTab checks
     * isInitialized.
     */
    private lateinit var containerView: View
    /**
     * Keys 0 to 2 decide both how many child lists onCreate builds and each button's label, and
     * each key is also that list's rank_type.
     */
    private val tabTitles = mapOf(0 to ResourceUtils.getString(R.string.game_item_pager_adapter),
            1 to ResourceUtils.getString(R.string.fragment_game_mobile),
            2 to ResourceUtils.getString(R.string.fragment_game_mobile_1))

    /**
     * Maps a tab index to its button; its size, 3 once the view exists, bounds the valid indexes
     * in refreshTabState.
     */
    private val tabButtons = SparseArray<Button>()
    private val fragments = ArrayList<GameMobileListFragment>()
    private val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
    /**
     * -1 means no tab change is waiting.
     */
    private var pendingTabIndex = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        containerView.vp_game_pager.mode = LockableViewPager.ScrollMode.INNER
        containerView.vp_game_pager.setLocked(true)
        // The adapter is set only here, so a setCurrentTab call made before this point waits until
        // onResume to take effect.
        containerView.vp_game_pager.adapter = GameFragmentPagerAdapter(childFragmentManager, fragments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabTitles.keys.forEach {
            val fragment = GameMobileListFragment()
            // Each child list gets rank_type equal to its tab key and loads its data through
            // MobileGameRankProvider.
            val config = DSFragmentConfig.Builder(DSListHolder.args)
                    .setParams(
                            bundleOf("rank_type" to it)
                    )
                    .setLoaderClazz(MobileGameRankProvider::class.java)
                    .build()
            fragment.arguments = config.toBundle()
            // The flag goes into the bundle just built; the !! holds because arguments was
            // assigned on the line before.
            fragment.arguments!!.putBoolean("_ds_lazy_load_flag", true)
            fragments.add(fragment)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        containerView = inflater.inflate(R.layout.fragment_game_mobile, container, false)
        // Clearing first means the map holds only the buttons of this newly inflated view.
        tabButtons.clear()
        tabButtons.put(0, containerView.button1)
        tabButtons.put(1, containerView.button2)
        tabButtons.put(2, containerView.button3)
        for (i in 0 until tabButtons.size()) {
            bindTabButton(i)
        }
        return containerView
    }

    override fun onResume() {
        super.onResume()
        refreshTabState()
        pendingTabIndex = -1
    }

    private fun bindTabButton(index: Int) {
        val button = tabButtons[index]
        button.text = tabTitles[index]
        // On a click, the click is reported first, and then the index is stored and applied at
        // once.
        button.setOnClickListener {
            reportTabClick()
            pendingTabIndex = index
            refreshTabState()
        }
    }

    fun setCurrentTab(tabIndex: Int) {
        pendingTabIndex = tabIndex
        // Before onCreateView there is no view, and before onActivityCreated the pager has no
        // adapter; in both cases the index waits for onResume.
        if (::containerView.isInitialized && containerView.vp_game_pager.adapter != null) {
            refreshTabState()
        }
    }

    // Applies the pending tab index to the pager and the tab buttons, then clears it
    private fun refreshTabState() {
        // Valid indexes run from 0 to size minus 1 (here 0 to 2). For example, 3 or the idle value
        // -1 is logged and dropped, so an onResume with nothing pending takes this path.
        if (pendingTabIndex < 0 || pendingTabIndex >= tabButtons.size()) {
            LOG.error("tabIndex is out of size")
            pendingTabIndex = -1
            return
        }

        val tab = tabButtons[pendingTabIndex]

        containerView.vp_game_pager.setCurrentItem(pendingTabIndex)

        // All buttons are first reset to the unpressed background and C5 text, so afterwards only
        // the chosen button shows the pressed style.
        for (i in 0 until tabButtons.size()) {
            tabButtons[i].setBackgroundResource(R.drawable.mobile_tab_button_unpress)
            tabButtons[i].textColor = resources.getColor(R.color.C5)
        }

        tab.setBackgroundResource(R.drawable.mobile_tab_button_press)
        tab.textColor = resources.getColor(R.color.C7)
        pendingTabIndex = -1
    }


    private fun reportTabClick() {
        // Reports the click only when both a context and the report service exist, and sends no
        // extra properties.
        if (context != null && reportService != null) {
            val properties = Properties()
            reportService.traceEvent(context!!, "04007006", properties)
        }
    }

    /**
     * Each child only refreshes once it has an adapter; see computeVisibleHeight.
     */
    override fun refresh() {
        fragments.forEach {
            it.computeVisibleHeight()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val LOG = Logger.TaggedLogger("GameMobileFragment", "GameMobileFragment")
    }
}
