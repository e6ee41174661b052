/*
 * Polls the live viewer count for the activity's live room every 8 seconds.
 */
package com.tencent.wegame.livestream.chatroom

import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil

class LivePollTask internal constructor(private val activity: ChatRoomActivity) : Runnable {

    override fun run() {
        val liveId = activity.chatInfo?.live_id!!
        activity.loadLiveNum(liveId)
        // The task reposts itself after each run, so the cycle continues until it is removed from
        // the handler.
        ThreadUtil.getHandler().postDelayed(this, 8 * 1000)
    }

}
