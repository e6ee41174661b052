/*
 * Adapts the network result of a tab-list request for GameTopicViewPagerFragment. A failure is
 * logged with its load reason and passed on to the loader callback with a null result. A success
 * goes only to onLoaded, which then has to notify the loader itself.
 */
package com.tencent.wegame.gametopic.home

import cache.http.ResultCallback
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.gametopic.home.GameTopicViewPagerFragment.LoadReason
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListRsp

class TabListCallback internal constructor(
        private val onLoaded: (GetGameTopicTabListRsp) -> Unit,
        private val topicFragment: GameTopicViewPagerFragment,
        private val reason: LoadReason,
        private val callback: DataLoader.LoadCallback<GetGameTopicTabListRsp>,
        topicId: String, gameId: Long) : ResultCallback<GetGameTopicTabListRsp> {

    override fun onFailure(call: retrofit2.Call<GetGameTopicTabListRsp>, code: Int, msg: String, t: Throwable) {
        topicFragment.logger.error("[reqTabList|$reason] [onFailure] $code($msg)")

        callback.onResult(code, msg, null)
    }

    override fun onSuccess(call: retrofit2.Call<GetGameTopicTabListRsp>, response: GetGameTopicTabListRsp) {
        onLoaded.invoke(response)
    }
}
