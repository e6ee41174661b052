package com.tencent.wegame.moment.community

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.state.StateViewHelper
import com.tencent.wegame.moment.AnimRes
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.views.GameNestScrollView
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.widgets.banner.BannerRecyclerView

class GameCommunityActivity : BaseFragmentActivity(), com.facebook.react.modules.core.b_2,
    View.OnClickListener {

    private var gameClass: Int = 0
    private var hasConfig: Boolean = false
    private var hasBanner: Boolean = false

    private lateinit var mPageHelper: StateViewHelper

    private var gameInfo: GameInfo? = null
    private var headerView: View? = null
    private var footerView: View? = null
    private var headerOffset: Int = 0
    private var dataObserver: e.i.b.b_2? = null
    private var isFollowed: Boolean = false
    private var initialTabIndex: Int = 0
    private var menuHelper: MomentMenuHelper? = null
    private var momentFragment: GameMomentFragment? = null
    private var communityController: CommunityPageController? = null
    private var currentPosition: Int = 0
    private var hasResumed: Boolean = false
    private var isTabsLoaded: Boolean = false
    private lateinit var mBadgeView: BadgeView
    private lateinit var mBadgeView3: BadgeView
    private var gameId: Long = 0
    private var tabList: List<GameTab> = ArrayList()
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var titles: ArrayList<String> = ArrayList()
    private var isFirstResume: Boolean = true
    private var fromSource: String = ""
    private var tabName: String? = null
    private var isRefreshEnabled: Boolean = false

    private fun showLoadingState() {
        mPageHelper.showLoading()
    }

    // Sets the scroll view's thresholds from the heights of the visible header sections.
    private fun observeContentLayout() {
        // The listener is never removed, so the thresholds are recomputed on every layout pass of
        // the content view, picking up sections that appear, disappear or change height later.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // While refresh is disabled, layout passes leave the scroll view's thresholds and
                // pager untouched.
                if (!isRefreshEnabled) return
                // Only tools_layout is checked for presence; the other sections are looked up
                // without a null check.
                if (context != null && headerView != null && contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout) != null) {
                    // Only a VISIBLE section counts; INVISIBLE and GONE sections contribute 0 even
                    // if they still have a measured height.
                    val toolsHeight = if (contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility == View.VISIBLE) contentView.findViewById<LinearLayout>(
                        MomentViewIds.tools_layout
                    ).height else 0
                    val tools2Height = if (contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility == View.VISIBLE) contentView.findViewById<LinearLayout>(
                        MomentViewIds.tools2_layout
                    ).height else 0
                    val giftHeight = if (contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility == View.VISIBLE) contentView.findViewById<RelativeLayout>(
                        MomentViewIds.gift_layout
                    ).height else 0
                    val bannerHeight = if (contentView.findViewById<BannerRecyclerView>(MomentViewIds.banner_recyclerview).visibility == View.VISIBLE) contentView.findViewById<BannerRecyclerView>(
                        MomentViewIds.banner_recyclerview
                    ).height else 0
                    // For example, tools 120 + tools2 0 + gift 80 + banner 300 gives 500 px before
                    // the offset is added.
                    var max = toolsHeight + tools2Height + giftHeight + bannerHeight
                    // getDimension returns pixels as a float, and toInt drops the fraction.
                    max += context!!.resources.getDimension(MomentResources.offset).toInt()
                    // The same value is passed as both thresholds.
                    contentView.findViewById<GameNestScrollView>(MomentViewIds.scrollView).setScrollThresholds(max, max)
                    contentView.findViewById<GameNestScrollView>(MomentViewIds.scrollView)
                        .setViewPager(contentView.findViewById<ViewPager>(MomentViewIds.viewpager))
                }
            }
        })
    }

    override fun finish() {
        // Releases the instance held by PlayerFactoryHolder before the activity goes away.
        VideoPlayerFactory.PlayerFactoryHolder.getInstance().release()
        // An enter animation of 0 means none is played, while this page leaves with the
        // slide-to-bottom animation.
        overridePendingTransition(0, AnimRes.activity_slide_to_bottom)
        super.finish()
    }

}
