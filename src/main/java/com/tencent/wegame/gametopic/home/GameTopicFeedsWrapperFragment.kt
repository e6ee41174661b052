/*
 * Hosts one topic feed tab: a header list, which cannot be dragged, shows the tab's tags as live
 * labels, and below it a child container holds a feeds fragment built for the selected tag.
 * Fragment arguments flow into the header adapter's extras, while header items send context data
 * back through the "_evt_set_context_data" bus event into a local extras map, where refresh reads
 * the tag id. refresh runs once the layout is inflated and again on pull-down; each time it
 * expands the header and replaces the child fragment. A selected uri queues a "switchLabel" action
 * that runs only once the context data marks labels as switchable. setPlayerProvider must be
 * called before any child fragment attaches, because onAttachFragment passes the provider on.
 */
package com.tencent.wegame.gametopic.home

import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.service2.ServiceLocator
import com.tencent.gpframework.common.ALog
import app.adapter.core.ExtraSource
import app.adapter.core.ItemAdapter
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.gametopic.GameTopicIds
import com.tencent.wegame.gametopic.GametopicLayout
import com.tencent.wegame.gametopic.Property
import com.tencent.wegame.gametopic.protocol.TopicFeedsTabBean
import com.tencent.wegame.gametopic.protocol.TopicTag
import com.tencent.wegame.service.business.FeedsServiceProtocol
import com.tencent.wegame.service.business.LiveLabelListener as LiveLabelHeaderInterface
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.PlayerProviderRegistrar
import com.tencent.wegame.service.business.VideoPlayerProvider
import com.tencent.wegame.service.business.bean.LiveLabel

open class GameTopicFeedsWrapperFragment : DSSmartLoadFragment(), ExtraSource, OnUriSelectedListener,
    PlayerProviderRegistrar {
    companion object

    /**
     * The log tag joins the class name, game id, topic id and tab id argument; it is lazy, so the
     * arguments are read at the first log call.
     */
    protected val logger: ALog.ALogger by lazy {
        return@lazy ALog.ALogger(
            "gametopic",
            "${javaClass.simpleName}|$gameId|$topicId|${Property.tab_id.let { arguments?.getString(it.name) }}"
        )
    }

    // 维护筛选项头部
    private var tagHeaderContainerView: AppBarLayout? = null

    private val tabBean by lazy {
        arguments?.getParcelable<TopicFeedsTabBean>(Property.tab_bean.name)
            ?: TopicFeedsTabBean()
    }

    /**
     * Accepts the game id argument as a Long or as a numeric String; a missing argument, another
     * type or an unparsable string gives 0. For example "123" gives 123L and "abc" gives 0L.
     */
    private val gameId by lazy {
        return@lazy arguments?.get(Property.game_id.name)?.let {
            when (it) {
                is Long -> it
                is String -> it.toLongOrNull()
                else -> null
            }
        } ?: 0L
    }
    private val topicId by lazy {
        return@lazy arguments?.getString(Property.topic_id.name) ?: ""
    }

    private val topicTitle: String by lazy {
        return@lazy arguments?.getString(Property.topic_title.name) ?: ""
    }

    /**
     * Set in bindTagHeader from the label item that the live stream service creates; the
     * switch-label action reads it, so that action must not run before the layout is inflated.
     */
    private lateinit var labelHeader: LiveLabelHeaderInterface
    /**
     * Holds the "switchLabel" action until its canRun check passes; it is tried when a uri is
     * selected and again when context data arrives.
     */
    private val pendingActions = PendingActionQueue()

    override fun getLayoutResId(): Int {
        return GametopicLayout.fragment_gametopic_feeds_wrapper
    }

    /**
     * Hands the stored player provider to each child that accepts one; livePlayerProvider is
     * lateinit, so a child attaching before setPlayerProvider throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        if (childFragment is PlayerProviderRegistrar) {
            childFragment.setPlayerProvider(livePlayerProvider)
        }
    }

    override fun onLayoutInflated(layoutView: View?) {
        super.onLayoutInflated(layoutView)
        // The header must be bound before refresh so that expandTagHeader finds the container
        // view.
        bindTagHeader(layoutView)
        refresh()
    }

    /**
     * 绑定tag头部
     */
    private fun bindTagHeader(layoutView: View?) {
        // Both header views are required; the !! makes a layout without them fail here.
        tagHeaderContainerView =
            layoutView!!.findViewById<AppBarLayout>(GameTopicIds.tag_header_container_view)!!
        val tagHeaderView =
            layoutView.findViewById<RecyclerView>(GameTopicIds.tag_header_list_view)!!
        val context = tagHeaderView.context
        val layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        tagHeaderView.layoutManager = layoutManager
        val adapter = ItemAdapter(context!!)
        // Copies every fragment argument into the adapter extras, so header items can read the
        // same keys the fragment was created with.
        arguments?.apply {
            keySet()?.forEach { key ->
                adapter.putExtra(key, (get(key)))
            }
        }
        // Header items send context data here; it goes both to the adapter and to this fragment's
        // extras, where refresh reads tag_id, and a can_switch_label of true retries any queued
        // switch.
        adapter.bus.register("_evt_set_context_data") { sender, tag, payload ->
            val map = payload as Map<String, Any?>
            adapter.putExtras(map)
            storeExtras(map)
            if (map[Property.can_switch_label.name] == true) {
                pendingActions.runIfReady("switchLabel")
            }
        }
        // Only a sender still in the adapter's items gets a partial rebind with the payload; any
        // other sender is ignored.
        adapter.bus.register("_evt_notify_item_changed") { sender, tag, payload ->
            val index = adapter.items.indexOf(sender)
            if (index >= 0) {
                adapter.notifyItemChanged(index, payload)
            }
        }
        adapter.bus.register("_evt_pull_down_to_refresh") { _, _, _ ->
            refresh()
        }
        val labelItem = ServiceLocator.get<LiveStreamServiceProtocol>(LiveStreamServiceProtocol::class.java)
            .createLabelItem(context)
        // The service's item is cast to the label listener interface; it serves both as the only
        // header row and as the handle for loading and checking labels.
        labelHeader = labelItem as LiveLabelHeaderInterface
        adapter.addItem(labelItem)
        tagHeaderView.adapter = adapter
        // 禁止拖动标签头部
        (tagHeaderContainerView!!.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarLayout.Behavior().apply {
                setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return false
                    }
                })
            }
        // Each tag id becomes a string, the same form in which refresh compares tag ids.
        labelHeader.onLabelsLoaded(tabBean.tags.map {
            LiveLabel().apply {
                id = "${it.id}"
                name = it.name
            }
        })
    }

    /**
     * Expands the header, picks the tag whose id text equals the stored tag_id extra, and swaps in
     * a new feeds fragment for that tag.
     */
    fun refresh() {
        expandTagHeader()
        val tagId = getExtra2<Any>(Property.tag_id.name)
        // Falls back to the last tag when no id matches or no tag_id is stored; an empty tag list
        // makes last() throw NoSuchElementException. With tags 1, 2 and 3, a tag_id of "2" selects
        // tag 2 and a tag_id of "9" selects tag 3.
        val currentTag = tabBean.tags.firstOrNull { "${it.id}" == tagId } ?: tabBean.tags.last()
        replaceContentFragment(buildContentFragment(currentTag))
    }

    /**
     * Holds the context data from header events; unlike the adapter extras, it starts empty and
     * does not include the arguments.
     */
    private val extras = mutableMapOf<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getExtra2(key: String?): T? {
        if (key == null) {
            return null
        }
        return extras[key] as T?
    }

    protected fun storeExtras(map: Map<String, Any?>) {
        extras.putAll(map)
    }

    /**
     * Allowing state loss lets the swap happen after state is saved; a null fragment or a failing
     * transaction is caught and only printed, so the old content stays.
     */
    private fun replaceContentFragment(fragment: Fragment?) {
        logger.debug("[replaceContentFragment] fragment=$fragment")
        try {
            childFragmentManager.beginTransaction()
                .replace(GameTopicIds._feeds_fragment_container_, fragment!!)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Serialises the tab extra, and a two-entry filter list of the tab's base tag and the current
     * tag's base (null when there is no tag), through the event dispatcher's JSON conversion, then
     * asks the feeds service for the fragment.
     */
    private fun buildContentFragment(currentTag: TopicTag?): Fragment? {

        val extra = tabBean.extra

        val extraJsonText = CoreContext.getEventDispatcher().toJson(extra)

        val filterListTxt = listOf(tabBean.toTopicTagBase(), currentTag?.toTopicTagBase())
            .map { CoreContext.getEventDispatcher().toJson(it) }

        logger.debug("[buildContentFragment] [0] gameId=$gameId, topicId=$topicId, tabTitle=${tabBean.name}")
        logger.debug("[buildContentFragment] [1] extraJsonText=$extraJsonText")
        logger.debug("[buildContentFragment] [2] filterListText=$filterListTxt")

        return ServiceLocator.get<FeedsServiceProtocol>(FeedsServiceProtocol::class.java)
            .getTopicFeedsFragment(
                gameId, topicId, topicTitle, extraJsonText, filterListTxt
            )
    }

    /**
     * 展开标签头部
     */
    private fun expandTagHeader() {
        tagHeaderContainerView?.setExpanded(true)
    }

    /**
     * 匹配超链处理action
     */
    override fun onUriSelected(uri: Uri) {
        // Registers the action and tries it at once; if labels cannot be switched yet, it waits
        // until context data sets can_switch_label to true.
        pendingActions.register("switchLabel", createSwitchLabelAction(uri))
        pendingActions.runIfReady("switchLabel")
    }

    private fun createSwitchLabelAction(uri: Uri): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {

            private val logTag = "handleUri|switchLabel"

            override fun canRun(): Boolean {
                // 仅在允许切换标签时执行
                val result = getExtra2<Boolean>(Property.can_switch_label.name) == true
                logger.debug("[$logTag] [checkCondition] result=$result")
                return result
            }

            override fun run() {
                // A missing tag_id parameter does nothing, and an empty one reaches the error log;
                // a known label only expands the header, without changing the stored tag or
                // reloading content.
                uri.getQueryParameter(Property.tag_id.name)?.let { queryParameter ->
                    queryParameter.takeIf { it.isNotEmpty() }
                        ?.let {
                            val tagId = it
                            if (labelHeader.containsLabel(tagId)) {
                                logger.debug("[$logTag] [run] tagId=$tagId found in tagHeader, done to switch to the tag and about to expand tag header")
                                expandTagHeader()
                            } else {
                                logger.debug("[$logTag] [run] tagId=$tagId not found in tagHeader, do nothing")
                            }
                        } ?: let {
                        logger.error("[$logTag] [run] invalid query-param[${Property.tag_id.name}], do nothing. uri=$uri")
                    }
                }
            }
        }
    }

    /**
     * Kept for children that attach later; see onAttachFragment.
     */
    private lateinit var livePlayerProvider: VideoPlayerProvider
    override fun setPlayerProvider(livePlayerProvider: VideoPlayerProvider) {
        this.livePlayerProvider = livePlayerProvider
    }
}
