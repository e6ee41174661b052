/*
 * Shows the feeds of one topic, configured by Bundle arguments that newInstance writes and
 * parseArgs reads back into fields. createCallParam and fromPage each rebuild a TopicFeedsListReq
 * from those fields, decoding every tag string into a TopicTagBase. The first yields a Retrofit
 * call on the profile route, the second a JSON page descriptor. After a first page, handlerResp
 * may publish the tab descriptor at the top.
 */
package com.tencent.wegame.main.feeds.collect

import android.os.Bundle
import android.text.TextUtils
import app.log2.Logger
import app.service2.ServiceLocator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.main.feeds.BaseFeedsFragment
import com.tencent.wegame.main.feeds.FeedsListRsp
import com.tencent.wegame.main.feeds.activefeeds.TopicTagFeeds
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

class TopicFeedsFragment : BaseFeedsFragment() {
    private var gameId: Long = 0
    private var topicId = ""
    private var title = ""
    private var tagList: List<String> = mutableListOf()
    /**
     * This is null when no tab JSON was passed, because Gson returns null for the empty string
     * that parseArgs falls back to.
     */
    private var tabJson: JsonObject? = null

    override fun makeListCacheKey(): String? {
        return null
    }

    override fun createCallParam(isRefresh: Boolean): Call<FeedsListRsp> {
        logger.info("createCallParam isRefresh=${isRefresh}, nextBeging=${nextBeging} ")

        val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
        val tgpid = sessionService.userId()

        val req = TopicFeedsListReq().apply {
            this.tgpid = if (TextUtils.isEmpty(tgpid)) 0L else tgpid.toLong()
            // A refresh sends an empty cursor; later pages continue from the base class
            // nextBeging.
            this.nextPos = if (isRefresh) "" else nextBeging
            this.gameId = this@TopicFeedsFragment.gameId
            this.topicId = this@TopicFeedsFragment.topicId
            this.title = this@TopicFeedsFragment.title
            // Tags are decoded on each call, so a string that is not valid TopicTagBase JSON makes
            // fromJson throw here.
            this.tagList = arrayListOf<TopicTagBase>().also {
                val gson = Gson()
                this@TopicFeedsFragment.tagList.forEach { tag ->
                    it.add(gson.fromJson(tag, TopicTagBase::class.java))
                }
            }
        }

        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
        return api.create(TopicFeedsDataProtocol::class.java).queryFeedsList(req)
    }

    override fun fromPage(): String {
        val t = TopicFeedsListReq().apply {
            this.gameId = this@TopicFeedsFragment.gameId
            this.topicId = this@TopicFeedsFragment.topicId
            this.title = this@TopicFeedsFragment.title

            this.tagList = arrayListOf<TopicTagBase>().also {
                val gson = Gson()
                this@TopicFeedsFragment.tagList.forEach { tag ->
                    it.add(gson.fromJson(tag, TopicTagBase::class.java))
                }
            }
        }

        // Prefixes the serialized request with the page name
        return Gson().toJson(t).replace("{", "{\"page_name\":\"topic_page\"", false)
    }

    /**
     * A missing key leaves 0 or an empty string, and getString also returns the empty default when
     * a key holds null, as it does for a null tabJson.
     */
    override fun parseArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            gameId = bundle.getLong(gameIdParam, 0)
            topicId = bundle.getString(TOPIC_ID_PARAM, "")
            title = bundle.getString(TITLE_PARAM, "")
            tabJson = Gson().fromJson(bundle.getString(tabJsonParam, ""), JsonObject::class.java)
            // Gson reads the JSON array written by newInstance back as a raw List whose elements
            // are the tag strings.
            tagList = Gson().fromJson<List<String>>(bundle.getString(tagJsonParam, ""), List::class.java)
        }


        return super.parseArgs(bundle)
    }

    override fun getEmptyPaddingBottom(): Int {
        // The padding is a band 154/360 of the screen width plus 44 dp. On a 1080-pixel screen
        // that is 1080*154/360 = 462 px, plus 44 dp converted to pixels.
        val aspectHeight = WindowUtil.getScreenWidth(context) * 154 / 360

        return (aspectHeight + WindowUtil.dpToPx(context, 44f)).toInt()
    }

    override fun feedsEndViewLayout(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handlerResp(isRefresh: Boolean, isFirstPage: Boolean, rsp: FeedsListRsp?) {
        super.handlerResp(isRefresh, isFirstPage, rsp)

        val tabJson = this.tabJson

        if (isFirstPage && (tabJson != null)) {
            val activeTabs = Gson().fromJson(tabJson, TopicTagFeeds::class.java)
            // The header is added only for two or more entrances; a missing entrances list counts
            // as 0.
            if ((activeTabs?.entrances?.size ?: 0) > 1) {
                topDataChanged(true, true, false, arrayListOf<TopicTagFeeds>().also { it.add(activeTabs) })
            }
        }
    }

    companion object Factory {
        private var tag = "CollectFeedsFragment"
        private val logger = Logger.TaggedLogger("MainFeeds", tag)

        /**
         * These are the Bundle keys shared by newInstance and parseArgs, and renaming one on only
         * one side loses that argument.
         */
        var TOPIC_ID_PARAM = "topic_id"
        var gameIdParam = "game_id"
        var TITLE_PARAM = "title"
        var tagJsonParam = "topic_tag_json"
        var tabJsonParam = "topic_tab_json"

        fun newInstance(gameId: Long, topicId: String, title: String, tabJson: String?, tagList: List<String>?): TopicFeedsFragment {
            val fragment = TopicFeedsFragment()
            val args = Bundle()
            args.putLong(gameIdParam, gameId)
            args.putString(TOPIC_ID_PARAM, topicId)
            args.putString(TITLE_PARAM, title)
            args.putString(tabJsonParam, tabJson)
            args.putString(tagJsonParam, Gson().toJson(tagList))
            fragment.arguments = args
            return fragment
        }
    }
}
