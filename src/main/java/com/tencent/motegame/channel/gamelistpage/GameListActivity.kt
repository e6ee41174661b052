/*
 * Shows the games offered by a connected PC as a list and relays launch and stop requests to a
 * bound GameLinkMessageService through a Messenger. initContent builds the views, binds the
 * service, reads the launch extras and asks GameListHelper for the list, whose callback fills
 * GameListAdapter. Handlers registered with ChannelManager then process pushes: game-state updates
 * edit the list, a matching game-exit push stops streaming, and a WeGame exit push or a
 * CONNECTED-to-INIT channel change sends the user to the guide screen. A LaunchGameEvent from
 * EventBus starts streaming and onStop stops it. release, reached from finish or onDestroy,
 * unbinds handlers, channel, EventBus and service once.
 */
package com.tencent.motegame.channel.gamelistpage

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.log2.Logger
import com.tencent.motegame.channel.ChannelState
import com.tencent.motegame.channel.ChannelPacket
import com.tencent.motegame.channel.ChannelManager as ChannelSession
import com.tencent.motegame.channel.ChannelStringRes
import com.tencent.motegame.channel.ChannelViewIds
import com.tencent.motegame.channel.GameLinkMessageService
import com.tencent.motegame.channel.LaunchGameEvent
import com.tencent.motegame.channel.LayoutIds
import com.tencent.motegame.channel.request.ChannelError
import com.tencent.motegame.channel.request.ChannelManager
import com.tencent.motegame.channel.request.GameRecyclerHandler as ResponseHandler
import com.tencent.motegame.channel.guidepage.MoteChannelGuideActivity
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.motegame.proto.BusinessId
import com.tencent.motegame.proto.GameExitNotification
import com.tencent.motegame.proto.GameStatusNotification
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.appbase.TitleBar
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.log.AppLog
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import java.io.IOException
import java.util.Properties
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameListActivity : AppBaseActivity() {

    private var serverAddress: String? = null
    internal var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    internal var adapter: GameListAdapter? = null
    internal var presenter: GameListHelper? = null
    /**
     * True from requestGameList until the helper reports success or error; the game-state handler
     * checks it so a state push does not start a second request while one is pending.
     */
    internal var gameListRequesting = false
    internal var pageHelper: PageHelper? = null
    internal var serviceMessenger: Messenger? = null
    internal var serviceBound = false
    /**
     * Set on the first release call so the teardown runs once, although both finish and onDestroy
     * call release.
     */
    private var released = false
    /**
     * Created on first use by showExitDialog and reused afterwards.
     */
    private var exitDialog: AlertDialogBuilder.CommonAlertDialog? = null
    /**
     * Makes registerListeners and unregisterListeners idempotent, since registration is attempted
     * from onResume and from every launch event.
     */
    private var listenersRegistered = false
    /**
     * Passed to the adapter; read from the intent with 0 as the default.
     */
    private var checkSpeedPort: Int? = 0
    /**
     * Id from the latest LaunchGameEvent, -1 until one arrives; a game-exit push stops streaming
     * only when its gameId equals this value.
     */
    internal var launchGameId = -1
    /**
     * Source tag from the intent, added to the launch report only when not empty.
     */
    private var from = ""

    /**
     * No-op listener for the exit dialog's negative button.
     */
    private object DismissClickListener: android.content.DialogInterface.OnClickListener {
        override fun onClick(d: DialogInterface?, which: Int) {
            // do nothing
        }
    }

    /**
     * Tracks the GameLinkMessageService binding; serviceMessenger is null until connected and
     * again after a disconnect, and every send through it is skipped while null.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            AppLog.info("GameListActivity", "onServiceConnected")
            serviceBound = true
            serviceMessenger = Messenger(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            AppLog.info("GameListActivity", "onServiceDisconnected")
            serviceMessenger = null
            serviceBound = false
        }
    }

    /**
     * Stops streaming when the exit push names the game launched from this screen; pushes for
     * other games are only logged.
     */
    private val gameExitListener = object : ResponseHandler(
        BusinessId.BusinessId_GameExit.value) {
        override fun onMessage(packet: ChannelPacket) {
            try {
                val status: GameExitNotification? =
                    GameExitNotification.ADAPTER.decode(packet.payload)
                Logger.info("GameListActivity", "game exit push, gameId = ${status?.gameId} reason = ${status?.reason};launchGameId："+launchGameId)
                // A missing gameId never matches, and no id matches the initial -1 unless the push
                // itself carries -1.
                if (status?.gameId!=null&&status.gameId == launchGameId) {
                    stopStreaming()
                }
            } catch (e: Exception) {
                Logger.error("GameListActivity", "parse game exit push fail, e = ${e.message}")
            }

        }
    }

    private val weGameExitListener = WeGameExitReceiver(BusinessId.BusinessId_WeGameExit.value)

    /**
     * 游戏列表推送
     */
    private val gameListListener = GameListPushReceiver(this,BusinessId.BusinessId_GameList.value)

    /**
     * Receives the result of presenter.requestGameList; both paths clear gameListRequesting, and
     * both do nothing once the activity is finishing or destroyed.
     */
    private val gameListCallback = object : GameListHelper.GameListListener {
        override fun onGameListLoaded(gameItemList: List<GameListItem>) {
            Logger.info("GameListActivity", "onGameListSuccess, size = ${gameItemList.size}")
            if (!isFinishing && !isDestroyed) {
                gameListRequesting = false
                // An empty result shows the empty-queue message through showListMessage(true)
                // instead of an empty recycler.
                if (gameItemList.isNotEmpty()) {
                    showGameList()
                    // The list is replaced as a whole, unlike AddItemsTask, which appends.
                    adapter?.items = gameItemList
                    adapter?.notifyDataSetChanged()
                } else {
                    showListMessage(true)
                }
            }
        }

        override fun onError(error: ChannelError) {
            Logger.error("GameListActivity", "onGameListError, error = ${error.type?.name}")
            if (!isFinishing && !isDestroyed) {
                gameListRequesting = false
                showListMessage(false)
            }
        }
    }

    /**
     * Applies game-state pushes to the adapter one status at a time. A status for a listed game
     * updates that row, or removes it when the state is 401; a status for an unlisted game
     * triggers a full reload if its state is available and no request is pending.
     */
    private val gameStateListener = object :ResponseHandler(
        BusinessId.BusinessId_GameState.value) {
        override fun onMessage(packet: ChannelPacket) {
            Logger.info("GameListActivity", "onPushNotification")
            try {
                val gameStatus = GameStatusNotification.ADAPTER.decode(packet.payload).game_status
                if (gameStatus!=null) {
                    val itemList = adapter?.items
                    gameStatus.forEach { rspItem ->
                        val item = GameListItem()
                        item.gameId = rspItem.gameId
                        item.state = rspItem.state.value
                        Logger.info("GameListActivity", "gameId = ${item.gameId} gameState = ${item.state}")
                        // Example: the adapter holds games 5 and 9 and a push reports game 9 with
                        // state 401; itemCount is 2, so 9 is removed. Had 9 been the only item,
                        // the empty-queue page would show instead and the item would stay in the
                        // adapter.
                        if ((adapter?.itemCount?:0> 0)&&(itemList?.contains(item) == true)) {
                            if (item.state == 401) {
                                if (adapter?.itemCount == 1) {
                                    showListMessage(true)
                                } else {
                                    adapter?.removeItem(item)
                                }
                            } else {
                                adapter?.updateItem(item)
                            }
                        } else {
                            if (GameListItem.isAvailableState(item.state) && !gameListRequesting) {
                                requestGameList()
                            }
                            // This return leaves onMessage itself, not just the lambda, so
                            // statuses after an unlisted game in the same push are not processed.
                            return
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    private fun bindGameLinkService() {
        // The streaming SDK opens its screen from the context it was initialised with.
        com.tencent.gamelink.gamelinkproxy.GameLinkProxy.getInstance().InitEx(this, 0L, null)
        // BIND_AUTO_CREATE creates the service if needed; serviceConnection sets serviceMessenger
        // once it connects.
        val intent = Intent(this, GameLinkMessageService::class.java)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initViews() {
        recyclerView = findViewById(ChannelViewIds.recycler_game_list)
        pageHelper = PageHelper(contentView.findViewById<View>(ChannelViewIds.page_helper_root_view))
    }

    /**
     * Any visible instance is dismissed before show. The positive button finishes the activity,
     * which also runs release through the finish override.
     */
    internal fun showExitDialog() {
        exitDialog?.dismiss()
        if (exitDialog == null) {
            exitDialog = AlertDialogBuilder.CommonAlertDialog(this)
            exitDialog?.apply {
                setPositiveText(ResourceUtils.getString(ChannelStringRes.ok))
                setNegativeText(ResourceUtils.getString(ChannelStringRes.game_list_activity_3))
                setMessageText(ResourceUtils.getString(ChannelStringRes.game_list_activity_4))
                setPositiveListener { d, _ ->
                    d.dismiss()
                    finish()
                }
                setNegativeListener(DismissClickListener)
            }
        }
        exitDialog?.show()
    }

    /**
     * Reads the extras written by start; initContent calls it before building the adapter, which
     * takes serverAddress and checkSpeedPort.
     */
    private fun readIntentExtras() {
        intent?.apply {
            serverAddress = getStringExtra("server_address")
            checkSpeedPort = getIntExtra("check_server_net_speed_port", 0)
            from = getStringExtra("from") ?: ""
        }
    }

    private fun registerListeners() {
        if (!listenersRegistered) {
            ChannelManager.bindHandler(gameStateListener)
            ChannelManager.bindHandler(gameExitListener)
            ChannelManager.bindHandler(weGameExitListener)
            ChannelManager.bindHandler(gameListListener)
            listenersRegistered = true
        }
    }


    /**
     * Shows the loading page, empties the adapter and asks the helper to fetch; the result arrives
     * in gameListCallback, which clears the flag set here.
     */
    internal fun requestGameList() {
        Logger.info("GameListActivity", "start request game list")
        hideGameList()
        adapter?.items?.clear()
        adapter?.notifyDataSetChanged()
        presenter?.requestGameList()
        gameListRequesting = true
    }

    internal fun showGameList() {
        pageHelper?.hide()
        recyclerView?.visibility = View.VISIBLE
    }

    private fun hideGameList() {
        pageHelper?.showLoading()
        recyclerView?.visibility = View.GONE
    }

    private fun unregisterListeners() {
        if (listenersRegistered) {
            ChannelManager.unbindHandler(gameStateListener)
            ChannelManager.unbindHandler(gameExitListener)
            ChannelManager.unbindHandler(weGameExitListener)
            ChannelManager.unbindHandler(gameListListener)
            listenersRegistered = false
        }
    }

    /**
     * Tears down in this order: handlers, channel disconnect, channel session reset, EventBus,
     * service binding. An exception is logged and skips the remaining steps, and because released
     * is set first, a later call does not retry them.
     */
    fun release() {
        Logger.info("GameListActivity", "release")
        try {
            if (released) {
                return
            }
            released = true

            unregisterListeners()
            ChannelManager.disconnect()
            ChannelSession.reset()
            //取消监听
            EventBus.getDefault().unregister(this)
            //解绑服务
            unbindService(serviceConnection)
        }catch (e:Exception){
            AppLog.error("GameListActivity", e.toString())
        }

    }

    /**
     * Sends a message with what 3 and no data to the service; nothing is sent while the service is
     * unbound.
     */
    fun stopStreaming() {
        Logger.info("GameListActivity", "stopStreaming")
        try {
            val msg = Message.obtain(null, 3)

            serviceMessenger?.send(msg)
        } catch (e: Exception) {
            Logger.error("GameListActivity", "stopStreaming fail, e = ${e.message}")
        }
    }

    /**
     * Calls release right away rather than waiting for onDestroy; the released flag turns the
     * later onDestroy call into a no-op.
     */
    override fun finish() {
        super.finish()
        Logger.info("GameListActivity", "finish")
        release()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Delivered on the main thread. Starting is posted to MainHandler so it runs after this
     * dispatch; a missing ip becomes an empty string and a missing port -1. The registration flag
     * makes the registerListeners call a no-op when handlers are already bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LaunchGameEvent) {
        Logger.info("GameListActivity", "onEvent: $event")
        // Stored before posting so a game-exit push can be matched to this launch.
        launchGameId = event.gameId
        MainHandler.post(Runnable {
            startStreaming(event.ip?:"", event.port?:-1, event.gameId)
        })
        registerListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press shows the dialog and is consumed; repeats from a held key and
        // all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onResume() {
        super.onResume()
        // When the channel state is INIT the screen shows a toast and closes; otherwise handlers
        // are registered, which the flag skips if already done.
        if(ChannelManager.getState() == ChannelState.INIT){
            ToastUtil.showToast(ResourceUtils.getString(ChannelStringRes.game_list_activity_2), Toast.LENGTH_LONG)
            finish()
        }else{
            registerListeners()
        }
    }

    /**
     * Order matters: views need the content view, the adapter needs the intent extras, and
     * requestGameList needs the presenter and its listener.
     */
    override fun initContent() {
        super.initContent()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setBarVisible(true)
        titleBar.setTitleTextSize(20)
        setActionBarTitle(ResourceUtils.getString(ChannelStringRes.game_list_activity))
        setBackButtonClickListener(object : TitleBar.OnBackClickListener {
            override fun onBackClick() {
                showExitDialog()
            }
        })
        setContentView(LayoutIds.activity_game_list_new)
        initViews()
        bindGameLinkService()
        readIntentExtras()

        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        adapter = GameListAdapter(this, serverAddress, checkSpeedPort ?: 0)
        recyclerView?.adapter = adapter
        presenter = GameListHelper()
        presenter?.setListener(gameListCallback)
        requestGameList()
        //手动刷新动画及事件
        findViewById<LinearLayout>(ChannelViewIds.refresh_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // With a network the icon spins and the list reloads; without one the no-network
                // message replaces the list.
                if(NetworkUtils.isNetworkConnected(this@GameListActivity)) {
                    PcConnectionUtils.rotateView(findViewById<ImageView>(ChannelViewIds.iv_refresh_icon))
                    requestGameList()
                }else{
                    // Without network the refresh control stays enabled, so a later tap can
                    // reload the list once the network returns.
                    findViewById<LinearLayout>(ChannelViewIds.refresh_view).isEnabled = true
                    findViewById<TextView>(ChannelViewIds.tv_refresh).isEnabled = true
                    pageHelper?.showEmpty(-1,ResourceUtils.getString(ChannelStringRes.game_list_activity_1))
                    recyclerView?.visibility = View.GONE
                }
            }
        })
        // Registered last; release unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * true is used for an empty list and false for a request error; both show a message page and
     * hide the recycler.
     */
    internal fun showListMessage(isEmptyQueue: Boolean) {
        pageHelper?.showEmpty(-1,ResourceUtils.getString(if (isEmptyQueue)ChannelStringRes.game_list_activity_6 else ChannelStringRes.game_list_activity_7))
        recyclerView?.visibility = View.GONE
    }

    /**
     * Streaming is stopped whenever the activity stops.
     */
    override fun onStop() {
        super.onStop()
        stopStreaming()
    }

    /**
     * Handles the WeGame exit push and channel state changes; both lead to GuideRedirectTask being
     * posted to the main thread.
     */
    inner class WeGameExitReceiver(businessId: Int):ResponseHandler(businessId){
        override fun onMessage(packet: ChannelPacket) {
            AppLog.info("GameListActivity", "receive wegame exit push")
            postExitGuide()
        }

        override fun onStateChanged(newState: ChannelState) {
            super.onStateChanged(newState)
            AppLog.info("GameListActivity", "onStateNotification newState:$newState")
            // Fires only on a CONNECTED to INIT transition, reading the states after
            // super.onStateChanged has run.
            if (previousState == ChannelState.CONNECTED && state==ChannelState.INIT) {
                postExitGuide()
            }
        }

        private fun postExitGuide() {
            MainHandler.post(GuideRedirectTask())
        }
        /**
         * Warns the user, stops streaming and opens the guide activity with
         * FLAG_ACTIVITY_CLEAR_TOP; failures are logged.
         */
        inner class  GuideRedirectTask : Runnable{
            override fun run() {
                try {
                    ToastUtil.showWarning(ResourceUtils.getString(ChannelStringRes.game_list_activity_5))
                    stopStreaming()
                    val intent = Intent(this@GameListActivity,
                        MoteChannelGuideActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }catch (e:Exception){
                    AppLog.error("GameListActivity", e.toString())
                }
            }
        }
    }

    /**
     * Sends a message with what 2 whose bundle carries serverIp, serverPort and gameId. The report
     * call still runs when no message was sent because the service is unbound, and any exception,
     * including one from the report service, is logged and swallowed.
     */
    internal fun startStreaming(serverIp: String, serverPort: Int, gameId: Int) {
        Logger.info("GameListActivity", "startStreaming")
        try {
            val msg = Message.obtain(null, 2)
            val bundle = Bundle()
            bundle.putString("serverIp", serverIp)
            bundle.putInt("serverPort", serverPort)
            bundle.putInt("gameId", gameId)
            msg.data = bundle

            serviceMessenger?.send(msg)

            val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
            val context = ContextHolder.getApplicationContext()
            val ext = Properties()
            // from is included only when it is not empty.
            ext["game_id"] = gameId
            if (!TextUtils.isEmpty(from)) {
                ext["from"] = from
            }
            reportService.traceEvent(context, "20011001", ext)
        } catch (e: Exception) {
            Logger.error("GameListActivity", "startStreaming fail, e = ${e.message}")
        }
    }

    companion object {

        /**
         * Writes the extras that readIntentExtras reads. With CLEAR_TOP, if an instance already
         * exists in the task, the activities above it are cleared.
         */
        fun start(context: Context, serverAddress: String, port: Int, from: String?) {
            val intent = Intent(context, GameListActivity::class.java)
            intent.putExtra("server_address", serverAddress)
            intent.putExtra("check_server_net_speed_port", port)
            intent.putExtra("from", from)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}
