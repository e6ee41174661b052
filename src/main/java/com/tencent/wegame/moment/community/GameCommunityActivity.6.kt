package com.tencent.wegame.moment.community

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.tencent.wegame.core.CoreStrings
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.resource.toResString
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.FeedSortType
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import kotlinx.android.synthetic.main.activity_game_community.view.*
import java.util.Properties

class GameCommunityActivity : BaseFragmentActivity(), View.OnClickListener, DefaultHardwareBackBtnHandler {
    private var gameClass: Int = 0
    private var hasConfig: Boolean = false
    private var hasBanner: Boolean = false
    private var gameInfo: GameInfo? = null
    private var headerView: View? = null
    private var footerView: View? = null
    private var isTitleClickable: Boolean = false
    private var bannerIndex: Int = 0
    private var hasMore: Boolean = false
    private var gameId: Int = 0
    private var momentFragment: GameMomentFragment? = null
    private var isNeedRefresh = false
    private var isTitleShown = false
    private lateinit var mBadgeView: BadgeView
    private lateinit var mBadgeView2: BadgeView
    private var redHotCount: Long = 0
    private var gameTabs: List<GameTab> = ArrayList()
    private var tabNames = ArrayList<String>()
    private var isTabVisible = true
    private var autoRefresh: Boolean = true
    private var gameName = ""
    private var isRefreshEnabled = false

    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    /**
     * Order matters: the layout must be set before initViews touches contentView, and intent data
     * must be parsed first so gameId is known when content and config are requested.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(MomentLayoutIds.activity_game_community)
        parseIntentData()
        initViews()
        startMessageBox()
        applyLayout(true)
    }

    /**
     * Game config is always requested; content is loaded only when needLoad is true, so a caller
     * can refresh config without reloading the feed.
     */
    private fun applyLayout(needLoad: Boolean): Unit {
        if (needLoad) {
            loadContent()
        }
        requestGameConfig()
    }


    /**
     * 点击事件
     * @param v View 点击元素
     */
    override fun onClick(v: View?) {
        // Each control exists twice (ids with and without the "2" suffix), and both copies share
        // isTabVisible and isNeedRefresh, so switching in one copy also gates the other.
        when (v?.id) {
            R.id.up_layout -> {
                // isTabVisible true means the default sort is active; a second tap on the already
                // active option is ignored, so changeSortType is not called again.
                if (!isTabVisible) {
                    isTabVisible = true
                    contentView.popup_iv1.visibility = View.VISIBLE
                    contentView.popup_iv2.visibility = View.GONE
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn.text = R.string.default_txt.toResString()
                    momentFragment?.changeSortType(FeedSortType.GENERAL.code)
                }
            }
            R.id.up_layout2 -> {
                if (!isTabVisible) {
                    isTabVisible = true
                    contentView.popup_iv12.visibility = View.VISIBLE
                    contentView.popup_iv22.visibility = View.GONE
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn2.text = R.string.default_txt.toResString()
                    momentFragment?.changeSortType(FeedSortType.GENERAL.code)
                }
            }
            R.id.down_layout -> {
                if (isTabVisible) {
                    isTabVisible = false
                    contentView.popup_iv2.visibility = View.VISIBLE
                    contentView.popup_iv1.visibility = View.GONE
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn.text = R.string.newest_txt.toResString()
                    momentFragment?.changeSortType(FeedSortType.TIME.code)
                }
            }
            R.id.down_layout2 -> {
                if (isTabVisible) {
                    isTabVisible = false
                    contentView.popup_iv22.visibility = View.VISIBLE
                    contentView.popup_iv12.visibility = View.GONE
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn2.text = R.string.newest_txt.toResString()
                    momentFragment?.changeSortType(FeedSortType.TIME.code)
                }
            }
            R.id.moment_btn_layout -> {
                // isNeedRefresh only tracks whether the sort popup is open; each tap toggles it
                // and swaps the arrow drawable to match.
                if (!isNeedRefresh) {
                    isNeedRefresh = true
                    contentView.popup_layout.visibility = View.VISIBLE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popup, 0)
                } else {
                    isNeedRefresh = false
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)

                }
            }
            R.id.moment_btn_layout2 -> {
                if (!isNeedRefresh) {
                    isNeedRefresh = true
                    contentView.popup_layout2.visibility = View.VISIBLE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popup, 0)
                } else {
                    isNeedRefresh = false
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                }
            }
            R.id.game_detail, R.id.game_detail2 -> {
                ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(getThemeContext() as Activity, "02002010", Properties().also {
                            it["gameId"] = gameId
                        })
                // gameClass 100 is sent as game_category=1; every other value is sent as
                // game_category=0.
                val url = if (gameClass == 100) {
                    "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://moment_shop?gameId=${gameId}&confirm_login=1&from=1&webSource=1&game_category=1"
                } else {
                    "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://moment_shop?gameId=${gameId}&confirm_login=1&from=1&webSource=1&game_category=0"
                }
                OpenSDK.peekInstance().handle(getThemeContext() as Activity, url)
            }
            R.id.back_whitelist, R.id.game_main_close, R.id.game_main_close2 -> {
                getHostActivity()?.finish()
            }
            R.id.game_main_menu, R.id.game_main_menu2 -> {
                refreshMomentMenu()
                ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(getThemeContext() as Activity, "02002006", Properties().also {
                            it["gameId"] = gameId
                            // Reported as a flag, not a count: 0 when there are no unread
                            // messages, 1 for any positive count.
                            it["hasRedHot"] = if (redHotCount == 0L) 0 else 1
                        })
            }
            R.id.moment_publish -> {
                val url = "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://publish_moment?game_id=${gameId}&confirm_login=1"
                OpenSDK.peekInstance().handle(getThemeContext() as Activity, url)
                ExposeReporter.ReportTracer.traceEvent("14001001", gameId.toString())
            }
        }
    }

    /**
     * Passing null instead of savedInstanceState makes the system always build this screen from
     * scratch, so restored fragments never duplicate the ones created in dispatchCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 不恢复保存的状态
        super.onCreate(null)
    }

    override fun onDestroy() {
        // The volume monitor is released before the rest of the resources and before the
        // superclass teardown runs.
        VolumeMonitor.release()
        releaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        isRefreshEnabled = false
        super.onPause()
    }

    override fun onResume() {
        // The adapter is refreshed on resume so banner items show data that may have changed while
        // the screen was in the background.
        if (contentView != null && contentView.banner_recyclerview != null
                && contentView.banner_recyclerview.adapter != null) {
            contentView.banner_recyclerview.adapter?.notifyDataSetChanged()
        }
        // isRefreshEnabled stays true only between onResume and onPause.
        isRefreshEnabled = true
        super.onResume()
    }

    override fun onStart() {
        // Registration in onStart is paired with unregistration in onStop, so MENU_CLICK topics
        // reach this screen only while it is visible.
        TopicBus.getInstance().register(this)
        super.onStart()
    }

    override fun onStop() {
        TopicBus.getInstance().unregister(this)
        super.onStop()
    }

    /**
     * 更新红点数量
     * @param count Long 红点数量
     */
    fun updateMessageCount(count: Long) {
        // Returns without storing the count when there is no theme context, so the reported
        // hasRedHot flag may lag behind.
        if (getThemeContext() == null) return
        redHotCount = count
        // When the game has neither config nor banner, the second header variant is the one shown,
        // so its badge receives the count.
        if (!hasConfig && !hasBanner) {
            if (mBadgeView2 != null) {
                // Counts above 99 are shown as "99+"; for example 150 displays as "99+", while 42
                // displays as "42".
                mBadgeView2?.setCountWithLimit(count, 99, "99+")
            }
        } else {
            if (mBadgeView != null) {
                mBadgeView?.setCountWithLimit(count, 99, "99+")
            }
        }
    }

    /**
     * Any MENU_CLICK topic refreshes the menu; the index argument is not used.
     */
    @Topic(topic = "MENU_CLICK")
    fun onMomentClick(index: Int) {
        refreshMomentMenu()
    }

    /**
     * Page exposure is reported together with the time spent on the page.
     */
    override fun getReportMode() = ReportMode.EI_WITH_DURATION

    override fun getExtraProperties(): Properties {
        return Properties().apply {
            setProperty("gameId", gameId.toString())
            setProperty("pageId", "single_game_community_homepage")
        }
    }
}
