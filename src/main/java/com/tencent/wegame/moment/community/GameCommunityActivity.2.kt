package com.tencent.wegame.moment.community

import android.app.Activity
import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.react.modules.core.b_2
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fminfo.widget.GameInfoTopBar
import com.tencent.wegame.moment.fmmoment.DevepMomentFragment
import com.tencent.wegame.moment.fmmoment.FeedSortType
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.views.GradImageView
import com.tencent.wegame.moment.views.GradTextView
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.swipe.RefreshLayout
import kit.common.bundle.BundleBuilder
import java.util.Properties

class GameCommunityActivity : BaseFragmentActivity(), b_2, View.OnClickListener {

    private var specialLayout: View? = null

    private lateinit var mBadgeView: BadgeView

    private var momentFragment: GameMomentFragment? = null

    private val appBarListener = AppBarOffsetListener()

    private var gameName2: String? = null
    private var isTitleClickable: Boolean = false

    private var gameId: Int = 0
    private var hasBanner: Boolean = false
    private var myScheme: Uri? = null
    private var fromSource = -1
    private var isMomentTab = true

    private var fragments = ArrayList<Fragment>()
    private var tabNames = ArrayList<String>()

    private fun parseIntentData() {
        // The !! throws if activity is null. A missing data Uri is handled below by finishing the
        // screen.
        myScheme = activity!!.intent.data

        myScheme?.apply {
            // A missing or non-numeric gameId becomes 0, and 0 counts as invalid, so the screen
            // closes before any tracking is sent.
            gameId = getQueryParameter("gameId")?.toIntOrNull() ?: 0

            if (gameId == 0) {
                activity?.finish()
                return
            }
            // A missing or non-numeric "from" becomes 0 here, not the field's initial -1.
            fromSource = getQueryParameter("from")?.toIntOrNull() ?: 0
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02001005", Properties().apply {
                put("gameId", gameId)
                put("from", fromSource)
                put("pageId", "single_game_community_homepage")
            })
        } ?: run {
            activity?.finish()
            return
        }

    }

    /**
     * 添加专题内容区布局
     */
    private fun initSpecialLayout() {
        // The ViewStub can be inflated only once; later calls return here and keep the first
        // specialLayout with its listeners.
        if (specialLayout != null) return

        // The stub's views exist only after inflate(), so every findViewById in this block depends
        // on this line running first.
        specialLayout = (findViewById<View>(MomentViewIds.content_viewstub1) as ViewStub).inflate()
        specialLayout!!.apply {

            findViewById<GradImageView>(MomentViewIds.game_main_close).setOnClickListener(this@GameCommunityActivity)

            findViewById<GradImageView>(MomentViewIds.game_main_menu).setOnClickListener(this@GameCommunityActivity)
            findViewById<GradTextView>(MomentViewIds.game_detail).setOnClickListener(this@GameCommunityActivity)
            // mBadgeView is lateinit, so it must be assigned before this method runs or this line
            // throws.
            mBadgeView.attachTo(findViewById<GradImageView>(MomentViewIds.game_main_menu))

            (mBadgeView.layoutParams as FrameLayout.LayoutParams).apply {
                // Both margins come from 0 dip, so they convert to 0 px on any screen density.
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView.resources.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView.resources.displayMetrics).toInt()
            }

            findViewById<AppBarLayout>(MomentViewIds.appBarLayout).addOnOffsetChangedListener(appBarListener)
            findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).setOnClickListener(this@GameCommunityActivity)
            findViewById<RelativeLayout>(MomentViewIds.up_layout).setOnClickListener(this@GameCommunityActivity)
            findViewById<RelativeLayout>(MomentViewIds.down_layout).setOnClickListener(this@GameCommunityActivity)


            findViewById<WGRefreshLayout>(MomentViewIds.refresh_view).setNestedScrollingEnabled(true)
            findViewById<WGRefreshLayout>(MomentViewIds.refresh_view).setOnRefreshListener(object : RefreshLayout.RefreshListener {
                override fun onRefresh() {
                    this@GameCommunityActivity.refreshLayout(false)
                }

                override fun onRefreshFinished() {}
            })

            // With isTitleClickable false, the title text, arrow and icon are all GONE and no
            // click listener is set.
            if (isTitleClickable) {
                findViewById<ImageView>(MomentViewIds.title_arrow).visibility = View.VISIBLE
                findViewById<TextView>(MomentViewIds.title_tv).visibility = View.VISIBLE
                findViewById<ImageView>(MomentViewIds.title_icon).visibility = View.VISIBLE

                findViewById<TextView>(MomentViewIds.title_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this@GameCommunityActivity.context, "18003001", Properties().apply {
                            put("game_id", gameId)
                        })
                        val myUserId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
                        // The game name is joined into the query unencoded, so spaces, '&' or '#'
                        // in it would change the parsed parameters.
                        val schemeUrl = (this@GameCommunityActivity.context.getString(StringResources.app_page_scheme) + "://gametitle_activity?myUserId=" + myUserId + "&game_id=" + gameId + "&game_name=" + gameName + "&is_edit=0&confirm_login=1")
                        OpenSDK.peekInstance().handle(this@GameCommunityActivity.context as Activity, schemeUrl)
                    }

                })
            } else {
                findViewById<ImageView>(MomentViewIds.title_arrow).visibility = View.GONE
                findViewById<TextView>(MomentViewIds.title_tv).visibility = View.GONE
                findViewById<ImageView>(MomentViewIds.title_icon).visibility = View.GONE
            }
            // Cleared before the rebuild so the fragments list never holds entries from an earlier
            // pass. This is only reached once, because the early return above stops later calls.
            fragments.clear()
            for (i in 0 until tabNames.size) {
                if (i == 0) {
                    // Tab index decides the fragment: 0 is the general feed, 1 the elite feed, 2
                    // the DevepMomentFragment. Indexes past 2 add nothing, so fragments can end up
                    // shorter than tabNames.
                    momentFragment = GameMomentFragment()

                    // The general tab keeps its fragment in momentFragment so it can be reached
                    // later. The elite and devep fragments are held only in the fragments list.
                    val args = momentFragment!!.buildArguments(OwnerMomentListPresenter.generalFlag(), BundleBuilder.of(
                        "gameId" to gameId.toLong(),
                        "feedOrder" to FeedSortType.GENERAL.code))
                    // Every tab uses the same layout resource, passed in through the
                    // "_ds_layout_res_id" argument.
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    momentFragment!!.arguments = args
                    fragments.add(momentFragment!!)
                } else if (i == 1) {
                    val eliteMomentFragment = GameMomentFragment()
                    val args = eliteMomentFragment.buildArguments(OwnerMomentListPresenter.eliteFlag(), BundleBuilder.of(
                        "gameId" to gameId.toLong(),
                        "feedOrder" to FeedSortType.ELITE.code))
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    eliteMomentFragment.arguments = args
                    fragments.add(eliteMomentFragment)
                } else if (i == 2) {
                    val fragment = DevepMomentFragment()
                    val args = fragment.buildArguments(OwnerMomentListPresenter.devepFlag(), BundleBuilder.of("gameId" to gameId.toLong()))
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    // Lazy load is turned on only for the third tab; the first two tabs keep the
                    // default loading.
                    DSSmartLoadFragment.withLazyLoad(args, true)
                    fragment.arguments = args
                    fragments.add(fragment)
                }
            }
            findViewById<ViewPager>(MomentViewIds.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {

                    // sortType is set to the page index, so it follows the same 0, 1, 2 tab order
                    // as the fragments.
                    sortType = position
                    isMomentTab = position == 0

                    // The sort button, pull-down and up/down rows exist only for the first tab. On
                    // other tabs they are hidden and made unclickable, so taps on the hidden area
                    // do nothing.
                    if (isMomentTab) {
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).visibility = View.VISIBLE
                        specialLayout!!.findViewById<View>(MomentViewIds.layout_pulldown).visibility = View.VISIBLE
                        val params = specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams as RelativeLayout.LayoutParams
                        // On the first tab the title bar's right margin leaves room for the
                        // visible sort button. The else branch switches to the offset dimension.
                        params.rightMargin = this@GameCommunityActivity.context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
                        specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams = params
                        specialLayout!!.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                        // Switching back to the first tab resets the popup state and the popdown
                        // arrow. The popup_layout itself is hidden only when leaving this tab.
                        popupShown = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).isClickable = true
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout).isClickable = true
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout).isClickable = true
                    } else {
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).visibility = View.GONE
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.popup_layout).visibility = View.GONE
                        specialLayout!!.findViewById<View>(MomentViewIds.layout_pulldown).visibility = View.GONE
                        val params = specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams as RelativeLayout.LayoutParams
                        params.rightMargin = this@GameCommunityActivity.context.resources.getDimension(MomentResources.offset).toInt()
                        specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams = params
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).isClickable = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout).isClickable = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout).isClickable = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }
    }
}
