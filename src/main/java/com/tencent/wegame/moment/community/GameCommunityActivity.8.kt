package com.tencent.wegame.moment.community

import android.app.Activity
import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.view.RoundedImageView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.protocol.GetGiftResponse
import com.tencent.wegame.moment.community.protocol.GetGiftService
import com.tencent.wegame.moment.community.views.ArcImageView
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.moment.views.GradTextView
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Properties

/**
 * 游戏社区主页面
 */
class GameCommunityActivity : BaseFragmentActivity(), com.facebook.react.modules.core.b_2, View.OnClickListener {
    private var headerView: View? = null
    private lateinit var mBadgeView3: BadgeView
    private lateinit var mMomentMenuHelper: MomentMenuHelper
    private var gameTabs: MutableList<GameTab> = ArrayList()
    private var gameId: Int = 0
    private var autoRefresh: Boolean = true
    private var momentFragment: GameMomentFragment? = null
    private var gameClass: Int = 0
    private var gameName2: String? = null
    private var isNeedRefresh = false
    private var currentTab: Int = 0
    private fun bindGameInfo2(gameInfo: GameInfo) {
        gameClass = gameInfo.game_class

        contentView.findViewById<GradTextView>(MomentViewIds.game_name).text = gameInfo.game_name
        gameName2 = gameInfo.game_name
        // The field currentTab holds the toolbar colour here, not a tab index. It is first set to
        // the fallback colour so that a missing or unparsable background_color still leaves the
        // toolbar with a valid colour.
        currentTab = Color.parseColor("#2d2d2d")
        try {
            // Color.parseColor throws on null or malformed input, such as a missing '#'. The
            // exception is swallowed, so the fallback colour set just above stays in place.
            currentTab = Color.parseColor(gameInfo.background_color)
        } catch (e: Exception) {
        }

        contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(currentTab)

        // The background is loaded only for a non-null, non-empty URL. Otherwise the ArcImageView
        // keeps whatever it showed before.
        if (gameInfo.game_background != null && "" != gameInfo.game_background) {
            RequestManager.with(context).load(gameInfo.game_background).into(contentView.findViewById<ArcImageView>(MomentViewIds.pic_top_bg))
        }

        // A non-zero top value is treated as pinned; only zero counts as not pinned.
        mMomentMenuHelper.setTop(gameId, gameInfo.top != 0)//显示置顶icon
        // The member strip appears only when user_info has at least one entry. A null or empty
        // list hides both the avatars and the discussion count.
        if (gameInfo.user_info != null && gameInfo.user_info!!.size > 0) {

            contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).visibility = View.VISIBLE
            contentView.findViewById<TextView>(MomentViewIds.discuss_info).visibility = View.VISIBLE

            // Only lists of exactly 1, 2 or 3 users show avatars. With more than 3 entries no
            // avatar view is made visible, but the strip and the count still show.
            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 1) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                val layoutParams1 = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).layoutParams
                // The strip width is set for one and two avatars only. For three, the layout keeps
                // the width it already has.
                layoutParams1.width = context.resources.getDimension(MomentResources.circle1_width).toInt()
                // The head icon doubles as placeholder and error image, so a failed or empty
                // user_icon still shows a round default head.
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))
            }

            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 2) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2).visibility = View.VISIBLE
                val layoutParams1 = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).layoutParams
                layoutParams1.width = context.resources.getDimension(MomentResources.circle2_width).toInt()

                // Index 1 goes into league_new2 and index 0 into league_new1, so list order
                // decides which slot each face lands in.
                RequestManager.with(context).load(gameInfo.user_info!![1].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2))
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))

            }
            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 3) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new3).visibility = View.VISIBLE

                RequestManager.with(context).load(gameInfo.user_info!![2].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new3))
                RequestManager.with(context).load(gameInfo.user_info!![1].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2))
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))
            }

            // The discussion count comes from discussion_num, not from the size of user_info.
            // StringUtils.formatWanCount shortens large numbers before the suffix is appended.
            contentView.findViewById<TextView>(MomentViewIds.discuss_info).text = "" + StringUtils.formatWanCount(gameInfo.discussion_num) + "人在讨论"
        } else {
            contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).visibility = View.GONE
            contentView.findViewById<TextView>(MomentViewIds.discuss_info).visibility = View.GONE
        }

        // The tool grid and the exposure report depend only on gameTabs being non-empty. gameTabs
        // is filled elsewhere, so it must be set before this method runs, or the grid stays
        // hidden.
        if (gameTabs != null && gameTabs.size > 0) {

            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006001", Properties().apply {
                put("gameId", gameId)
            })

            contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility = View.VISIBLE
            // Tabs map by position onto two rows of five slots. Indices 0–4 go to the first row
            // and 5–9 to the second, and any tab past index 9 is never shown.
            if (gameTabs.size >= 1) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon1).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon1).text = gameTabs[0].name
                RequestManager.with(context as Activity).load(gameTabs[0].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon1))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The size is checked again at click time because the listener reads
                        // gameTabs when tapped, not when bound. A list replaced with fewer entries
                        // would otherwise index out of range.
                        if (gameTabs != null && gameTabs.size >= 1) {
                            // Only the tab whose name equals the community-activity string clears
                            // the red point. The match is on the display name, so renaming the tab
                            // or the string resource breaks it.
                            if (gameTabs[0].name == ResourceUtils.getString(MomentStrings.game_community_activity)) {
                                if (isRefreshNeeded) {
                                    isShopPopupShown = false
                                    badgeView?.apply {
                                        // This resets the badge count to zero. The limit of 99 and
                                        // the "99+" label only apply when the count is larger.
                                        setCountWithLimit(0, 99, "99+")
                                    }
                                    // Today's date is stored as yyyyMMdd, for example 20240131,
                                    // under HAS_PRESSED_REDPOINT. It is the date the red point was
                                    // last pressed, so other code can compare it to the current
                                    // day.
                                    val time = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                                    PreferenceUtils.putPreference(context, "HAS_PRESSED_REDPOINT", "pressRedPoint", time)
                                }
                            }

                            // The order value is the zero-based tab position. Each slot below
                            // reports its own fixed index, so moving a slot means changing its
                            // order as well.
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 0)
                                put("title", gameTabs[0].name)
                            })

                            // A scheme starting with either the current or the old app page scheme
                            // plus "://" is routed inside the app through OpenSDK. Anything else,
                            // typically http(s), opens in WebViewActivity.
                            if (gameTabs[0].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[0].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[0].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[0].scheme, true)
                            }
                        }
                    }
                })
            }
            if (gameTabs.size >= 2) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon2).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon2).text = gameTabs[1].name
                // Unlike slot 1, this slot also makes its ImageView visible. Slot 1 relies on its
                // icon already being visible in the layout.
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon2).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[1].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon2))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout2).setOnClickListener(object : View.OnClickListener {
                    // Slots 2–10 do not re-check the size at click time. They index gameTabs
                    // directly with the position they were bound to.
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 1)
                            put("title", gameTabs[1].name)
                        })
                        if (gameTabs[1].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[1].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[1].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launcher.open(context, gameTabs[1].scheme, true)
                        }

                    }
                })
            }
            if (gameTabs.size >= 3) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon3).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon3).text = gameTabs[2].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon3).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[2].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon3))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout3).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 2)
                            put("title", gameTabs[2].name)
                        })
                        if (gameTabs[2].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[2].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[2].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launcher.open(context, gameTabs[2].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 4) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon4).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon4).text = gameTabs[3].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon4).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[3].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon4))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout4).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 3)
                            put("title", gameTabs[3].name)
                        })
                        if (gameTabs[3].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[3].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[3].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launcher.open(context, gameTabs[3].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 5) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon5).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon5).text = gameTabs[4].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon5).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[4].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon5))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout5).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 4)
                            put("title", gameTabs[4].name)
                        })
                        if (gameTabs[4].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[4].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[4].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launcher.open(context, gameTabs[4].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 6) {
                // The second row is revealed only when there are at least six tabs. With five or
                // fewer it is hidden by the else branch below.
                contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv2_icon1).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv2_icon1).text = gameTabs[5].name
                RequestManager.with(context as Activity).load(gameTabs[5].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon1))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // This is the same guard as slot 1, since this slot may also clear the red
                        // point for the activity tab.
                        if (gameTabs != null && gameTabs.size >= 6) {

                            if (gameTabs[5].name == ResourceUtils.getString(MomentStrings.game_community_activity)) {
                                if (isRefreshNeeded) {
                                    isShopPopupShown = false
                                    badgeView?.apply {
                                        setCountWithLimit(0, 99, "99+")
                                    }
                                    val time = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                                    PreferenceUtils.putPreference(context, "HAS_PRESSED_REDPOINT", "pressRedPoint", time)
                                }
                            }
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 5)
                                put("title", gameTabs[5].name)
                            })
                            if (gameTabs[5].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[5].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[5].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[5].scheme, true)
                            }
                        }
                    }

                })
                if (gameTabs.size >= 7) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon2).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon2).text = gameTabs[6].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon2).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[6].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon2))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout2).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 6)
                                put("title", gameTabs[6].name)
                            })
                            if (gameTabs[6].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[6].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[6].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[6].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 8) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon3).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon3).text = gameTabs[7].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon3).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[7].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon3))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout3).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 7)
                                put("title", gameTabs[7].name)
                            })
                            if (gameTabs[7].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[7].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[7].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[7].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 9) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon4).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon4).text = gameTabs[8].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon4).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[8].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon4))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout4).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 8)
                                put("title", gameTabs[8].name)
                            })
                            if (gameTabs[8].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[8].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[8].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[8].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 10) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon5).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon5).text = gameTabs[9].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon5).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[9].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon5))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout5).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 9)
                                put("title", gameTabs[9].name)
                            })
                            if (gameTabs[9].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[9].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[9].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launcher.open(context, gameTabs[9].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size > 5)
                    // Inside this block there are always six or more tabs, so the badge attaches
                    // to the second-row anchor.
                    mBadgeView3.attachTo(headerView!!.findViewById(MomentViewIds.badgeview2))//显示消息提醒信息
                else
                    mBadgeView3.attachTo(headerView!!.findViewById<View>(MomentViewIds.badgeview))//显示消息提醒信息
                // The badge's layoutParams are cast to FrameLayout.LayoutParams, so both anchors
                // must sit in a FrameLayout after attachTo, or the cast fails.
                val lp2 = mBadgeView3.layoutParams as FrameLayout.LayoutParams
                // Both margins are 0 dp, which converts to 0 px at any density. They reset any
                // offset left over from a previous attach.
                lp2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView3.resources.displayMetrics).toInt()
                lp2.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView3.resources.displayMetrics).toInt()
            } else {
                // With fewer than six tabs the second row is hidden, which also hides the badge
                // anchor inside it.
                contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility = View.GONE
            }
            // updateToolsLayout runs only after all slots are shown or hidden, so it sees the
            // final visibility of both rows.
            updateToolsLayout()
        } else {
            contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility = View.GONE
        }


        //适配low适配
        var head = contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout).getLayoutParams() as Toolbar.LayoutParams
        // The cast assumes discuss_layout is a direct child of a CollapsingToolbarLayout.
        // head_layout is likewise assumed to be a direct child of a Toolbar.
        var discuss = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout).getLayoutParams() as CollapsingToolbarLayout.LayoutParams
        //重置消息提醒和返回等组件的位置
        if (com.blankj.utilcode.util.k_2.a() > 3000) {
            // Above the threshold the header is pinned to the bottom and uses the taller
            // discussion margin. Otherwise it is centred vertically and uses the lower margin.
            head.gravity = Gravity.BOTTOM
            discuss.topMargin = context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
        } else {
            head.gravity = Gravity.CENTER_VERTICAL
            discuss.topMargin = context.resources.getDimension(MomentResources.lower_discuss_margin).toInt()

        }
        // Setting the layout params again triggers a new layout pass with the changed gravity and
        // margin.
        contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout).setLayoutParams(head)
        contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout).setLayoutParams(discuss)

        val refreshLayout = contentView.findViewById<WGRefreshLayout>(MomentViewIds.refresh_view)
        // This stops the pull-to-refresh spinner once the data is bound, whether the bind came
        // from a refresh or a first load.
        refreshLayout.isRefreshing=false
    }

    // Returns the color with its alpha scaled by the given factor
    fun blendAlpha(srcColor: Int, bgAlpha: Float):Int{

        // Only the alpha channel changes; red, green and blue pass through as they are. For
        // example, 0x80FF0000 with bgAlpha 0.5 gives alpha 128 * 0.5 = 64, which is 0x40FF0000.
        val red = Color.red(srcColor)
        val green = Color.green(srcColor)
        val blue = Color.blue(srcColor)
        val alpha = Color.alpha(srcColor)

        // toInt truncates rather than rounds, so alpha 255 with factor 0.999 gives 254. A factor
        // between 0 and 1 keeps the result within 0..255.
        val nResultAlpha = ((alpha * bgAlpha).toInt())

        return Color.argb(nResultAlpha, red, green, blue)
    }




    // Loads the gift info, from the cache first and then from the network
    private fun loadGifts(gameId: Int) {
        // The query receives both the field this.gameId and the gameId parameter, in that order.
        // The parameter shadows the field inside this method.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                .getService(GetGiftService::class.java)
                .query(this.gameId, gameId)
        // With CacheThenNetwork, GiftInfoCallback can be called twice: once with the cached
        // response and again with the network one. It has to handle a repeated delivery.
        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork, GiftInfoCallback(this)
                , GetGiftResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }


    /**
     * list and tabs are paired by index and must be the same length. getCount uses list.size, so a
     * shorter tabs list throws in getPageTitle.
     */
    class TabPagerAdapter(manager: FragmentManager, private val list: ArrayList<Fragment>, private val tabs: ArrayList<String>) : FragmentPagerAdapter(manager) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            // The same Fragment instances from the list are returned every time.
            // FragmentPagerAdapter keeps created fragments attached to the manager, keyed by
            // position.
            return list[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // This only delegates to the superclass. The returned item may be a fragment the
            // manager restored rather than list[position].
            val item = super.instantiateItem(container, position)
            return item
        }
    }

    override fun getPageName(): String {
        return "02001001"
    }
}
