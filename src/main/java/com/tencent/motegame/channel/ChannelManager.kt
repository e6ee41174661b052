/*
 * Takes the phone through the steps before a remote game starts: a hardware check that is skipped
 * once it has passed, then a network speed check against the stored server address, then the
 * launch itself, which ends by posting a LaunchGameEvent on EventBus. State is kept in this
 * singleton: one loading dialog, the launcher helper, the server ip and a launching flag. The
 * listener classes share that state and move their UI work to the main thread through MainHandler.
 * launchGame has to run first because it builds the launcher and stores the ip, and reset clears
 * all of it. Each failed check dismisses the dialog, shows a toast or alert and sends a trace
 * event.
 */
package com.tencent.motegame.channel

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast
import app.lifecycle.DestroyStatus
import app.log.AppLog
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy.GameLinkCheckHardwareEvent
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy.GameLinkCheckNetworkStatusEvent
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy.NetworkSpeedStatusInfo
import com.tencent.motegame.channel.gamelistpage.GameListItem
import com.tencent.motegame.channel.gamelistpage.LaunchGameHelper
import com.tencent.motegame.channel.gamelistpage.LaunchGameHelper.LaunchGameListener
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils.getString
import com.tencent.wegame.service.business.ReportServiceProtocol
import org.greenrobot.eventbus.EventBus
import java.util.Properties

object ChannelManager {
    private const val TAG = "MoteChannelManager"

    /**
     * Only one loading dialog is tracked at a time, and each step's dialog replaces the one before
     * it.
     */
    private var dialog: LoadingDialog? = null
    private var gameLauncher: LaunchGameHelper? = null
    /**
     * Set by launchGame and read by checkNetwork and onLaunched. After reset it is null, so a
     * launch callback that arrives later shows the missing-address toast instead of posting the
     * event.
     */
    private var serverIp: String? = ""
    /**
     * Set in startGameLaunch and cleared by either launch callback or by reset. While it is true,
     * further starts do not call launchGame on the helper again.
     */
    private var launching = false

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun isActivityRunning(context: Context): Boolean {
        // A context that does not implement DestroyStatus is always treated as running.
        return context !is DestroyStatus || !(context as DestroyStatus).alreadyDestroyed()
    }

    /**
     * Any current dialog is dismissed first. If the context is already destroyed, no new dialog is
     * created and the old one stays only dismissed.
     */
    private fun showDialog(context: Context, title: String) {
        dialog?.dismiss()
        if (!isActivityRunning(context)) {
            return
        }
        dialog = LoadingDialog(context)
        // An empty title keeps LoadingDialog's own default title.
        if (!TextUtils.isEmpty(title)) {
            dialog!!.setTitle(title)
        }
        dialog!!.show()
    }

    private fun showError(errorType: Int, errorCode: Int) {
        dismissDialog()
        val message: String = PcConnectionUtils.getLaunchErrorMessage(errorType, errorCode)
        ToastUtil.showToast(message, Toast.LENGTH_LONG)
    }

    /**
     * The helper is reused across launches, but its listener is rebound on each call so callbacks
     * carry the current context and game.
     */
    private fun prepareLauncher(context: Context, gameItem: GameListItem) {
        if (gameLauncher == null) {
            gameLauncher = LaunchGameHelper()
        }
        gameLauncher!!.setListener(LaunchListener(context, gameItem))
    }

    private fun startGameLaunch(context: Context, gameItem: GameListItem) {
        // A launch is already running: only bring the progress dialog back if it is gone
        if (launching) {
            if (dialog == null || !dialog!!.isShowing) {
                showDialog(context, getString(R.string.mote_channel_manager_5))
            }
            return
        }
        launching = true
        showDialog(context, getString(R.string.mote_channel_manager_5))
        // When the helper is null (before launchGame or after reset), no launch is started but
        // launching stays true.
        gameLauncher?.launchGame(gameItem.getGameId(), 0)
    }

    private fun startHardwareCheck(context: Context, gameItem: GameListItem, port: Int) {
        GameLinkProxy.getInstance()
            .startCheckHardware(HardwareCheckListener(context, gameItem, port))
    }

    /**
     * Uses the stored serverIp rather than taking one as a parameter, so it depends on launchGame
     * having run first.
     */
    fun checkNetwork(context: Context, gameItem: GameListItem, port: Int) {
        AppLog.info(TAG, "checkNetWork serverIp:$serverIp;checkNetPort:$port")
        showDialog(
            context,
            "正在检测网络环境,\n" + getString(R.string.mote_channel_manager)
        )
        GameLinkProxy.getInstance()
            .startCheckNetWorkSpeedStatus(serverIp, port, NetworkCheckListener(context, gameItem))
    }

    /**
     * Trace of a first call: the hardware check runs, its success starts checkNetwork, a level 1
     * result calls startGameLaunch, and onLaunched posts the event with this ip and the reported
     * port.
     */
    fun launchGame(context: Context, gameItem: GameListItem, ip: String, port: Int) {
        AppLog.info(TAG, "launchGame context:$context")
        ChannelManager.prepareLauncher(context, gameItem)
        ChannelManager.serverIp = ip
        showDialog(
            context,
            "正在检测手机是否满足启动条件\n" + getString(R.string.mote_channel_manager)
        )
        // The hardware check is skipped once it has passed before
        if (!PcConnectionUtils.isHardwareChecked()) {
            ChannelManager.startHardwareCheck(context, gameItem, port)
        } else {
            ChannelManager.checkNetwork(context, gameItem, port)
        }
    }

    /**
     * Clears every piece of shared state, so the next launchGame starts from a fresh helper and an
     * unset address.
     */
    fun reset() {
        ChannelManager.dismissDialog()
        ChannelManager.launching = false
        gameLauncher?.setListener(null)
        ChannelManager.gameLauncher = null
        serverIp = null
    }

    private class LaunchListener constructor(
        private val context: Context,
        private val gameItem: GameListItem
    ) : LaunchGameListener {
        /**
         * Runs on the main thread, where showError dismisses the dialog and shows the message that
         * PcConnectionUtils builds from the error type and code.
         */
        private class LaunchErrorTask constructor(
            private val errorType: Int,
            private val errorCode: Int
        ) : Runnable {
            override fun run() {
                dismissDialog()
                ChannelManager.showError(errorType, errorCode)
            }
        }

        /**
         * Returns before clearing launching when the context is destroyed, and the UI work is
         * posted to MainHandler.
         */
        override fun onLaunched(port: Int) {
            Logger.info(TAG, "onLaunchGameSuccess servePort = $port")
            if (!isActivityRunning(context)) {
                Logger.error(TAG, "onLaunchGameSuccess isActivityRunning  false")
                return
            }
            launching = false
            MainHandler.post(object : Runnable {
                override fun run() {
                    dismissDialog()
                    // serverIp is read when the task runs, not when the callback fires, so a reset
                    // in between makes this branch show the toast.
                    if (ChannelManager.serverIp.isNullOrEmpty()) {
                        ToastUtil.showToast(
                            getString(R.string.mote_channel_manager_1),
                            Toast.LENGTH_LONG
                        )
                        return
                    }
                    val event = LaunchGameEvent()
                    event.gameId = gameItem.getGameId()
                    event.ip = ChannelManager.serverIp
                    event.port = port
                    EventBus.getDefault().post(event)
                }
            })
        }

        /**
         * launching is cleared before the activity check, so a new start is possible even when
         * this error is not shown.
         */
        override fun onLaunchFailed(errorType: Int, errorCode: Int) {
            launching = false
            Logger.error(
                TAG,
                "onLaunchGameError, errorType = $errorType errorCode = $errorCode"
            )
            if (!isActivityRunning(context)) {
                Logger.error(TAG, "onLaunchGameError isActivityRunning  false")
                return
            }
            MainHandler.post(LaunchErrorTask(errorType, errorCode))
        }
    }

    /**
     * Receives speed-check progress. Only the finish and error callbacks change anything, and both
     * hand off to tasks on the main thread.
     */
    private class NetworkCheckListener constructor(
        private val context: Context,
        private val gameItem: GameListItem
    ) : GameLinkCheckNetworkStatusEvent {
        private class NetworkErrorTask constructor(
            private val code: Int,
            private val msg: String?
        ) : Runnable {
            override fun run() {
                ChannelManager.dismissDialog()
                ToastUtil.showToast(getString(R.string.mote_channel_manager_3), Toast.LENGTH_LONG)
                // The trace carries the error code and message, and a null message is sent as an
                // empty string.
                ServiceLocator.getService(ReportServiceProtocol::class.java)
                    .traceEvent(ContextHolder.getApplicationContext(), "20010005", Properties().apply {
                        put("code", code.toString())
                        put("msg", msg ?: "")
                    })
            }
        }

        /**
         * Turns the result level into the next step: launch, warn, or fail.
         */
        private class NetworkStatusTask constructor(
            private val context: Context,
            private val gameItem: GameListItem,
            private val info: NetworkSpeedStatusInfo?,
        ) : Runnable {

            private object DismissClickListener : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            }

            private class RetryClickListener constructor(
                private val context: Context,
                private val gameItem: GameListItem
            ) : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    // Retry goes straight to the launch without measuring the network again.
                    startGameLaunch(context, gameItem)
                }
            }

            override fun run() {
                dismissDialog()
                if (!isActivityRunning(context)) return

                val properties = Properties().apply {
                    // speed is sent as an empty string when info or its speed is null.
                    put("speed", info?.speed?.toString()?:"")
                }

                // Level 1: good network, level 2: unstable network, anything else: failed
                if (info?.level == 1) {
                    startGameLaunch(context, gameItem)
                } else if (info?.level == 2) {
                    // info is non-null here because its level matched 2. The cancel button only
                    // closes the alert, while the positive button starts the launch despite the
                    // warning.
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(ContextHolder.getApplicationContext(), "20010004", properties)
                    AlertDialogBuilder.create(context).apply {
                        setMessage("您的网络不稳定，为保证游戏体验，建议更换网络后再启动游戏(" + info!!.speed + "KB/s)")
                        setNegativeButton(getString(R.string.common_cancel), DismissClickListener)
                        setPositiveButton(
                            getString(R.string.mote_channel_manager_2),
                            RetryClickListener(context, gameItem)
                        )
                    }.show()
                } else {
                    // This branch also covers a null info or any level other than 1 or 2. Without
                    // a message, the fallback text embeds the speed, which reads "null" when info
                    // or speed is null.
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(ContextHolder.getApplicationContext(), "20010003", properties)
                    ToastUtil.showWarning(
                        info?.msg ?: ("测速失败，请重试！(" + info?.speed.toString() + "KB/s)")
                    )
                }
            }
        }

        override fun onCheckNetworkStatusBegin() {
            AppLog.info(TAG, "onCheckNetworkStatusBegin")
        }

        override fun onCheckNetworkStatusProcess(progress: Int) {
            AppLog.debug(TAG, "onCheckNetworkStatusProcess:$progress")
        }

        override fun onCheckNetworkStatusFinish(info: NetworkSpeedStatusInfo?) {
            AppLog.error(
                TAG, "onCheckNetworkStatusFinish level:" + info?.level + ";msg:" + info?.msg
            )
            // Posted even when the activity is gone, because NetworkStatusTask checks for that
            // itself after dismissing the dialog.
            MainHandler.post(NetworkStatusTask(context, gameItem, info))
        }

        override fun onCheckNetworkStatusError(code: Int, msg: String?) {
            AppLog.error(TAG, "onCheckNetworkStatusError:$msg")
            // A destroyed context skips both the toast and the trace event.
            if (!isActivityRunning(context)) {
                AppLog.error(TAG, "onCheckNetworkStatusError isActivityRunning false context:$context")
                return
            }
            MainHandler.post(NetworkErrorTask(code, msg))
        }
    }

    /**
     * Carries the port so that a passed hardware check can start the network check with it.
     */
    private class HardwareCheckListener constructor(
        private val context: Context,
        private val gameItem: GameListItem,
        private val port: Int
    ) : GameLinkCheckHardwareEvent {
        override fun onCheckHardwareBegin() {
        }

        override fun onCheckHardwareEnd(success: Boolean) {
            AppLog.info(TAG, "onCheckHardwareEnd:$success")
            MainHandler.post(object : Runnable {
                override fun run() {
                    dismissDialog()
                    if (!isActivityRunning(context)) {
                        return
                    }
                    if (success) {
                        checkNetwork(context, gameItem, port)
                        // Marked only on success, so later launchGame calls go straight to
                        // checkNetwork. A failed check is run again on the next attempt.
                        PcConnectionUtils.markHardwareChecked()
                        return
                    }
                    // A failed hardware check stops the flow here, leaving a trace event and a
                    // long toast with no dialog shown.
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(ContextHolder.getApplicationContext(), "20010002")
                    ToastUtil.showToast(
                        "抱歉，您的手机性能不合格，无\n法使用手机游戏功能，请更换手\n" + getString(
                            R.string.mote_channel_manager_4
                        ), Toast.LENGTH_LONG
                    )
                }
            })
        }
    }
}
