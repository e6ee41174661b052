/*
 * Runs a bound service that lets other components start or stop game streaming through a
 * Messenger. A client binds, receives the Messenger's binder and sends messages whose what code
 * selects the action. Start messages carry the server IP, port and game id in their data bundle
 * and drive the GameLinkProxy singleton; stop messages end the stream. Invalid input or a failure
 * produces a toast posted to the main thread.
 */
package com.tencent.motegame.channel

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.tencent.gamelink.gamelinkproxy.GameLinkProxy
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.log.AppLog

class GameLinkMessageService : Service() {

    companion object {
        private const val GAMELINK_START_GAME = 2
        private const val GAMELINK_STOP_GAME = 3
    }

    private val mServiceMessenger =  Messenger(GameLinkMessageHandler())

    override fun onBind(intent: Intent?): IBinder {
        return mServiceMessenger.binder
    }

    /**
     * A Handler built without a looper argument binds to the looper of the thread that constructs
     * the service. Messages with other what values fall through the when and are only logged.
     */
    class GameLinkMessageHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            AppLog.info("GameLinkMessageService", "handleMessage msg:${msg?.what}")
            try {
                when(msg?.what) {
                    GAMELINK_START_GAME -> {
                        try {
                            val serverIp = msg?.data?.getString("serverIp") ?:""
                            // Bundle.getInt yields 0 for a missing key, so a message without a
                            // port fails the check below and takes the warning path.
                            val servePort = msg?.data?.getInt("serverPort") ?: 0
                            val gameId = msg?.data?.getInt("gameId") ?: 0

                            AppLog.info("GameLinkMessageService", "serverIp:$serverIp;servePort:$servePort;gameId:$gameId")
                            // A game id of 0 is not rejected; only an empty IP or a non-positive
                            // port blocks streaming.
                            if (serverIp.isNotEmpty() && servePort > 0) {
                                val gameLinkProxy = GameLinkProxy.getInstance()
                                gameLinkProxy.setGameId(gameId.toLong())
                                AppLog.info("GameLinkMessageService", "GameLinkProxy startStreaming context :" +  AppContextHolder2.onKickOff())
                                GameLinkProxy.getInstance().showPerformanceInfo(8)
                                GameLinkProxy.getInstance().writePerformancData2Log(false)
                                GameLinkProxy.getInstance().startStreaming(
                                        serverIp, servePort)
                            } else {
                                MainHandler.post(GameLinkServiceStartToast)
                            }
                        } catch (ex : Exception) {
                            AppLog.printException(ex)
                            MainHandler.post(GameLinkServiceErrorToast)
                        }
                    }
                    GAMELINK_STOP_GAME -> {
                        GameLinkProxy.getInstance().stopStreaming()
                    }
                }

            }catch (ex : Exception) {
                AppLog.printException(ex)
            }
        }


        /**
         * These Runnables are declared as objects, so each post reuses one instance, and both read
         * their text from string resources when they run.
         */
        object GameLinkServiceStartToast : Runnable {
            override fun run() {
                ToastUtil.showWarning(ResourceUtils.getString(ChannelStringRes.game_link_message_service))
            }
        }

        object GameLinkServiceErrorToast : Runnable {
            override fun run() {
                ToastUtil.showToast(ResourceUtils.getString(ChannelStringRes.game_link_message_service_1), 1)
            }
        }
    }
}
