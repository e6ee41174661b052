/*
 * A lazily loaded store tab that builds its screen from a pull-down header controller, three
 * subview controllers attached at view stubs, a pull-to-refresh layout and an auth monitor.
 * Pull-down progress reported by the parent panel fades the pull-down content in and the top
 * header out. Scroll changes recompute the alpha of a blurred background image. The game list
 * height is derived from the screen height minus the header's on-screen position, the pull-down
 * view and the tab bar. The lateinit fields are assigned in initViews, so the lifecycle, tab and
 * auth callbacks that read them depend on it having run.
 */
package com.tencent.wegame.gamestore

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import e.t.i.s.state.NegatedAccumulator
import app.log2.Logger
import app.swipe.RefreshLayout
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CommonViewTopHandler
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.TabType
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.BlurTransformation
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.tabs.DisplayUtils
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import kotlinx.android.synthetic.main.fragment_store.view.*

class GameStoreFragment : LazyLoadFragment(), TabBarView.OnTabSelectedListener {

    // Created and started in setupAuthMonitor and stopped in onDestroy.
    private lateinit var authMonitor: AuthMonitor

    private lateinit var gamePullDownController: GamePullDownController
    // Last height written to the game list's layout params; starts at 0, and params are only
    // reassigned when a new computation differs from it.
    private var listHeight = 0
    // Reused buffer for getLocationOnScreen, where index 1 holds the header's on-screen y.
    private val screenLocation = IntArray(2)

    lateinit var commonTopHandler: CommonViewTopHandler
    // Reset before every data load; its emitResult callback is what ends the refresh spinner.
    lateinit var refreshMoreSponsor: NegatedAccumulator

    private val appropriatePriceController = AppropriatePriceViewControllerV2()

    // Subclassed so that the loaded banner URL is shown as the blurred home background.
    private val dailyRecommendController = object : DailyRecommendViewController() {
        override fun loadBanner(url: String) {
            // Returning here keeps a late banner load from touching views after destruction.
            if (alreadyDestroyed()) {
                return
            }

            // 异步加载在destroy之后
            showHomeBackground(url)
        }
    }

    private val gameListController = GameListViewController()

    override fun onInitView() {
        super.onInitView()
        setContentLayout(R.layout.fragment_store)
        initViews()
    }

    // Example: recommend view height 500 and scrollY 100 give 500*0.1/100 = 0.5, which
    // setHomeBgAlpha turns into 0.0625; at scrollY 0 float division yields Infinity, which is
    // capped to 0.6, so the background is strongest at the top.
    private fun updateHomeBgAlpha() {
        val height = dailyRecommendController.contentView.height
        val min = height * 0.1f / contentView.scrollViewId.scrollY
        setHomeBgAlpha(min)
    }

    // Shows the image view, then loads the URL into it with a cross-fade and a blur
    // transformation.
    private fun showHomeBackground(url: String) {
        contentView.homeBgImage.visibility = View.VISIBLE
        RequestManager.with(activity!!).load(url)
                .dontAnimate()
                .transition(DrawableTransitionOptions().crossFade())
                .transform(BlurTransformation(activity, 20))
                .into(contentView.homeBgImage)
    }

    override fun initViews() {
        // top bar
        commonTopHandler = CommonViewTopHandler(context!!, contentView, TabType.store)
        commonTopHandler.bindTabViews()
        commonTopHandler.setGameTitle(ResGet.getString(R.string.txt_game))

        // PullDown
        val pullDownView = contentView.gamePullDownView

        val snsCallback = PullDownCallback()
        gamePullDownController = GamePullDownController(pullDownView, snsCallback)

        // Progress runs opposite for the two views: 0 leaves the header fully opaque, 1 makes it
        // transparent; a null progress counts as 0.
        contentView.parentPanelView.setPullDownViewController(object : StateListener.StateListenerAdapter() {
            override fun setProgress(progress: Float?) {
                gamePullDownController.applyAlpha(progress ?: 0f)
                commonTopHandler.setHeaderAlpha(1 - (progress ?: 0f))
            }

            override fun show() {
                gamePullDownController.onExpanding()
            }

            override fun hide() {
                gamePullDownController.expandPullDown()
            }

            override fun reset() {
                gamePullDownController.collapsePullDown()
            }
        })

        // Subviews
        attachController(dailyRecommendController, R.id.view_stub)
        // Each controller is attached at its own stub id; the game list's content view is later
        // resized by updateListHeight.
        attachController(appropriatePriceController, R.id.view_stub1)
        attachController(gameListController, R.id.view_stub2)

        // One-shot listener: the first layout pass gives real sizes for updateListHeight, then it
        // unregisters itself so later layouts don't repeat it.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                log.info(" onGlobalLayout >> ")
                updateListHeight()
                contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })

        // The scroll helper receives the list's y position, and each query also resizes the list
        // as a side effect.
        contentView.scrollViewId.setScrollCallback(object : ScrollHelper.ScrollCallback {
            override fun currentListHeight(): Int {
                return updateListHeight()
            }
        })
        contentView.scrollViewId.setSmoothScrollingEnabled(true)

        contentView.refreshLayout.setRefreshEnabled(true)

        // Any scroll change in the panel's view tree recomputes the background alpha.
        contentView.parentPanelView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                updateHomeBgAlpha()
            }
        })

        // 刷新监听
        contentView.refreshLayout.setRefreshEnabled(true)
        // Both arguments are forwarded to stopRefreshing, which ignores them.
        refreshMoreSponsor = object : NegatedAccumulator(controller) {
            override fun emitResult(result: Boolean, isInLoading: Boolean) {
                stopRefreshing(result, isInLoading)
            }
        }

        // Order matters: the accumulator is reset before the list controller is destroyed and the
        // game data is reloaded, so results of the new load start from a clean state.
        contentView.refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                refreshMoreSponsor.reset()
                gameListController.performDestroy()
                gamePullDownController.refreshGameData()
            }

            override fun onRefreshFinished() {

            }
        })

        // The first load follows the same reset-then-load order as pull-to-refresh, but leaves the
        // list controller intact.
        refreshMoreSponsor.reset()
        gamePullDownController.refreshGameData()
        setupAuthMonitor()
    }

    private fun setupAuthMonitor() {
        authMonitor = CoreContext.createAuthMonitor()
        authMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(request: AuthRequest?) {
                // A null request or type ends the callback; only cleared and created events are
                // dispatched, to handlers whose bodies are empty.
                val eventType = request?.type ?: return
                when (eventType) {
                    AuthEvent.EventType.AUTH_CLEARED -> onLoggedOut()
                    AuthEvent.EventType.AUTH_CREATED -> onLoggedIn()
                    else -> {}
                }
            }
        })
    }

    private fun onLoggedOut() {

    }

    private fun onLoggedIn() {

    }

    override fun onDestroy() {
        super.onDestroy()
        authMonitor.stopAuth()
    }

    override fun onInVisible() {
        super.onInVisible()
        // While hidden, the video is released and the header returns to a black, fully opaque
        // state.
        gamePullDownController.releaseVideo()
        commonTopHandler.applyTheme(Color.BLACK)
        commonTopHandler.setHeaderAlpha(1F)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            log.info("onResume")
        }
    }

    override fun onVisible() {
        // The white theme applies only while the pull-down layout is visible, with the header
        // hidden only in the fully expanded state; the video player is initialized in every case
        // before super runs.
        if (contentView.pullDownLayout.visibility == View.VISIBLE) {
            commonTopHandler.applyTheme(Color.WHITE)
            if (gamePullDownController.state != GamePullDownController.PullDownState.FULL_EXPANDED) {
                commonTopHandler.setHeaderAlpha(1F)
            } else {
                commonTopHandler.setHeaderAlpha(0F)
            }
        }
        gamePullDownController.initVideoPlayer()
        super.onVisible()
    }

    override fun onTabSelected(tabIdx: Int, tab: TabBarView.TabItem?) {

    }

    override fun onTabReselected(tabIdx: Int, tab: TabBarView.TabItem?) {

        // move to top
        contentView.scrollViewId.scrollTo(0, 0)
        // The spinner is shown here and is hidden again only through the accumulator's emitResult
        // after the reset below.
        contentView.refreshLayout.setRefreshing(true)
        if (gameListController.findCurrentController() != null
                && gameListController.findCurrentController()?.recyclerView != null) {
            gameListController.findCurrentController()?.recyclerView?.scrollToPosition(0)
        }
        refreshMoreSponsor.reset()
    }

    override fun onTabUnselected(tabIdx: Int, tab: TabBarView.TabItem?) {

    }


    // Example: screen 1920, header y 200, pull-down view 300 and tab bar 150 give 1920-500-150 =
    // 1270 as the list height; the return value is the list's y, not this height.
    fun updateListHeight(): Int {
        // When home_top is null the buffer keeps its previous values, zeros on the first call.
        contentView.home_top?.getLocationOnScreen(screenLocation)
        val topHeight = screenLocation[1] + contentView.gamePullDownView.height
        val bottomHeight = DisplayUtils.getTabBarHeight()
        val screenHeight = app.device2.DensityUtils.getScreenHeight(activity)
        var height = screenHeight - topHeight - bottomHeight
        if (height != listHeight) {
            val params = gameListController.contentView.layoutParams
            listHeight = height
            params.height = listHeight
            gameListController.contentView.layoutParams = params
        }
        log.info("mHomeTopLocation=" + screenLocation[1] + " topHeight=" + topHeight + ",bottomHeight=" + bottomHeight + "，height=" + listHeight + ",y=" + (gameListController.contentView as ViewGroup).y.toInt())
        height = (gameListController.contentView as ViewGroup).y.toInt()
        return height
    }

    // Divides by 8 and caps at 0.6, so the background never exceeds 60% opacity.
    private fun setHomeBgAlpha(alpha: Float) {
        var alpha = alpha
        alpha /= 8
        if (alpha >= 0.6F) {
            contentView.homeBgImage.alpha = 0.6F
        } else {
            contentView.homeBgImage.alpha = alpha
        }
    }

    private fun stopRefreshing(result: Boolean, isInLoading: Boolean) {
        contentView.refreshLayout.setRefreshing(false)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // The status bar is set dark each time the fragment becomes visible.
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }

    // Receives size changes from the pull-down controller and relayouts the panel around them.
    inner class PullDownCallback : GamePullDownController.SizeChangeListener {
        override fun onVisibilityChanged(expand: Boolean, needLayout: Boolean) {
            commonTopHandler.applyTheme(Color.WHITE)
            contentView.parentPanelView.setCompact(expand)
            // Posted so the height recalculation runs after the compact change has been applied.
            contentView.gamePullDownView.post(LayoutRunnable(needLayout))
        }

        private inner class LayoutRunnable(private val needLayout: Boolean) : Runnable {

            override fun run() {
                log.info(" updateViewVisible > requestLayout ")

                // The posted runnable can execute after the fragment is destroyed.
                if (alreadyDestroyed()) {
                    return
                }

                updateListHeight()
                if (needLayout) {
                    // The panel is reopened only when the controller asked for a layout.
                    contentView.parentPanelView.openPanel()
                }
            }
        }
    }

    companion object Holder {

        /**
         * One tagged logger shared by all instances through the companion object.
         */
        val log = Logger.TaggedLogger("GameStoreFragment", "GameStoreFragment")

    }
}
