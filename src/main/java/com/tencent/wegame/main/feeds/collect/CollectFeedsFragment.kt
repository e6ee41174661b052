/*
 * Shows the user's favorited feeds through the paging flow of BaseFeedsFragment. For each page it
 * reads the user id from the session service, pairs it with the base class cursor nextBeging, and
 * returns an unexecuted Retrofit call on the profile route. It returns no list cache key and a
 * fixed page descriptor.
 */
package com.tencent.wegame.main.feeds.collect

import android.os.Bundle
import android.text.TextUtils
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.main.feeds.BaseFeedsFragment
import com.tencent.wegame.main.feeds.FeedsListRsp
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

class CollectFeedsFragment : BaseFeedsFragment() {
    override fun makeListCacheKey(): String? {
        return null
    }

    override fun createCallParam(isRefresh: Boolean): Call<FeedsListRsp> {
        logger.info("createCallParam isRefresh=${isRefresh}, nextBeging=${nextBeging} ")

        val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
        val tgpid = sessionService.userId()

        val req = CollectFeedsListReq().apply {
            // An empty user id is sent as 0; a non-numeric id makes toLong throw
            // NumberFormatException.
            this.tgpid = if (TextUtils.isEmpty(tgpid)) 0L else tgpid.toLong()
            // A refresh sends an empty start_idx and drops the cursor; later pages send nextBeging
            // as it stands.
            this.nextPos = if (isRefresh) "" else nextBeging
        }
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
        return api.create(CollectFeedsDataProtocol::class.java).queryFeedsList(req)
    }

    override fun feedsEndViewLayout(): Int {
        return 0
    }

    override fun fromPage(): String {
        // A fixed descriptor that, unlike the topic page, carries no request fields.
        return "{\"page_name\":\"collect_feeds\"}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        private var tag = "CollectFeedsFragment"
        private val logger = Logger.TaggedLogger("MainFeeds", tag)

        /**
         * No parameters are needed, so the arguments Bundle stays empty.
         */
        fun newInstance(): CollectFeedsFragment {
            val fragment = CollectFeedsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
