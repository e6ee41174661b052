/*
 * Declares a service handle that builds a topic feeds fragment. It also delivers the read-history
 * count and the collected-feed count through CountCallback.
 */
package com.tencent.wegame.service.business

import android.content.Context
import android.support.v4.app.Fragment
import app.service2.ServiceHandle

interface FeedsServiceProtocol : ServiceHandle {
    /**
     * May return null instead of a fragment, so callers must check the result.
     */
    fun getTopicFeedsFragment(topicID: Long, topicName: String, topicIntro: String, userChgTopic: String, actTag: List<String>): Fragment?
    fun getReadHistoryCount(countCallback: CountCallback)
    fun getCollectFeedsCount(context: Context, countCallback: CountCallback)
}
