/*
 * Turns a load reason into a deferred action that requests the topic's tab list. The returned
 * lambda calls loadTabList. Its callback is ignored once the fragment is destroyed, applies the
 * tabs when the code is 0 and reports the error otherwise.
 */
package com.tencent.wegame.gametopic.home

import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.gametopic.home.GameTopicViewPagerFragment.LoadReason
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListRsp

internal class TabRequestFactory(
        private val topicFragment: GameTopicViewPagerFragment
) : (LoadReason) -> () -> Unit {

    override fun invoke(reason: LoadReason): () -> Unit {
        return {
            // The topic and game ids are read when the lambda runs, not when it is built.
            topicFragment.loadTabList(reason, topicFragment.topicId, topicFragment.gameId,
                    DataLoader.LoadCallback<GetGameTopicTabListRsp> { code, msg, result ->

                        if (topicFragment.alreadyDestroyed()) {
                            return@LoadCallback
                        }

                        if (code == 0) {
                            topicFragment.pageHelper.hide()
                            topicFragment.applyTabList(result)
                        } else {

                            // If the page helper is hidden, the error is shown as a toast and the
                            // current view stays. Otherwise the empty page shows the message along
                            // with retryAction for another attempt.
                            if (topicFragment.pageHelper.isHidden()) {
                                ToastUtil.showToast(topicFragment.activity!!, msg)
                            } else {
                                topicFragment.pageHelper.showEmpty(code, msg, topicFragment.retryAction)
                            }

                        }
                    })
        }
    }
}
