/*
 * Match-preview page that shows a horizontal strip of games with a child fragment for the selected
 * game below it. The game list is always fetched from the network, triggered by a session login, a
 * page retry or a user refresh. pickGame reduces each response to a bean list and a chosen game,
 * and onGameListGot applies both through updateCurGameState. The selected game id is held only as
 * an adapter extra. updateCurGameState redraws the old and new items and replaces or removes the
 * child. Uris from onUriSelected wait in a pending queue until a non-initial selection update sets
 * canSwitch.
 */
package com.tencent.wegame.livestream.home

import cache.http.ResultCallback
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.livestream.protocol.GameListAssembleResult
import com.tencent.wegame.livestream.protocol.GetMatchGameListRsp
import retrofit2.Call
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.net.Uri
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.ImageView
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.gpframework.common.ALog
import app.adapter.data.ObjectAdapter
import app.adapter.core.AdapterItem
import app.adapter.core.ItemAdapter
import app.service2.ServiceLocator
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.SpaceItemDecoration
import com.tencent.wegame.livestream.home.view.behavior.BehaviorDimens
import com.tencent.wegame.livestream.protocol.GetMatchGameListProtocol
import com.tencent.wegame.livestream.protocol.MatchGame
import com.tencent.wegame.livestream.protocol.pickGame
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegamex.service.business.SessionServiceProtocol

/**
 * 赛事预告
 */
class MatchMainFragment : DSSmartLoadFragment(), ReportablePage, Refreshable, OnUriSelectedListener, PicBackgroundHost, SwitchableChild {
    /**
     * Maps a trigger to a runnable reload that differs from stateDispatcher in three ways. It
     * shows the blocking dialog only for UserRefresh. When the page helper is hidden it reports
     * errors as a toast, not as the empty page. On a user refresh it also asks the current child
     * to refresh.
     */
    inner class RefreshActionFactory : (GameListTrigger) -> () -> Unit {
        inner class RefreshAction(val trigger: GameListTrigger) : () -> Unit {
            override fun invoke() {
                refreshData()
            }

            private fun refreshData() {
                val isUserRefresh = trigger == GameListTrigger.UserRefresh

                if (isUserRefresh) {
                    this@MatchMainFragment.showProgressDialog()
                }

                // The id is read before the request is sent, so pickGame can keep the same game
                // selected after the reload.
                val oldOuterIndex = getCurrentGameId()

                requestGameList(trigger, oldOuterIndex, object : DataLoader.LoadCallback<GameListAssembleResult> {
                    override fun onResult(retCode: Int, retMsg: String?, result: GameListAssembleResult?) {
                        // The result can arrive after the fragment is torn down; returning here
                        // avoids touching the dialog, adapter or page helper then.
                        if (alreadyDestroyed()) return

                        if (isUserRefresh) {
                            this@MatchMainFragment.dismissProgressDialog()
                        }

                        if (retCode == 0) {
                            this@MatchMainFragment.onGameListGot(result!!)
                        } else {
                            // A hidden page helper means a game is already on screen, so the error
                            // is shown only as a toast and the content is kept.
                            if (pageHelper.isHidden()) {
                                ToastUtil.showToast(activity!!, retMsg)
                            } else {
                                pageHelper.showEmpty(retCode, retMsg, retryAction)
                            }
                        }
                    }
                })

                // The child refresh starts at the same time as the list request; it does not wait
                // for the new list.
                if (isUserRefresh) {
                    (findContentFragment() as? Refreshable)?.refresh()
                }
            }
        }

        /**
         * Each call returns a new action bound to its trigger; nothing runs until the returned
         * function is invoked.
         */
        override fun invoke(reason: GameListTrigger): () -> Unit {
            return RefreshAction(reason)
        }
    }

    /**
     * Adapts the http result callback to DataLoader.LoadCallback. A failure is forwarded at once
     * with a null result. A success goes through onLoaded, which turns the response into a
     * GameListAssembleResult.
     */
    private inner class GameListCallback(private val onLoaded: (GetMatchGameListRsp) -> Unit, private val trigger: GameListTrigger, val callback: DataLoader.LoadCallback<GameListAssembleResult>) : ResultCallback<GetMatchGameListRsp> {
        override fun onFailure(call: Call<GetMatchGameListRsp>, errCode: Int, message: String, throwable: Throwable) {
            statLogger.error("[reqGameList|$trigger] [onFailure] $errCode($message)")
            callback.onResult(errCode, message, null)
        }

        override fun onSuccess(call: Call<GetMatchGameListRsp>, response: GetMatchGameListRsp) {
            onLoaded(response)
        }
    }


    /**
     * One logger for this class, used by every selection, fragment and request log line.
     */
    private val statLogger by lazy {
        ALog.ALogger("live", this.javaClass.simpleName)
    }
    private lateinit var gameListView: RecyclerView
    private lateinit var gameListAdapter: ObjectAdapter
    private lateinit var pageHelper: PageHelper
    /**
     * Starts false and is set true only in the block posted by updateCurGameState. Nothing in this
     * class sets it back to false, so once a real selection has been applied, later uri actions
     * run at once.
     */
    private var canSwitch = false
    /**
     * Actions are keyed by name; onUriSelected registers under "switchGame" and both onUriSelected
     * and updateCurGameState run that same key.
     */
    private val pendingActions = PendingActionQueue()
    /**
     * Must be assigned from outside before children attach or a selection update runs. Every
     * selection update invalidates it, and onAttachFragment copies it to switchable children.
     */
    override lateinit var picAndBkgViewProvider: PicAndBkgViewProvider

    /**
     * Returns true only when the click moves the selection to another game; clicking the current
     * game is left unconsumed.
     */
    private val gameItemClickHandler: (AdapterItem, Int) -> Boolean = { adapterItem, _ ->
        if (adapterItem !is MatchGameItem)
            false
        else {
            // Example: with game 5 selected, clicking item 7 switches and consumes the click;
            // clicking item 5 returns false. With nothing selected, any game item switches.
            val curGameId = getCurrentGameId()
            val targetGameId = adapterItem.data.id
            if (curGameId == null || curGameId != targetGameId) {
                updateCurGameState(UpdateCurGameReason.onUserClick, adapterItem.data)
                true
            } else
                false
        }
    }

    private val sessionStateObserver = object : Observer<SessionServiceProtocol.SessionState> {
        override fun onChanged(sessionState: SessionServiceProtocol.SessionState?) {
            // Only a logged-in or ticket state reloads the list; null or any other state clears
            // the page and removes the game content.
            if (sessionState != null) {
                when (sessionState) {
                    SessionServiceProtocol.SessionState.LOGIN_SUCCESS,
                    SessionServiceProtocol.SessionState.TICKET_SUCCESS -> {
                        // The loading view is shown only when the page helper is visible, so a
                        // reload behind existing content does not cover it.
                        stateDispatcher(GameListTrigger.SessionStateChanged)()
                        if (!pageHelper.isHidden())
                            pageHelper.showLoading()
                        // The return skips the empty page and content removal below, which apply
                        // only to the other session states.
                        return
                    }
                    else -> {
                    }
                }
            }
            pageHelper.showEmpty(0, ResourceUtils.getString(R.string.live_main_fragment))
            removeContentFragment()
        }
    }

    /**
     * The trigger is written into log lines. Only RefreshAction changes its behaviour by it, and
     * only for UserRefresh.
     */
    enum class GameListTrigger {
        UserRefresh, PageRetry, SessionStateChanged
    }

    // builds the game list load action for the given trigger
    private val stateDispatcher: (GameListTrigger) -> () -> Unit = { trigger ->
        {
            // The blocking dialog appears only on the first load; refreshes with games already
            // listed run without it.
            if (gameListAdapter.items.isEmpty()) {
                showProgressDialog()
            }
            requestGameList(trigger, getCurrentGameId(), object : DataLoader.LoadCallback<GameListAssembleResult> {
                override fun onResult(ret: Int, msg: String?, result: GameListAssembleResult?) {
                    if (alreadyDestroyed()) return

                    // Called on every result, even when no dialog was shown; dismissProgressDialog
                    // does nothing unless the dialog is showing.
                    dismissProgressDialog()
                    // A nonzero code or a missing result both fall back to the empty page with
                    // retry, using the server message when one is given.
                    if (ret == 0 && result != null) {
                        this@MatchMainFragment.onGameListGot(result)
                    } else {
                        pageHelper.showEmpty(0, msg ?: ResourceUtils.getString(R.string.match_main_fragment), retryAction)
                        removeContentFragment()
                    }
                }
            })
        }
    }

    /**
     * Handed to the page helper as the retry of every empty page shown here. It shows the loading
     * view first, then reloads with the PageRetry trigger.
     */
    private val retryAction: () -> Unit = {
        pageHelper.showLoading()
        stateDispatcher(GameListTrigger.PageRetry)()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_match_main
    }

    /**
     * Each switchable child gets the same provider, so it must already be assigned before children
     * attach.
     */
    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)

        if (childFragment is SwitchableChild) {
            childFragment.picAndBkgViewProvider = picAndBkgViewProvider
        }
    }

    /**
     * The initial update passes a null game. With no prior selection the change test gives null to
     * null, so changed is false. The page helper then shows the empty page with retry. Because the
     * reason is onPostInitView, canSwitch is not opened. LiveData sends any current value to a
     * newly added observer, so an already logged-in session starts a load as soon as the observer
     * is added.
     */
    override fun onContentLoaded() {
        super.onContentLoaded()

        // 初始状态
        updateCurGameState(UpdateCurGameReason.onPostInitView, null)

        // The observer is added with observeForever, so it is bound to no lifecycle and must be
        // removed in onDestroyView; each content load adds it again.
        ServiceLocator.get(SessionServiceProtocol::class.java)
                .getSessionState()
                .observeForever(sessionStateObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.get(SessionServiceProtocol::class.java)
                .getSessionState()
                .removeObserver(sessionStateObserver)
    }

    /**
     * The Refreshable entry point reloads through stateDispatcher, so unlike RefreshAction it does
     * not refresh the current child.
     */
    override fun refresh() {
        stateDispatcher(GameListTrigger.UserRefresh)()
    }

    private fun createGameFragment(gameId: Long): Fragment {
        val fragment = MatchGameFragment()
        val data = Bundle()
        // The game fragment inherits all of this fragment's arguments, with game_id overwritten by
        // the chosen game.
        if (arguments != null) {
            data.putAll(arguments!!)
        }
        data.putLong(Property.game_id.name, gameId)
        fragment.arguments = data
        return fragment
    }

    /**
     * Page reporting uses the EI_WITH_DURATION mode together with the fixed page name below.
     */
    override val reportMode: ReportMode
        get() = ReportMode.EI_WITH_DURATION

    override val pageName: String
        get() = "03004011"

    /**
     * gameListAdapter, gameListView and pageHelper are assigned only here. Methods that touch them
     * assume the layout is inflated, except getCurrentGameId, which checks the adapter first.
     */
    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        val safeView = rootView!!.findViewById<RecyclerView>(R.id.game_list_view)!!

        val layoutManager = LinearLayoutManager(safeView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        safeView.layoutManager = layoutManager

        val defaultVGap = safeView.context.resources.getDimensionPixelSize(R.dimen.match_game_filter_item_gap)
        val spaceItemDecoration = SpaceItemDecoration(0, defaultVGap)
        safeView.addItemDecoration(spaceItemDecoration)

        val adapter = ObjectAdapter(safeView.context)
        // The handler's boolean goes back to the adapter as whether the click was consumed.
        adapter.setClickListener(ItemAdapter.ClickListener { adapterItem, position ->
            gameItemClickHandler(adapterItem, position)
        })
        gameListAdapter = adapter
        safeView.adapter = adapter

        val animator = safeView.itemAnimator
        if (animator is SimpleItemAnimator) {
            // With change animations off, notifyItemChanged rebinds items in place instead of
            // cross-fading them.
            animator.supportsChangeAnimations = false // 避免重复条目全部都闪烁
        }

        this.gameListView = safeView
        this.pageHelper = PageHelper(rootView.findViewById(R.id.page_helper_root_view), false, true)
    }

    /**
     * Applies a selection in a fixed order: store the id, invalidate the picture provider, redraw
     * the items, apply the child, then open the switch gate. Example: going from game 5 to 7 gives
     * changed=true. The items with ids 5 and 7 are both notified, and the child is replaced by a
     * fragment for game 7. Only the onHandleUri path passes a uri.
     */
    private fun updateCurGameState(reason: UpdateCurGameReason, curGame: MatchGame?, uri: Uri? = null) {
        val oldCurGameId = getCurrentGameId()

        // The extra is written first, so getCurrentGameId already returns the new id in every step
        // below.
        gameListAdapter.putExtras(mapOf(
                Property.game_id.name to curGame?.id
        ))

        // A null-to-null update counts as unchanged, so with no game the content fragment is
        // removed without being rebuilt.
        val changed = oldCurGameId != curGame?.id
        statLogger.debug("[$reason] [updateCurGame] gameId: $oldCurGameId -> " +
                "${curGame?.id}, changed=$changed, curGame=$curGame")

        // loadPicInto and getGameColor both read the current game id, so the provider is
        // invalidated after the id has changed.
        picAndBkgViewProvider.invalidate()

        // Both the old and the new current item are redrawn so exactly one shows the selected
        // state; unchanged ids still notify, which is harmless with change animations off.
        gameListAdapter.items.forEachIndexed { index, adapterItem ->
            if (adapterItem is MatchGameItem) {
                if (oldCurGameId != null && adapterItem.data.id == oldCurGameId) {
                    gameListAdapter.notifyItemChanged(index)
                    if (changed)
                        statLogger.debug("[$reason] [updateCurGame] old-cur-game(${adapterItem.data.id}) lose current, game=${adapterItem.data}")
                }
                if (curGame != null && adapterItem.data.id == curGame.id) {
                    gameListAdapter.notifyItemChanged(index)
                    if (changed)
                        statLogger.debug("[$reason] [updateCurGame] new-cur-game(${adapterItem.data.id}) gain-current, game=${adapterItem.data}")
                }
            }
        }

        // This runs even when nothing changed, so a null game still shows the empty page, and a
        // missing child is rebuilt.
        applyCurGameFragment(reason, curGame, changed, uri)

        // The init call comes before any list exists; only later updates open the switch gate, so
        // a uri received earlier waits as a pending action until a real game has been applied.
        if (reason != UpdateCurGameReason.onPostInitView) {
            // 首次装载tab时忽略掉本操作
            gameListView.post {
                // The posted block can run after the view is torn down; touching the adapter or
                // pending actions then would act on a dead page.
                if (alreadyDestroyed()) {
                    return@post
                }
                canSwitch = true

                // 切换完tab为本fragment后直接尝试消化uriparam!!!
                pendingActions.runIfReady("switchGame")
            }
        }
    }

    private fun applyCurGameFragment(reason: UpdateCurGameReason, curGame: MatchGame?, changed: Boolean, uri: Uri?) {
        if (curGame != null) {
            // Once a game exists the empty or loading page is hidden, and the child container
            // shows through.
            pageHelper.hide()
            // When the game is unchanged the existing child is kept unless it went missing, so
            // repeated list loads do not reset the content page.
            if (changed || findContentFragment() == null) {
                val fragment = createGameFragment(curGame.id)
                // The uri is handed to the new child before the transaction commits, so the child
                // sees it before its own view is created.
                if (uri != null) {
                    (fragment as? OnUriSelectedListener)?.onUriSelected(uri)
                }
                replaceContentFragment(fragment)
            }
        } else {
            pageHelper.showEmpty(0, ResourceUtils.getString(R.string.match_main_fragment), retryAction)
            removeContentFragment()
        }
    }

    private fun replaceContentFragment(fragment: Fragment) {
        statLogger.debug("[replaceContentFragment] fragment=$fragment")
        // commitAllowingStateLoss lets the swap run after state is saved; the change may then be
        // lost on restore, which the next list load repairs.
        try {
            childFragmentManager.beginTransaction()
                    .replace(containerId, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the container holds no fragment. Exceptions are printed and otherwise
     * ignored.
     */
    private fun removeContentFragment() {
        statLogger.debug("[removeContentFragment]")
        try {
            findContentFragment()?.let {
                childFragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replace, remove and find all use the same containerId, so the content page is always the
     * single fragment in that container.
     */
    private fun findContentFragment(): Fragment? {
        return childFragmentManager.findFragmentById(containerId)
    }

    private fun getCurrentGameId(): Long? {
        // The selected game id lives only in the adapter extras, so it reads null until the list
        // view is inflated and after a null selection.
        return if (::gameListAdapter.isInitialized) gameListAdapter.getExtra2<Any?>(Property.game_id.name) as Long? else null
    }

    /**
     * One dialog is created lazily from the current activity and reused for every load.
     */
    private val progressDialogHolder: Dialog by lazy {
        LoadingDialog(activity)
    }

    private fun dismissProgressDialog() {
        // Returns early when the dialog is not showing, which also makes a second dismiss
        // harmless.
        val safeDialog = progressDialogHolder.takeIf { it.isShowing } ?: return
        safeDialog.dismiss()
    }

    private fun showProgressDialog() {
        progressDialogHolder.apply {
            // The dialog cannot be closed by the user. Only the result callbacks of
            // stateDispatcher and RefreshAction dismiss it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * The service is resolved from the PROFILE route on every call, and each call sends a new
     * request.
     */
    private fun requestGameList(trigger: GameListTrigger, gameId: Long?, callback: DataLoader.LoadCallback<GameListAssembleResult>) {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetMatchGameListProtocol::class.java).get()
        statLogger.debug("[reqGameList|$trigger] req=null")
        // On success, rsp.result is passed as the return code together with the picked game,
        // whatever its value. The callers check the code and decide between the list and the empty
        // page.
        val callbackReal = GameListCallback({ rsp ->
            statLogger.debug("[reqGameList|$trigger] [onResponse] response=$rsp")
            // The previous game id is passed so the picker can keep the same game selected across
            // reloads when it is still listed.
            callback.onResult(rsp.result, rsp.errmsg, pickGame(gameId, rsp))
        }, trigger, callback)
        // NetworkOnly skips the cache, so every trigger hits the server.
        CacheHttp.enqueue(service,
                CachePolicy.NetworkOnly,
                callbackReal,
                GetMatchGameListRsp::class.java,
                CacheHttp.buildCacheKey(service.request(), ""))
    }

    /**
     * Shared by replaceContentFragment, removeContentFragment and findContentFragment.
     */
    companion object {
        private val containerId = R.id.match_game_fragment_container_view
    }

    @Keep
    enum class UpdateCurGameReason {
        onPostInitView, onGameListGot, onUserClick, onHandleUri
    }

    override fun onUriSelected(uri: Uri) {
        pendingActions.register("switchGame", object : PendingActions.PendingAction {
            override fun canRun(): Boolean {
                // Runs only after a non-initial selection update set canSwitch, meaning the list
                // has loaded and a game is shown.
                val ret = canSwitch
                statLogger.debug("[${tag}] [checkCondition] result=$ret")
                return ret
            }

            // Object properties are set while the object is built, so tag already holds its value
            // when canRun or run is first called.
            private val tag = "handleUri|switchGame"

            override fun run() {
                // A missing or non-numeric game_id gives null. Example: game_id=abc gives null,
                // handled stays false, and the error below is logged.
                val gameIdStr = uri.getQueryParameter(Property.game_id.name)
                val gameIdNum = gameIdStr?.toLongOrNull()
                // stays false when the current game is hit but its fragment cannot take the uri
                var handled = false
                if (gameIdNum != null) {
                    val curGameId = getCurrentGameId()
                    // A different game is switched to only if it is in the list; an unknown id is
                    // logged and still counts as handled, so it is not reported as invalid.
                    if (curGameId == null || curGameId != gameIdNum) {
                        val newGameItem = gameListAdapter.items.filterIsInstance<MatchGameItem>()
                                .find {
                                    it.data.id == gameIdNum
                                }
                        if (newGameItem != null) {
                            statLogger.debug("[$tag] [run] gameId=$gameIdNum found, about to " +
                                    "change to game=${newGameItem.data}")
                            updateCurGameState(UpdateCurGameReason.onHandleUri, newGameItem.data, uri)
                        } else {
                            statLogger.warn("[$tag] [run] gameId=$gameIdNum not found, ignore")
                        }
                        handled = true
                    } else {
                        // For the game already shown, the uri goes to the child so it can navigate
                        // inside that game.
                        val contentFragment = findContentFragment()
                        if (contentFragment is OnUriSelectedListener) {
                            statLogger.debug("[$tag] [run] gameId=$gameIdNum hit, about to " +
                                    "delegate to $contentFragment")
                            contentFragment.onUriSelected(uri)
                            handled = true
                        }
                    }
                }
                if (!handled) {
                    statLogger.error("[$tag] [run] invalid query-param[${Property.game_id.name}], ignore. uri=$uri")
                }
            }
        })
        // Tries at once; if canSwitch is still false the action stays queued until the selection
        // update runs it.
        pendingActions.runIfReady("switchGame")
    }

    /**
     * The adapter's objects are replaced before the selection is updated, so the redraw loop finds
     * the old and new ids in the new list. The strip's visibility is set from the same list size.
     */
    private fun onGameListGot(result: GameListAssembleResult) {
        statLogger.debug("[onGameListGot] beanList=${result.beanList}, " +
                "changed=${result.changed}, finalSelectedGame=${result.finalSelectedGame}")
        gameListAdapter.replaceObjects(result.beanList)
        // The game strip is hidden when there is one game or none, since there is nothing to
        // choose between.
        gameListView.visibility = if (result.beanList.size > 1) View.VISIBLE else View.GONE
        updateCurGameState(UpdateCurGameReason.onGameListGot, result.finalSelectedGame)
    }

    /**
     * The placeholder and error image are both the local background chosen by the current game id.
     * The index argument is not used.
     */
    override fun loadPicInto(picView: ImageView, index: Int) {
        val curGameId = getCurrentGameId()

        // 预留background，预告无需下载图片
        val bkgRes = MatchGame.getBackgroundResId(curGameId)

        val ctx = context!!
        RequestManager.with(ctx)
                .load("")
                .override(BehaviorDimens.getPicWidth(context), BehaviorDimens.getPicHeight(context))
                .placeholder(bkgRes)
                .error(bkgRes)
                .centerCrop()
                .into(picView)

    }

    override fun getGameColor(index: Int): Int {
        val curGameId = getCurrentGameId()
        // The color follows the current game id, which may be null before a game is chosen.
        return MatchGame.getDividerColor(curGameId)
    }

    /**
     * Every index may show a picture.
     */
    override fun canShowPic(index: Int): Boolean {
        return true
    }
}
