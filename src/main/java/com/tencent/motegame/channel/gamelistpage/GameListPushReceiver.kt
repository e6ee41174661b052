/*
 * Turns a pushed game-list packet into GameListItem objects and passes them to the activity on the
 * main thread. It keeps an entry only if its state is available and supported and the activity's
 * presenter has not already recorded its game id. It then records that id. The presenter's id set
 * is what removes repeats across pushes, so if the presenter is null nothing is filtered or
 * recorded.
 */
package com.tencent.motegame.channel.gamelistpage

import com.tencent.motegame.channel.ChannelPacket
import com.tencent.motegame.channel.request.GameRecyclerHandler as ResponseHandler
import com.tencent.motegame.proto.GameListResponse
import com.tencent.wegame.core.update.threadpool.MainHandler
import app.log.AppLog

/**
 * 接收游戏列表推送
 */
class GameListPushReceiver(internal val activity: GameListActivity, messageType: Int) : ResponseHandler(messageType) {

    override fun onMessage(packet: ChannelPacket) {
        AppLog.info("GameListActivity", "onPushNotification receive gameListReceiver")
        val list = ArrayList<GameListItem>()

        val payload = packet.payload
        val gameListResponse = GameListResponse.ADAPTER.decode(payload)

        val games = gameListResponse.entrys
        if (games != null) {
            AppLog.info("GameListActivity", "onPushNotification:" + games.size)
            for (gameEntry in games) { //遍历game列表
                val gameListItem = GameListItem()
                gameListItem.fromEntry(gameEntry)
                if (GameListItem.isAvailableState(gameListItem.state) && GameListItem.isSupportedState(gameListItem.supportedState)) { //游戏可用状态
                    // Skipping ids that are already recorded stops a game from appearing twice
                    // when later pushes list it again.
                    if (null != activity.presenter && activity.presenter!!.containsGameId(gameListItem.gameId)) {
                        continue
                    }
                    activity.presenter?.addGameId(gameListItem.gameId) //记录游戏id
                    list.add(gameListItem)
                }
            }

            // The batch is posted even when no entry passed the filters, so AddItemsTask may
            // receive an empty list.
            MainHandler.post(AddItemsTask(this, list))
        } else {
            AppLog.info("GameListActivity", "onPushNotification game list is null")
        }
    }
}
