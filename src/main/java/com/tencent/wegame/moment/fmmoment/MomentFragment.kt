/*
 * Hosts the moment tabs for one game in a ViewPager: tab 0 is a GameMomentFragment and tab 1 a
 * DevepMomentFragment. onPrepare inflates the layout, registers on TopicBus, builds the child
 * fragments and then wires the pager and tab layout. That order matters, because setupViewPager
 * hands the filled fragments list to the pager adapter. The publish button opens the
 * publish-moment scheme for the gameId, the "MomentJumpDevMoment" topic switches to tab 1, and
 * reselecting the tab refreshes whichever visible child supports it.
 */
package com.tencent.wegame.moment.fmmoment

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import org.jetbrains.anko.bundleOf
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tabs.TabsPagerAdapter
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.background.ThemeManager
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.views.MomentTabLayout

class MomentFragment : LazyLoadFragment(), View.OnClickListener, MomentMainFragment.TabRefreshListener {
    /**
     * Title order must match the fragment order built in initFragments: index 0 is all_txt and
     * index 1 is fragment_moment_devep.
     */
    private val tabTitles: Array<String> =
        arrayOf(ResourceUtils.getString(MomentStrings.all_txt), ResourceUtils.getString(MomentStrings.fragment_moment_devep))
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val pageListener = PageChangeListener()
    private var gameId: Long? = null

    /**
     * Forwards the reselect only to children that are user-visible and implement
     * TabRefreshListener.
     */
    override fun onTabReselected() {
        for (subFragment in childFragmentManager.fragments) {
            if (subFragment.userVisibleHint && subFragment is MomentMainFragment.TabRefreshListener) {
                subFragment.onTabReselected()
            }
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        inflateView(MomentLayoutIds.fragment_moment)
        TopicBus.getInstance().register(this)
        initFragments()
        setupViewPager()
    }

    private fun initFragments() {
        // Bundle.getInt returns 0 for a missing key, so gameId is null only when there are no
        // arguments at all.
        gameId = arguments?.getInt("gameId")?.toLong()
        if(gameId == null && activity != null) {
            if(!activity!!.isDestroyed) {
                activity?.finish()
                return
            }
        }
        // Each title index gets its fragment from this when, so a new title needs a matching
        // branch to keep fragments and titles the same length.
        for (i in tabTitles.indices) {
            when (i) {
                0 -> {
                    val gameMomentFragment = GameMomentFragment()
                    // The game feed reads its gameId as a String (as the lobby passes it).
                    val bundle = bundleOf("gameId" to gameId!!.toString())
                    gameMomentFragment.arguments = gameMomentFragment
                        .buildArguments(OwnerMomentListPresenter.generalFlag, bundle)
                    fragments.add(gameMomentFragment)
                }
                1 -> {
                    val devMomentFragment = DevepMomentFragment()
                    // This tab receives gameId as a Long, unlike tab 0.
                    val bundle = bundleOf("gameId" to gameId!!)
                    val argums = devMomentFragment
                        .buildArguments(OwnerMomentListPresenter.defaultFlag, bundle)
                    // Lazy loading is enabled on the argument bundle before it is attached to the
                    // fragment.
                    DSSmartLoadFragment.withLazyLoad(argums, true)
                    devMomentFragment.arguments = argums
                    fragments.add(devMomentFragment)
                }
            }
        }
    }

    private fun setupViewPager() {
        contentView.findViewById<ViewPager>(MomentViewIds.view_pager).adapter =
            TabsPagerAdapter(fragments, childFragmentManager)
        contentView.findViewById<ViewPager>(MomentViewIds.view_pager)
            .addOnPageChangeListener(pageListener)
        //开启缓存
        contentView.findViewById<ViewPager>(MomentViewIds.view_pager).offscreenPageLimit = tabTitles.size - 1
        //给tablayout添加tab
        contentView.findViewById<MomentTabLayout>(MomentViewIds.tablayout).setDataList(tabTitles.asList())
        //关联tablayout和viewpager，viewpger滑动 tablayout跟着滑动,tablayout滑动,viewpager跟着滑动，本质tablayout的addtab
        contentView.findViewById<MomentTabLayout>(MomentViewIds.tablayout)
            .setupWithViewPager(contentView.findViewById<ViewPager>(MomentViewIds.view_pager))
        contentView.findViewById<ImageView>(MomentViewIds.moment_publish)
            .setOnClickListener(this)
        //注册换肤
        ThemeManager.registerSkin(contentView.findViewById<MomentTabLayout>(MomentViewIds.tablayout))
    }

    class PageChangeListener internal constructor() : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Ignored when gameId is null; otherwise it builds a link from the app's scheme with game_id
     * and confirm_login=1, then reports the click.
     */
    override fun onClick(v: View?) {
        if(gameId != null){
            OpenSDK.peekInstance()
                .handle(
                    this.context as Activity,
                    "${context!!.getString(StringResources.app_page_scheme)}://publish_moment?game_id=${gameId!!}&confirm_login=1"
                )
            //上报
            ExposeReporter.traceEvent("14001001", gameId!!.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onPrepare.
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "MomentJumpDevMoment")
    fun onJumpDevEvent() {
        // Index 1 is the DevepMomentFragment tab.
        contentView.findViewById<ViewPager>(MomentViewIds.view_pager).setCurrentItem(1)

    }
}
