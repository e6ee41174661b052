/*
 * Shared base for feed list fragments built on DSListFragment. buildArguments assembles the list
 * config bundle, letting subclasses set loader, header and empty-item classes through
 * configureBuilder and add params through computeVisibleHeight. When the layout is inflated it
 * creates an OwnerMomentListPresenter over the recycler and adapter, stores it and an
 * ExposeReporter in the adapter's extras, starts watching the session state, then runs the
 * initRecycler and initView hooks. onEvent handles item events: it finishes refreshes, opens the
 * comment dialog and records exposures. Visibility changes drive the autoplay controller and the
 * list-show report, and onDestroyView releases the presenter and flushes pending exposures.
 */
package com.tencent.wegame.moment.fmmoment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import app.service2.ServiceLocator
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.SwitchAutoPlayFilter
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.framework.dslist.LoadMoreItem
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.fmmoment.helper.CommentDialogLauncher
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegamex.service.business.SessionServiceProtocol
import org.jetbrains.anko.bundleOf

abstract class BaseMomentFragment: DSListFragment(), EventListener2 {

    /**
     * Created in onLayoutInflated, so it is null before that; only this class can assign it, and
     * its userId and mode are read and written here.
     */
    protected var momentController: OwnerMomentListPresenter? = null
        private set

    /**
     * One reporter per fragment: item views record exposures into it, onInVisible reports the list
     * show, and onDestroyView flushes it.
     */
    private val momentReporter = ExposeReporter()

    /**
     * Built only once content is loaded, because it needs the recycler and adapter; earlier
     * visibility callbacks pass through the null-safe calls and do nothing.
     */
    private var autoPlayController: AutoPlayRecyclerViewController? = null

    override fun onContentLoaded() {
        super.onContentLoaded()
        autoPlayController = AutoPlayRecyclerViewController(
            refreshableRecycler.recyclerView,
            adapter,
            SwitchAutoPlayFilter(false, true)
        )
    }

    /**
     * Returns the builder unchanged by default; overrides receive the builder that already carries
     * buildArguments' defaults.
     */
    open fun configureBuilder(builder: DSFragmentConfig.Builder) = builder

    protected fun observeSessionState() {
        // The observer is tied to the activity's lifecycle, not this view's, so it can fire after
        // the view is gone; the alreadyDestroyed check guards that.
        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().observe(
            activity!!,
            Observer<SessionServiceProtocol.SessionState> { state ->
                if (alreadyDestroyed()) return@Observer

                // Guests map to user id 0; otherwise the session's user id string is parsed to a
                // Long.
                val userId = if (state == SessionServiceProtocol.SessionState.GUEST_SUCCESS) {
                    0L
                } else {
                    ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
                }

                // A refresh is dispatched only when the id changes, e.g. from guest 0 to a
                // signed-in id, so repeated emissions of the same state do nothing.
                if (momentController?.userId != userId) {
                    momentController?.userId = userId
                    dispatchEvent("_evt_pull_down_to_refresh", false)
                }
            }
        )
    }

    /**
     * Params merge in order: scene, then computeVisibleHeight's bundle, then the caller's params,
     * so a later key overwrites an earlier one, e.g. a caller's own "scene" replaces the argument.
     */
    fun buildArguments(scene: Int, params: Bundle?): Bundle {
        val defaultBuilder = DSFragmentConfig.Builder(DSListHolder.args)
        defaultBuilder.setLoadMoreClazz(LoadMoreItem::class.java)
        defaultBuilder.setAutoLoadMore(true)
        // Defaults are set before the subclass hook runs, so an override can replace them.
        val dsBuilder = configureBuilder(defaultBuilder)
        val dsParams = bundleOf("scene" to scene)
        computeVisibleHeight()?.let { dsParams.putAll(it) }
        params?.let { dsParams.putAll(it) }
        dsBuilder.setParams(dsParams)
        return dsBuilder.build().toBundle()
    }

    open fun computeVisibleHeight(): Bundle? = null

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        momentController = OwnerMomentListPresenter(
            refreshableRecycler.recyclerView,
            adapter, this
        )
        momentController?.let {
            // Expects a numeric "scene" extra, as buildArguments stores it; a missing value fails
            // the cast.
            it.mode = (getExtra2<Any?>("scene") as Number).toInt()
            // Item views fetch the presenter and the reporter from the adapter under these keys.
            adapter.putExtra(ContextKeys.PRESENTER, momentController)
            adapter.putExtra("moment_key_report", momentReporter)
        }
        // Runs after momentController exists, so the session observer and both hooks can use it.
        observeSessionState()
        initRecycler()
        initView(view)
    }

    /** Hooks for subclasses, run once the list and its presenter are built: the recycler, then the page. */
    protected open fun initRecycler() {
    }

    protected open fun initView(contentView: View) {
    }

    /**
     * Called by subclasses, e.g. when a tab is reselected.
     */
    protected fun refreshList() {
        refreshableRecycler?.recyclerView?.scrollToPosition(0)
        // finish refreshing in Ex event.
        dispatchEvent("_evt_pull_down_to_refresh", null)
    }

    override fun onEvent(event: String, params: Any?) {
        when(event) {
            "MomentRefreshMomentEx" -> {
                refreshableRecycler.finishRefresh()
            }
            "MomentCommentClickEvent" -> {
                // A comment click carries a map with the FeedBean under "feedBean"; an owner
                // without info is passed as uid "0".
                val map = params as Map<String, Any>
                val bean = map["feedBean"] as FeedBean
                CommentDialogLauncher.openCommentDialog(context,
                        bean.iid,
                        bean.game_id,
                        bean.owner_info?.uid ?: "0",
                        bean.comm_num,
                        bean.hot_comm_num)
            }
            "FeedBindView" -> {
                // Sent by FeedItemView the first time a bean's view attaches, so each bean is
                // recorded once.
                val bean = params as FeedBean
                momentReporter.recordExpose(bean)
            }
        }
    }

    companion object {}

    override fun onDestroyView() {
        // Both run before super, while the view still exists.
        momentController?.release()
        momentReporter.flushExpose()
        super.onDestroyView()
    }

    override fun onInVisible() {
        super.onInVisible()
        // Skipped when the recycler is gone; a missing gameId extra is reported as an empty string
        // and a missing presenter as mode 0.
        refreshableRecycler?.recyclerView?.let {
            val gameId = getExtra2<Any?>("gameId") as String? ?: ""
            momentReporter.reportListShow(adapter, gameId, momentController?.mode ?: 0, 0)
        }
        autoPlayController?.onVisibilityChanged(false)
    }

    override fun onVisible() {
        super.onVisible()
        autoPlayController?.onVisibilityChanged(true)
    }
}
