/*
 * Runs the collapsible recommended-game strip in the app bar, and init must be called before
 * anything else. init sets up the adapter, spacing, size dimensions, the app bar views, the click
 * listener and an over-scroll decorator whose drag stretches the GameEdgeView. loadHomeAreas fills
 * the adapter from a cached request and appends an entry labelled "all". updateCollapse takes the
 * app bar offset and interpolates each visible item's icon size, margin and text alpha between the
 * expanded and collapsed dimensions. It reports the same fraction to the ScrollAlphaListener.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.log2.Logger
import app.service2.ServiceLocator
import app.ui2.ViewBackgroundUtils
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.VersionChecker
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.recycler.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.recycler.SpaceItemDecoration
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tab.Badge
import com.tencent.wegame.framework.common.util.parseLong
import com.tencent.wegame.main.feeds.report.EnterGameReporter
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollStateListener
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.util.Properties
import kotlin.math.abs

class GameRecyclerHandler(private val mContext: Context,
                          private val mRecyclerView: RecyclerView,
                          private val mAppBarLayout: View) {

    /**
     * Set by init. It receives dstPer (1 when expanded, 0 when collapsed) each time updateCollapse
     * resizes the last visible child.
     */
    private var bgAnimationListener: ScrollAlphaListener? = null
    /**
     * These lateinit fields are assigned only in init. Calling loadHomeAreas, updateCollapse or
     * setContentVisible before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: GameAreaAdapter
    private lateinit var mGameEdgeView: GameEdgeView
    private lateinit var gameScrollView: ImageView
    private lateinit var mCollapsingLayout: FrameLayout

    /**
     * Pixel sizes read from resources in init; they stay zero until then. Each expand/collapse
     * pair gives the two ends that updateCollapse interpolates between.
     */
    private var expandImageSize = 0
    private var collapseImageSize = 0
    private var expandContainerSize = 0
    private var collapseContainerSize = 0
    private var expandImageMarginTop = 0
    private var collapseImageMarginTop = 0

    enum class CollapseState {
        collapse,
        middle,
        expand
    }

    /**
     * The last offset seen by updateCollapse. It is compared only while both image sizes are zero,
     * to skip a repeated offset.
     */
    private var compatLastOffset = 200000

    private var state = CollapseState.expand

    companion object {
        private const val TAG = "GameRecyclerHandler"
        val logger = Logger.TaggedLogger(TAG)
    }

    fun init(bgAnimationListener: ScrollAlphaListener) {

        this.bgAnimationListener = bgAnimationListener
        mRecyclerView.adapter = GameAreaAdapter(mRecyclerView).apply {
            mAdapter = this
        }

        mRecyclerView.addItemDecoration(
                SpaceItemDecoration(mContext.resources.getDimensionPixelSize(R.dimen.recommend_game_space),
                        mContext.resources.getDimensionPixelSize(R.dimen.recommend_game_left)))


        expandImageSize = mContext.resources.getDimensionPixelSize(R.dimen.recommend_image_expand)
        collapseImageSize = mContext.resources.getDimensionPixelSize(R.dimen.recommend_image_collapse)
        expandContainerSize = mContext.resources.getDimensionPixelSize(R.dimen.recommend_container_expand)
        collapseContainerSize = mContext.resources.getDimensionPixelSize(R.dimen.recommend_container_collapse)
        expandImageMarginTop = mContext.resources.getDimensionPixelSize(R.dimen.recommend_image_expand_mt)
        collapseImageMarginTop = mContext.resources.getDimensionPixelSize(R.dimen.recommend_image_collapse_mt)

        val statusBarHolder = mAppBarLayout.findViewById<View>(R.id.status_bar_holder)
        gameScrollView = mAppBarLayout.findViewById<ImageView>(R.id.game_scroll_icon)
        mCollapsingLayout = mAppBarLayout.findViewById(R.id.collapsingLayout)
        mGameEdgeView = mAppBarLayout.findViewById<GameEdgeView>(R.id.game_edge_view).apply {
            initLayout(expandContainerSize)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClick(parent: RecyclerView.Adapter<*>, view: View, position: Int) {
                val areaInfo = mAdapter.getAreaInfo(position)
                if (areaInfo == null) {
                    return
                }
                // Entries with a scheme open it and are traced with their game and area ids.
                // Entries without one, such as the "all" item appended in loadHomeAreas, open the
                // zone entrance list.
                if (!TextUtils.isEmpty(areaInfo.scheme)) {
                    OpenSDK.peekInstance().handle(mContext as Activity, areaInfo.scheme!!)
                    // Delayed publish of the RefreshRecommendGame topic. The same singleton
                    // runnable is posted on every click.
                    MainHandler.getInstance().postDelayed(RefreshGameRunnable, 600)

                    var reportService = ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java)
                    reportService.traceEvent(ContextHolder.getApplicationContext(), "01002002", Properties().apply {
                        put("gameId", areaInfo.game_id)
                        put("areaId", areaInfo.area_id)
                        put("type", areaInfo.type)
                        put("from", 0)
                    })

                    EnterGameReporter.reportEnterGame(areaInfo.game_id.toInt(), areaInfo.area_id.toInt(), areaInfo.type, 1)
                } else {
                    //全部
                    val zoneEntranceUrl = "${mContext.resources.getString(R.string.app_page_scheme)}://game_zone_entrance_list"
                    OpenSDK.peekInstance().handle(mContext as Activity, zoneEntranceUrl)

                    var reportService = ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java)
                    reportService.traceEvent(ContextHolder.getApplicationContext(), "01002004", Properties().apply {
                        put("from", 0)
                    })
                }
                // Posted in both branches, after the page has been handed to OpenSDK.
                EventBus.getDefault().post(Badge(2))

            }

        })

        // Wraps the RecyclerView in the bounce decorator and hands it mGameEdgeView, so releasing
        // past the end can open the game zone.
        val listener = GameEdgeTouchListener(RecyclerViewOverScrollDecorAdapter(mRecyclerView), mGameEdgeView)
        listener.setOverScrollUpdateListener(object : IOverScrollUpdateListener {
            override fun onOverScrollUpdate(downView: IOverScrollDecor?, lastPosition: Int, offset: Float) {
                // only stretch the edge view while pulling past the end side
                if (offset > 0 || lastPosition == 1) {
                    return
                }
                // The offset is negative here, so it is negated into a positive width: an offset
                // of -30 calls updateWidth(30).
                mGameEdgeView.updateWidth(-offset)
            }
        })
        listener.setOverScrollStateListener(ReportScrollListener())
    }


    /**
     * Traces an event with from set to 1 when the over-scroll state equals
     * RecyclerView.SCROLL_STATE_SETTLING and lastPosition is 0. Other state changes are ignored.
     */
    class ReportScrollListener : IOverScrollStateListener {
        override fun onOverScrollStateChange(scrollView: IOverScrollDecor?, lastPosition: Int, scrollState: Int) {
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && lastPosition == 0) {
                var reportService = ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java)
                reportService.traceEvent(ContextHolder.getApplicationContext(), "01002003", Properties().apply {
                    put("from", 1)
                })
            }
        }
    }

    fun loadHomeAreas() {
        val param = HomeAreaParam()
        // The session user id is parsed to a long for the request body. The call is queued through
        // CacheHttp with CacheThenNetwork and a key built from the request.
        param.tgpid = ServiceLocator.get<SessionServiceProtocol>(SessionServiceProtocol::class.java).userId().parseLong()

        val proxy = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)

        val replyApi = proxy.create(GetHomeAreaList::class.java)

        val call = replyApi.postReq(param)
        val mdId = ""
        val policy = CachePolicy.CacheThenNetwork
        val cacheableCallback = object : ResultCallback<HomeAreaInfo> {
            override fun onSuccess(call: Call<HomeAreaInfo>, response: HomeAreaInfo) {
                if (response.areas != null && response.areas.size != 0) {
                    setContentVisible(true)
                    // Appends an entry with an empty scheme and the "all" label, so clicking it
                    // takes the zone-list branch of the click listener. The response list is
                    // changed in place, so the AreaInfoList event also carries this entry.
                    val areaInfo = AreaInfo()
                    areaInfo.scheme = ""
                    areaInfo.name = ResourceUtils.getString(R.string.all_txt)
                    response.areas.add(areaInfo)
                    mAdapter.setData(response.areas)
                    mAdapter.notifyDataSetChanged()
                    if (VersionChecker.getInstance().hasVersionChanged()) {
                        EventBus.getDefault().post(AreaInfoList(10, response.areas))
                    }
                } else if (mAdapter.itemCount == 0) {
                    setContentVisible(false)
                }
            }

            override fun onFailure(call: Call<HomeAreaInfo>, code: Int, msg: String, t: Throwable) {
                if (mAdapter.itemCount == 0) {
                    setContentVisible(false)
                }
                logger.error("code = $code, msg = $msg")
            }
        }

        CacheHttp.enqueue(call, policy, cacheableCallback, HomeAreaInfo::class.java, CacheHttp.buildCacheKey(call.request(), mdId))
    }

    /**
     * Takes the app bar offset and chooses one of three parameter sets: offset 0 means expanded,
     * and abs(offset) equal to totalScrollRange means collapsed. Example: with expanded image 60,
     * collapsed 40, and offset -50 of a 200 range, the fraction is 0.25. That gives an image of 60
     * - 20*0.25 = 55 and a dstPer of 0.75. When totalScrollRange is 0 and offset is 0, the
     * collapse branch matches first.
     */
    fun updateCollapse(offset: Int, totalScrollRange: Int) {
        logger.warn("offset=$offset")
        // This repeated-offset shortcut applies only while both image sizes are zero. Once init
        // has loaded non-zero sizes, every offset is processed.
        if (expandImageSize == 0 && collapseImageSize == 0) {
            if (offset == compatLastOffset) {
                return
            }
        }

        val bannerView = mAppBarLayout.findViewById<View>(R.id.collapsingLayout)
        compatLastOffset = offset
        var dstPer = 0f
        val (dstSize, containerSize, topMargin, state) = when {

            // Fully collapsed: collapsed sizes, text alpha 0 and the banner painted with color C4.
            abs(offset) == totalScrollRange -> {
                CompatParams(collapseImageSize, collapseContainerSize, collapseImageMarginTop, CollapseState.collapse).also {
                    dstPer = 0f
                    ViewBackgroundUtils.setBackgroundColor(bannerView, mContext.resources.getColor(R.color.C4))
                }
            }

            // Fully expanded: expanded sizes, full text alpha and a transparent banner background.
            offset == 0 -> {
                CompatParams(expandImageSize, expandContainerSize, expandImageMarginTop, CollapseState.expand).also {
                    dstPer = 1f
                    ViewBackgroundUtils.setBackgroundColor(bannerView, android.graphics.Color.parseColor("#00000000"))
                }
            }

            else -> {
                // Each value moves linearly from its expanded end to its collapsed end by
                // abs(offset)/totalScrollRange, then is truncated to Int.
                CompatParams((expandImageSize - ((expandImageSize - collapseImageSize) * 1.0f * abs(offset) / totalScrollRange)).toInt(),
                        (expandContainerSize - ((expandContainerSize - collapseContainerSize) * 1.0f * abs(offset) / totalScrollRange)).toInt(),
                        (expandImageMarginTop - ((expandImageMarginTop - collapseImageMarginTop) * 1.0f * abs(offset) / totalScrollRange)).toInt(),
                        CollapseState.middle).also {
                    dstPer = 1 - 1.0f * abs(offset) / totalScrollRange
                    ViewBackgroundUtils.setBackgroundColor(bannerView, android.graphics.Color.parseColor("#00000000"))
                }
            }
        }

        //一旦要刷新全部 一次性全部刷完 避免不同步
        val count = mRecyclerView.childCount
        for (i in 0..(count - 1)) {
            val childView = mRecyclerView.getChildAt(i)
            val gameIcon = childView.findViewById<ImageView>(R.id.game_icon)
            val gameName = childView.findViewById<TextView>(R.id.game_name)
            val gameType = childView.findViewById<TextView>(R.id.game_type)
            // Children whose icon already has the target height are skipped entirely. The adapter
            // and listener updates sit inside this check, so they run only when the last child
            // actually changes.
            if (gameIcon.layoutParams.height != dstSize) {
                // The item container takes the icon size as its width and containerSize as its
                // height.
                childView.layoutParams.width = dstSize
                childView.layoutParams.height = containerSize
                gameIcon.run {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = dstSize
                        width = dstSize
                        this.topMargin = topMargin
                    }.let {
                        layoutParams = it
                    }
                }

                gameName.alpha = dstPer
                gameType.alpha = dstPer

                // The scroll icon fades in as the items collapse: a dstPer of 0.75 gives it alpha
                // 0.25.
                gameScrollView.alpha = (1) - dstPer
                if (i == count - 1) {
                    (mAdapter as? GameAreaAdapter)?.setItemLayout(dstSize, containerSize, topMargin, dstPer)
                    bgAnimationListener?.onAlphaChanged(dstPer)
                }
            }
        }
    }

    /**
     * Besides showing or hiding the list, sets the collapsing layout height to the
     * recommend_collapsing dimension when visible and to recommend_home_height when hidden.
     */
    fun setContentVisible(visible: Boolean) {
        mRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        mCollapsingLayout.layoutParams.height =
                mContext.resources.getDimensionPixelSize(
                        if (visible) {
                            R.dimen.recommend_collapsing
                        } else {
                            R.dimen.recommend_home_height
                        }
                )
    }


    /**
     * Returned by the when in updateCollapse and destructured there into icon size, container
     * height, top margin and state.
     */
    data class CompatParams(val dstSize: Int,
                            val containerSize: Int,
                            val topMargin: Int,
                            val state: CollapseState)

    /**
     * The same delayed refresh as in GameContainerHandler: it publishes the RefreshRecommendGame
     * topic when run.
     */
    private object RefreshGameRunnable : Runnable {
        override fun run() {
            TopicBus.getInstance().publish("RefreshRecommendGame")
        }

    }

}
