/*
 * Shows one list row that pairs a horizontal list of followed anchors with a carousel of up to
 * five hot anchors. Callers push data through setFollowedAnchors and setHotAnchors. Each setter
 * stores its list and posts a named payload, and the payload form of bindView then rebinds only
 * the matching section. A full bind runs the hot section first and the follow section second. Both
 * sections end in bindOnlineTitle, which reads both lists, so the shared online views follow
 * whichever list changed last.
 */
package com.tencent.wegame.livestream.home.item

import android.app.Activity
import android.content.Context
import android.support.constraint.Group
import android.support.constraint.Guideline
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.adapter.data.ObjectAdapter
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import app.adapter.event.EventListener2
import app.service2.ServiceLocator
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dslist.NamedItem
import com.tencent.wegame.dslist.NamedValue
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.DimenResIds
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInfo
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.SpaceItemDecoration
import com.tencent.wegame.livestream.protocol.LiveHotAnchor
import com.tencent.wegamex.service.business.SessionServiceProtocol

class LiveFollowOrRecommendItem(context: Context) : AdapterItem(context) {

    /**
     * Members here are shared by every instance in the process, so the consumed-flag cache is
     * common to all rows.
     */
    companion object {
        // 本地保存一份缓存，跟全局的保持一致
        private var consumedFlags = mutableMapOf<String, Int>()

        // 首次读取持久化标记后，立即将其标记为已消费
        private fun isFirstConsumed(): Boolean {
            // The flag is kept per user id, so each signed-in user has a separate first-time
            // state.
            val key = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
            var value = consumedFlags[key]
            // This branch runs only when the current user has no cached value. For a new user, it
            // reads "0", caches 0, writes "1", and the call returns false. Later calls in the same
            // process hit the cached 0 and also return false. After a restart, the stored "1"
            // makes the call return true.
            if (value == null) {
                val keyWithPrefix = "live_attention_first_consumed_$key"
                // A missing or non-numeric stored string counts as 0.
                value = MMKV.defaultMMKV().decodeString(keyWithPrefix, 0.toString())?.toIntOrNull() ?: 0
                // Clearing the map keeps only the current user. Switching user and back forces a
                // fresh read, which then sees the persisted "1".
                consumedFlags.clear()
                consumedFlags[key] = value

                MMKV.defaultMMKV().encode(keyWithPrefix, 1.toString())
            }
            return value == 1
        }

        /**
         * Returns the text unchanged. The subtitle passes through here before it is shown.
         */
        private fun tagSubtitle(value: String): String {
            return value
        }

        /**
         * Returns the text unchanged, like tagSubtitle.
         */
        private fun tagTitle(value: String): String {
            return value
        }
    }

    private val followedAnchors = ArrayList<LiveStreamInfo>()
    private val hotAnchors = ArrayList<LiveHotAnchor>()

    /**
     * The intent is handed unchanged to OnlineAnchorCarousel when hot anchors are bound.
     */
    private var intent: String = ""
    // 有多少主播在线
    private var onlineCount: Int = 0
    private var carousel: OnlineAnchorCarousel? = null

    /**
     * Reads a float dimension resource, resolving references, as the screen fraction given to the
     * hot section.
     */
    private val hotPercentage by lazy {
        context.resources.run {
            TypedValue().apply {
                getValue(DimenResIds.live_hot_and_follow_percentage, this, true)
            }.float
        }
    }

    private val hotAnchorHeadSize by lazy {
        context.resources.run {
            getDimensionPixelSize(DimenResIds.live_hot_anchor_head_size)
        }
    }

    /**
     * Half of the hot section width plus one head size. For example, a 1080 px screen, a fraction
     * of 0.5 and a 100 px head give (540 + 100) / 2 = 320.
     */
    private val hotTranslateX by lazy {
        (WindowUtil.getScreenWidth(context) * hotPercentage + hotAnchorHeadSize) / 2
    }

    /**
     * Given to the inner anchor adapter as "ctx_data_provider", so its items can look up this
     * row's extras by key.
     */
    private val contextDataProvider: (String) -> Any? = {
        getExtra(it)
    }

    private fun hasFollowedLive(): Boolean {
        return followedAnchors.any { it.is_followed && it.is_opened == 1 }
    }

    private fun hasNotFollowed(): Boolean {
        return followedAnchors.any { !it.is_followed }
    }

    private fun hasFollowedAnchor(): Boolean {
        return followedAnchors.any { it.is_followed }
    }

    private fun hasFollowedNotLive(): Boolean {
        return followedAnchors.any { it.is_followed && it.is_opened != 1 }
    }

    /**
     * Null when the extra is missing; bindBottomSplitLine treats null as not homepage.
     */
    private fun getHomepageFlag(): Int? {
        return getExtra(Property.is_homepage_flag.name) as Int?
    }

    private fun bindFollowSection(holder: ItemViewHolder, position: Int) {
        val titleView = holder.findViewById<TextView>(LivestreamViewIds.title_view)
        val title = tagTitle(if (hasFollowedAnchor()) {
            ResourceUtils.getString(LiveStreamStringIds.attention_or_recommend_item_1)
        } else {
            ResourceUtils.getString(LiveStreamStringIds.follows_txt)
        })
        titleView.text = title

        val subTitleView = holder.findViewById<TextView>(LivestreamViewIds.sub_title_view)
        // With followed anchors, the subtitle shows online status: three online gives "3个主播在线",
        // and no followed live anchor gives the no-anchor-online text. Without followed anchors, a
        // prompt string is used.
        val subTitle = tagSubtitle(if (hasFollowedAnchor()) {
            if (hasFollowedLive()) {
                "$onlineCount" + "个主播在线"
            } else {
                "暂无主播在线"
            }
        } else {
            ResourceUtils.getString(LiveStreamStringIds.attention_or_recommend_item_2)
        })
        subTitleView.text = subTitle

        holder.findViewById<TextView>(LivestreamViewIds.see_all_btn_view).setOnClickListener {
            reportClickSeeMyAllAnchors(hasNotFollowed(), hasFollowedLive(), hasFollowedNotLive())
            // The tab depends on the first-consumed flag. Tab 0 opens only when the flag reads
            // true and a followed anchor is live; every other case opens tab 1.
            if (isFirstConsumed()) {
                // 有开播点击展示开播
                if (hasFollowedLive()) {
                    OpenSDK.peekInstance().handle(context as Activity,
                            "${context.resources.getString(LiveStreamStringIds.app_page_scheme)}://live_my_follow?tab_index=0")
                } else {
                    OpenSDK.peekInstance().handle(context as Activity,
                            "${context.resources.getString(LiveStreamStringIds.app_page_scheme)}://live_my_follow?tab_index=1")
                }
            } else {
                OpenSDK.peekInstance().handle(context as Activity,
                        "${context.resources.getString(LiveStreamStringIds.app_page_scheme)}://live_my_follow?tab_index=1")
            }
        }

        val anchorListView = holder.findViewById<RecyclerView>(LivestreamViewIds.anchor_list_view)!!
        // The adapter is built once per RecyclerView. A recycled view that already has one only
        // gets its objects replaced.
        if (anchorListView.adapter == null) {
            anchorListView.layoutManager = LinearLayoutManager(anchorListView.context, RecyclerView.HORIZONTAL, false)
            anchorListView.addItemDecoration(SpaceItemDecoration(0,  anchorListView.context.resources.getDimensionPixelSize(DimenResIds.D3)))

            val followAnchorListAdapter = ObjectAdapter(anchorListView.context)
            followAnchorListAdapter.putExtras(mapOf<String, Any>("ctx_data_provider" to contextDataProvider))

            // When a child item posts this event, its index and payload string are wrapped as a
            // NamedValue payload on this row. The payload form of bindView then hands them back to
            // the inner adapter. Senders not in the list are ignored.
            followAnchorListAdapter.bus.register("_evt_notify_item_changed", object : EventListener2 {
                override fun onEvent(sender: Any?, name: String?, data: Any?) {
                    val pos = followAnchorListAdapter.items.indexOf(sender)
                    if (pos >= 0) {
                        val payload = (data as? String) ?: ""
                        this@LiveFollowOrRecommendItem.notifyItemChanged(NamedValue("payload_anchor_list_item_changed", pos, payload))
                    }
                }
            })

            followAnchorListAdapter.clearItems()
            followAnchorListAdapter.addObjects(followedAnchors)

            anchorListView.adapter = followAnchorListAdapter
        } else {
            (anchorListView.adapter as? ObjectAdapter)?.apply {
                replaceObjects(followedAnchors)
            }
        }

        // The group holding the anchor list is hidden when there are no followed anchors.
        holder.findViewById<Group>(LivestreamViewIds.anchor_list_group_view).visibility = if (followedAnchors.isEmpty()) View.GONE else View.VISIBLE

        bindOnlineTitle(holder, position)
        bindBottomSplitLine(holder, position)

        // Exposure is reported only for a non-empty list. The anchors are sent as their report
        // strings joined by "$".
        if (followedAnchors.isNotEmpty()) {
            reportRecommendOrFollowModuleExpose(Module.my_follows_outside, hasNotFollowed(), hasFollowedLive(), hasFollowedLive())
            reportRecommendOrFollowAnchorListExpose(Module.my_follows_outside, followedAnchors.joinToString("$") { it.reportString })
        }
    }

    private fun bindBottomSplitLine(holder: ItemViewHolder, position: Int) {
        val isHomepage = getHomepageFlag()
        // The line shows only when the homepage flag is exactly 0 and at least one anchor is
        // followed.
        holder.findViewById<View>(LivestreamViewIds.bottom_split_line_view).visibility = if (isHomepage == null || isHomepage != 0 || followedAnchors.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return LayoutIds.listitem_live_follow_or_recommend_anchor_list
    }

    private fun bindHotSection(holder: ItemViewHolder, position: Int) {
        holder.findViewById<Guideline>(LivestreamViewIds.follow_anchor_group_left_guide_line_view)!!.run {
            // With no hot anchors, the guideline moves to 0 and the hot section collapses.
            setGuidelinePercent(if (hotAnchors.isEmpty()) 0f else hotPercentage)
        }

        // Stops the carousel from an earlier bind before the same views are set up again.
        carousel?.cancel()
        // For a single anchor no carousel is made. The first view is reset to full size, no offset
        // and full opacity, so no transform from an earlier carousel remains, and the second view
        // is hidden.
        if (hotAnchors.size == 1) {
            holder.findViewById<View>(LivestreamViewIds.first_online_anchor_view)!!.apply {
                visibility = View.VISIBLE
                scaleX = 1f
                scaleY = 1f
                translationX = 0f
                alpha = 1f
                OnlineAnchorCarousel.bindAnchor(hotAnchors.first(), intent, this)
            }

            holder.findViewById<View>(LivestreamViewIds.second_online_anchor_view)!!.apply {
                visibility = View.GONE
            }
        } else if (hotAnchors.size > 1) {
            val translateX = hotTranslateX
            carousel = OnlineAnchorCarousel(translateX,
                    holder.findViewById<View>(LivestreamViewIds.first_online_anchor_view)!!.apply {
                        visibility = View.VISIBLE
                    },
                    holder.findViewById<View>(LivestreamViewIds.second_online_anchor_view)!!.apply {
                        visibility = View.VISIBLE
                    },
                    hotAnchors,
                    intent).apply {
                showNext()
            }
        }

        bindOnlineTitle(holder, position)

    }

    /**
     * Called from both section binds, so it always uses the current state of both lists.
     */
    private fun bindOnlineTitle(holder: ItemViewHolder, position: Int) {

        // The online title, the anchor views and the separators show only when both lists are
        // non-empty; the second anchor view also needs a second hot anchor, so the GONE that
        // the hot-section bind gives it for a single anchor stays.
        val visibility = if (hotAnchors.isNotEmpty() && followedAnchors.isNotEmpty()) View.VISIBLE else View.GONE

        holder.findViewById<View>(LivestreamViewIds.see_online_title_view).apply {
            this.visibility = visibility
        }

        holder.findViewById<View>(LivestreamViewIds.first_online_anchor_view).apply {
            this.visibility = visibility
        }

        holder.findViewById<View>(LivestreamViewIds.second_online_anchor_view).apply {
            this.visibility = if (hotAnchors.size > 1) visibility else View.GONE
        }

        holder.findViewById<View>(LivestreamViewIds.see_online_status_view).apply {
            this.visibility = visibility
        }

        holder.findViewById<View>(LivestreamViewIds.vertical_split_line_view).apply {
            this.visibility = visibility
        }

    }

    /**
     * Report info is set after the whole list is copied, so each anchor gets its index plus flags
     * computed over the full new list.
     */
    fun setFollowedAnchors(anchors: List<LiveStreamInfo>, onlineCount: Int) {
        this.onlineCount = onlineCount
        followedAnchors.clear()
        followedAnchors.addAll(anchors)
        followedAnchors.forEachIndexed { index, liveStreamInfo ->
            liveStreamInfo.initReportInfo(Module.my_follows_outside.name, index, hasNotFollowed(), hasFollowedLive(), hasFollowedNotLive())
        }
        // Only the follow section is rebound, through the payload path of bindView.
        notifyItemChanged(NamedItem("payload_anchor_list_changed"))
    }

    fun setHotAnchors(anchors: List<LiveHotAnchor>, intent: String) {
        this.intent = intent
        hotAnchors.clear()
        // At most five hot anchors are kept: eight give the first five, three give all three, and
        // an empty list stays empty.
        hotAnchors.addAll(anchors.subList(0, Math.min(5, anchors.size)))
        notifyItemChanged(NamedItem("payload_hot_list_changed"))
    }

    /**
     * The hot section is bound first; the follow section then sets the shared online views again.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        bindHotSection(viewHolder, position)
        bindFollowSection(viewHolder, position)
    }

    /**
     * Notifies the inner anchor adapter at position with the payload string. Nothing happens if
     * the list has no ObjectAdapter yet.
     */
    private fun notifyAnchorItemChanged(holder: ItemViewHolder, index: Int, position: Int, payload: String) {
        val anchorListView = holder.findViewById<RecyclerView>(LivestreamViewIds.anchor_list_view)
        (anchorListView.adapter as? ObjectAdapter)?.apply {
            notifyItemChanged(position, payload)
        }
    }

    /**
     * Payload entries that are not NamedItem, or have an unknown name, are skipped. A non-null
     * empty list rebinds nothing. Without payloads, the base class handles the bind.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads != null) {
            payloads.forEach {
                if (it is NamedItem) {
                    when(it.name) {
                        "payload_hot_list_changed" -> bindHotSection(holder, position)
                        "payload_anchor_list_changed" -> bindFollowSection(holder, position)
                        "payload_anchor_list_item_changed" -> {
                            // Only a NamedValue carries the item index and payload text, so a
                            // plain NamedItem with this name does nothing.
                            if (it is NamedValue) {
                                notifyAnchorItemChanged(holder, position, it.code, it.value)
                            }
                        }
                    }
                }
            }
        } else {
            super.bindView(holder, position, payloads)
        }
    }
}
