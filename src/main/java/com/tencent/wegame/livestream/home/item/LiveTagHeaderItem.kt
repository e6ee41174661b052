/*
 * Shows a header with two horizontal rows: live labels, and the hero sub-labels of the selected
 * label. Labels arrive through onLabelsLoaded, which restores the selection from the tag_id
 * context extra or falls back to the last label. containsLabel switches the selection when asked
 * from outside, and hero clicks switch it through the inner click handler. Every switch ends in
 * onFilterChanged, which writes tag_id into the context data and starts a pull-down refresh.
 * Scroll targets recorded during a switch are used and cleared by the next bind of each row.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.tencent.gpframework.common.ALog
import app.adapter.core.AdapterItem
import app.adapter.core.ItemAdapter
import app.adapter.core.ItemViewHolder
import app.adapter.data.ObjectAdapter
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dslist.NamedItem
import com.tencent.wegame.dslist.NamedValue
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.dslist.setContextData
import com.tencent.wegame.dslist.setContextValue
import com.tencent.wegame.dslist.setPullDownToRefresh
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.SpaceItemDecoration
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.service.business.LiveLabelListener
import com.tencent.wegame.service.business.bean.LiveHeroLabel
import com.tencent.wegame.service.business.bean.LiveLabel

/**
 * Keeps labels, heroLabels and selectedLabel consistent with each other, because both rows are
 * rebuilt from these lists on every full bind.
 */
class LiveTagHeaderItem(context: Context)
    : AdapterItem(context), LiveLabelListener {

    // 待滚动到的直播tab标签位置
    private var pendingLabelScrollPosition: Int? = null

    // 待滚动到的游戏英雄标签位置
    private var pendingHeroScrollPosition: Int? = null

    /**
     * Lazy, so the tab name and tab id extras are read at the first log call rather than at
     * construction.
     */
    private val logger by lazy {
        ALog.ALogger(
                "live",
                "${getExtra(Property.tab_fragment_name.name) as String?}|${getExtra<Any?>(Property.tab_id.name)}|LiveLabel"
        )
    }

    // 是否是最近一次请求手动触发的刷新
    internal var skipNextRefresh: Boolean = false

    override fun getLayoutId(): Int = R.layout.listitem_live_tag_header_ex

    override fun onLabelsLoaded(labels: List<LiveLabel>) {
        // 有带new标记的直播tab需要强行刷新，直播tab标签发生变化时也需要刷新
        val hasNewFlagLabel = labels.find { it.hasNewFlag } != null
        // The early return leaves the selection, the hero list and the can_switch_label context
        // value untouched.
        if (!hasNewFlagLabel && equalsWithMismatches(labels, this.labels)) return

        this.labels.clear()
        this.labels.addAll(labels)
        // Cleared so selectedLabel never points into the old list; it stays null if the new list
        // is empty.
        selectedLabel = null

        // Refilled below only when some label ends up selected, so an empty input leaves both
        // lists empty.
        this.heroLabels.clear()

        // 当前选中的标签
        val lastSelectedLabelId = getExtra(Property.tag_id.name) as String?
        val oldSelectedLabel = this.labels.find { label ->
            label.heroLabelList.find { hero ->
                hero.id == lastSelectedLabelId
            }?.apply { selected = true } != null || label.id == lastSelectedLabelId
        }

        // The search matches a label by its own id or by a hero id, and marks the matching hero
        // selected as a side effect. For example, with tag_id "h2" found under label B, label B
        // and hero h2 are both selected.
        if (oldSelectedLabel != null) {
            // 如果之前选择过某个标签，这里看看是在新的标签列表中是否存在，如果存在的话直接选中它
            oldSelectedLabel.selected = true
            this.selectedLabel = oldSelectedLabel
            // 如果有标签已选中，则跟着一起刷新对应的hero标签列表
            this.heroLabels.clear()
            this.heroLabels.addAll(oldSelectedLabel.heroLabelList)
        } else {
            // 如果之前选择过某个标签，这里的却没有，则选中新标签列表中的最后一个
            this.labels.lastOrNull()?.let { lastLabel ->
                lastLabel.selected = true
                // The last hero is also selected, so newSelectedLabelId prefers the hero id over
                // the label id when that label has heroes.
                lastLabel.heroLabelList.lastOrNull()?.selected = true
                this.selectedLabel = lastLabel

                this.heroLabels.clear()
                this.heroLabels.addAll(lastLabel.heroLabelList)

                // 标签列表中没有之前选中的标签，这里记录日志并更新选中的标签ID
                val newSelectedLabel = lastLabel.heroLabelList.find { it.selected }
                val newSelectedLabelId = newSelectedLabel?.id ?: lastLabel.id
                logger.warn("[setLabels] lastSelectedLabelId=$lastSelectedLabelId missing, newSelectedLabelId=$newSelectedLabelId")
                // Writing the fallback id back keeps the tag_id extra in line with the selection
                // shown on screen.
                setContextValue(Property.tag_id.name, newSelectedLabelId)
            }
        }

        // 每个标签下如果没有选中的Hero，则默认选中最后一个Hero项
        this.labels.forEach { label ->
            if (label.heroLabelList.none { it.selected }) {
                // Labels with an empty hero list are skipped, because lastOrNull gives null.
                label.heroLabelList.lastOrNull()?.selected = true
            }
        }

        // Requests a rebind with no payload, so both rows are rebuilt from the updated lists.
        notifyItemChanged()

        // 此时才可以触发请求直播列表的操作
        setContextValue(Property.can_switch_label.name, true)
    }

    /**
     * Full bind with no payload; it rebuilds the label row and then the hero row.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // bind tag_list_view
        bindFilterTagList(viewHolder, position)
        // bind hero list
        bindHeroTagList(viewHolder, position)
    }

    /**
     * Returns true when the id is already current or was found and switched to, and false when no
     * label or hero has that id, with nothing changed. For example, with labels [A, B] and hero
     * "h1" at index 2 of B, the switch leaves the pending positions at 1 and 2.
     */
    override fun containsLabel(newLabelId: String): Boolean {
        // 比较切换标签前后的标签选项ID，如果一致则不切换
        val oldLabelId = getExtra(Property.tag_id.name) as String?
        if (oldLabelId == newLabelId) return true

        // 如果全晒列表中没有包含新ID的过滤项，则忽略
        val newSelectedLabel = labels.find {
            it.heroLabelList.find { hero ->
                hero.id == newLabelId
            } != null ||
                    it.id == newLabelId
        }

        if (newSelectedLabel == null) {
            return false
        }

        // 完成全晒过滤项的数据更新
        labels.forEachIndexed { index, label ->
            val selected = label == newSelectedLabel
            // Read by bindFilterTagList, which scrolls the label row there once.
            if (selected) pendingLabelScrollPosition = index
            label.selected = selected
        }
        newSelectedLabel.heroLabelList.forEachIndexed { index, hero ->
            val selected = hero.id == newLabelId
            // Read by bindHeroTagList in the same way; it stays unset when the id matched a label
            // rather than a hero.
            if (selected) pendingHeroScrollPosition = index
            hero.selected = selected
        }

        selectedLabel = newSelectedLabel
        heroLabels.clear()
        heroLabels.addAll(newSelectedLabel.heroLabelList)

        notifyItemChanged()

        // 切换标签选项
        onFilterChanged(newLabelId)

        return true
    }

    /**
     * Puts tag_id and a one-shot flag into the context data, then starts a refresh.
     */
    internal fun onFilterChanged(labelId: String?) {
        logger.debug("[onFilterChanged] labelId=$labelId, about to pull down to refresh")
        // 刷新直播tab内容
        setContextData(mapOf(
                Property.tag_id.name to labelId,
                "disable_req_live_labels_provider" to {
                    // Returns true on the first call after onFilterChanged and false afterwards,
                    // because each call resets the flag.
                    val skip = skipNextRefresh
                    skipNextRefresh = false
                    skip
                }
        ))
        // Set before setPullDownToRefresh, so the refresh started here sees true on its first
        // query.
        skipNextRefresh = true
        setPullDownToRefresh(false)
    }

    /**
     * Given to both child adapters as ctx_data_provider, so child items can read this item's
     * extras.
     */
    private val dataProvider: (String) -> Any? = {
        getExtra(it)
    }

    private fun bindFilterTagList(viewHolder: ItemViewHolder, position: Int) {
        val tagListView = viewHolder.findViewById<RecyclerView>(R.id.filter_tag_list_view)!!
        // The adapter and decoration are created only once per view; later binds only replace the
        // objects, so decorations do not pile up.
        if (tagListView.adapter == null) {
            tagListView.layoutManager = LinearLayoutManager(tagListView.context, RecyclerView.HORIZONTAL, false)
            val labelItemGap = tagListView.context.resources.getDimensionPixelSize(R.dimen.live_filter_tag_item_gap_real)
            tagListView.addItemDecoration(SpaceItemDecoration(0, labelItemGap))

            val adapter = ObjectAdapter(tagListView.context)
            adapter.putExtras(mapOf("ctx_data_provider" to dataProvider))
            val clickHandler = labelClickHandlerFactory(adapter)
            adapter.setClickListener(clickHandler)
            adapter.clearItems()
            adapter.addObjects(labels)
            tagListView.adapter = adapter
        } else {
            (tagListView.adapter as? ObjectAdapter)?.replaceObjects(labels)
        }
        // Scrolls once for a pending switch, then clears the position so later binds keep the
        // user's scroll position.
        this.pendingLabelScrollPosition?.let {
            (tagListView.layoutManager as? LinearLayoutManager)?.scrollToPosition(it)
            pendingLabelScrollPosition = null
        }
    }

    private val heroClickHandlerFactory = LabelClickHandlerFactory()

    /**
     * Creates one hero click handler for each adapter, so the handler can walk that adapter's
     * items to clear the old selection.
     */
    private inner class LabelClickHandlerFactory : (ItemAdapter) -> (item: AdapterItem, position: Int) -> Boolean {
        override fun invoke(adapter: ItemAdapter): (AdapterItem, Int) -> Boolean {
            return HeroLabelClickHandler(adapter)
        }

        private inner class HeroLabelClickHandler(
                private val adapter: ItemAdapter
        ) : (AdapterItem, Int) -> Boolean {
            override fun invoke(adapterItem: AdapterItem, position: Int): Boolean {
                if (adapterItem is HeroTagItem) {
                    val tagValue = adapterItem.data as LiveHeroLabel

                    // Clicking the hero that is already selected does nothing and reports the
                    // click as not handled.
                    if (tagValue.selected) return false

                    // If more than one hero was selected, all are cleared, but only the last index
                    // is kept for the partial refresh.
                    var oldSelectedIndex: Int? = null
                    // 清除之前已选中标签的选中状态
                    adapter.items.forEachIndexed { index, it ->
                        if (it is HeroTagItem &&
                                (it.data as LiveHeroLabel).selected) {
                            oldSelectedIndex = index
                            (it.data as LiveHeroLabel).selected = false
                        }
                    }
                    // 选中标签状态
                    tagValue.selected = true

                    selectedLabel?.let {
                        // 上报点击事件
                        reportLiveTabHeroLabelClick(
                                it.tabId, it.id, it.name,
                                tagValue.id, tagValue.name, tagValue.desc)
                    }

                    // The old and new positions are sent as payloads, which bindView(holder,
                    // position, payloads) routes to refreshHeroTagItem, so only those two hero
                    // cells rebind.
                    oldSelectedIndex?.let {
                        this@LiveTagHeaderItem.notifyItemChanged(
                                NamedValue("payload_hero_list_item_changed", it, "payload_selected_state_changed")
                        )
                    }
                    this@LiveTagHeaderItem.notifyItemChanged(
                            NamedValue("payload_hero_list_item_changed", position, "payload_selected_state_changed")
                    )

                    // 切换过滤项
                    onFilterChanged(tagValue.id)

                    return true
                } else if (adapterItem is GameHeroesHeaderDelegate) {
                    selectedLabel?.let {
                        // 上报点击事件
                        reportLiveTabHeroAllLabelClick(it.tabId, it.id, it.name)
                    }
                }
                return false
            }
        }
    }

    /**
     * These names must match the NamedValue names sent from the click handler, or the payload
     * dispatch ignores them.
     */
    companion object {
        private const val LABEL_PAYLOAD_NAME = "payload_label_list_item_changed"
        private const val HERO_PAYLOAD_NAME = "payload_hero_list_item_changed"
        private const val HERO_PAYLOAD_NAME_TOTAL = "payload_hero_list_changed"
    }

    private val labels = ArrayList<LiveLabel>()
    internal val heroLabels = ArrayList<LiveHeroLabel>()

    // 当前已选中的过滤项
    internal var selectedLabel: LiveLabel? = null

    private val labelClickHandlerFactory = LabelSelectFactory(this)

    /**
     * The gap is sized to fit five tags with four gaps. For example, screen 1080, margin 30 and
     * tag width 150 give (1080 − 60 − 750) / 4 = 67.
     */
    private val heroLabelItemGap by lazy {
        val tagLeftRightMargin = context.resources.getDimensionPixelSize(R.dimen.D3)
        val tagWidth = context.resources.getDimensionPixelSize(R.dimen.live_hero_tag_width)
        // 计算对应的间距：[全屏宽度-两侧边距-所有标签内容宽度]/（标签总个数 - 1）
        ((WindowUtil.getScreenWidth(context) - 2 * tagLeftRightMargin - 5 * tagWidth) / 4).toInt()
    }

    /**
     * With payloads, each NamedItem is dispatched by name and any other payload is ignored. With a
     * null list, the call falls through to the full bind.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        payloads?.forEach {
            when {
                it !is NamedItem -> {}
                it.name == LABEL_PAYLOAD_NAME -> if (it is NamedValue) refreshFilterTagItem(holder, position, it.code, it.value)
                it.name == HERO_PAYLOAD_NAME -> if (it is NamedValue) refreshHeroTagItem(holder, position, it.code, it.value)
                it.name == HERO_PAYLOAD_NAME_TOTAL -> bindHeroTagList(holder, position)
            }
        } ?: super.bindView(holder, position, payloads)
    }

    /**
     * Here code is the index in the inner label adapter and value is passed on as that cell's
     * payload.
     */
    private fun refreshFilterTagItem(holder: ItemViewHolder, position: Int, code: Int, value: String) {
        val tagListView = holder.findViewById<RecyclerView>(R.id.filter_tag_list_view)
        (tagListView.adapter as? ObjectAdapter)?.notifyItemChanged(code, value)
    }

    /**
     * Same as for labels, but on the hero row, with the index and payload set by the hero click
     * handler.
     */
    private fun refreshHeroTagItem(holder: ItemViewHolder, position: Int, code: Int, value: String) {
        val tagListView = holder.findViewById<RecyclerView>(R.id.hero_tag_list_view)
        (tagListView.adapter as? ObjectAdapter)?.notifyItemChanged(code, value)
    }

    private fun bindHeroTagList(holder: ItemViewHolder, position: Int) {
        val tagListView = holder.findViewById<RecyclerView>(R.id.hero_tag_list_view)!!
        // 一次设置全量
        if (tagListView.adapter == null) {
            tagListView.layoutManager = LinearLayoutManager(tagListView.context, RecyclerView.HORIZONTAL, false)
            tagListView.addItemDecoration(SpaceItemDecoration(0, heroLabelItemGap))

            val adapter = ObjectAdapter(tagListView.context)
            adapter.putExtras(mapOf("ctx_data_provider" to dataProvider))
            val clickHandler = heroClickHandlerFactory(adapter)
            adapter.setClickListener(clickHandler)
            adapter.clearItems()
            adapter.addObjects(heroLabels)
            // The header delegate is appended after the heroes only when there are heroes, so an
            // empty hero row stays empty.
            if (heroLabels.isNotEmpty()) {
                adapter.addItem(GameHeroesHeaderDelegate(tagListView.context))
            }
            tagListView.adapter = adapter
        } else {
            (tagListView.adapter as? ObjectAdapter)?.replaceObjects(heroLabels)
            if (heroLabels.isNotEmpty()) {
                (tagListView.adapter as? ObjectAdapter)?.addItem(GameHeroesHeaderDelegate(tagListView.context))
            }
        }
        // Uses the hero index recorded by containsLabel, then clears it.
        this.pendingHeroScrollPosition?.let {
            (tagListView.layoutManager as? LinearLayoutManager)?.scrollToPosition(it)
            pendingHeroScrollPosition = null
        }
    }
}
