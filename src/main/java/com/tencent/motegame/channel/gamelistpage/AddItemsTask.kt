/*
 * Appends pushed game items to the list activity's adapter and refreshes it, doing nothing while
 * no adapter exists.
 */
package com.tencent.motegame.channel.gamelistpage

internal class AddItemsTask(
    private val receiver: GameListPushReceiver,
    private val items: ArrayList<GameListItem>
) : Runnable {
    override fun run() {
        receiver.activity.adapter?.items?.addAll(items)
        receiver.activity.adapter?.notifyDataSetChanged()
    }
}
