/*
 * Shows a paged list of users as a recycler adapter node. Each row has an avatar, a badge picked
 * by type, a description, a nickname, counts and a follow button. Pages arrive through updateList,
 * which replaces or extends the shared infoList; FansAdapter reads its row count straight from
 * that list, and FollowCallback writes follow status back into it by position. Tapping a row opens
 * that user's page, and tapping the follow button sends a follow or unfollow request, with a
 * confirmation dialog before unfollowing. Every click also logs a trace event whose id depends on
 * isSelfPage.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.pointmall.ColorRes2
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.core.extension.setVisibleOrInvisible
import com.tencent.wegame.core.state.SourceRegistrar
import com.tencent.wegame.core.util.StringUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.FollowPersonInfo
import com.tencent.wegame.individual.protocol.FollowPersonParam
import com.tencent.wegame.individual.protocol.FollowPersonProtocol
import com.tencent.wegame.individual.protocol.InfoList
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerAdapterNode
import app.service2.ServiceLocator
import com.google.gson.Gson
import retrofit2.Call
import java.util.Properties

/**
 * Serves both as the adapter node and as the source registrar handed to the loader. The setters
 * should run before rows are clicked, because click handling reads userId, myUserId and isSelfPage
 * at that moment.
 */
class FansListFragment : RecyclerAdapterNode(), SourceRegistrar {
    /**
     * Used only in trace events. When it is null, both row-click and follow events are skipped.
     */
    internal var userId: String? = null
    /**
     * Compared with each row's tgpid to hide the follow button, and sent as the first id in follow
     * requests. When it is null, trace events are skipped.
     */
    internal var myUserId: String? = null
    internal var isSelfPage: Boolean = false
    internal var pageIndex: Int = 0

    /**
     * The single backing list for this node. getItemCount and FollowCallback both index it by
     * adapter position, so positions must match the order in which rows were added.
     */
    internal var infoList = ArrayList<InfoList>()

    fun setMyUserId(myUserId: String?) {
        this.myUserId = myUserId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setSelfPage(isSelfPage: Boolean) {
        this.isSelfPage = isSelfPage
    }

    /**
     * With clear true the list is replaced; with clear false the new rows are appended. For
     * example, 10 rows plus an appended page of 10 gives 20. The whole list is then handed to
     * replaceItems.
     */
    fun updateList(data_list_: ArrayList<InfoList>, clear: Boolean) {
        if (clear) this.infoList.clear()
        this.infoList.addAll(data_list_)

        adapter.replaceItems(this.infoList)
    }

    /**
     * Page size of 10, visible within the module. It is not read by this class's own methods.
     */
    internal val pageSize = 10

    /**
     * Created with this node, but not bound until buildAdapter runs.
     */
    private val loader = FansPageLoader(this)

    private val adapter: BaseRecyclerAdapter<InfoList, PlaceholderViewHolder> = FansAdapter()

    /**
     * Binds the loader as a side effect, so each call to buildAdapter binds it again before
     * returning the same adapter instance.
     */
    override fun buildAdapter(): RecyclerView.Adapter<*> {
        loader.bindSource(this)
        return adapter
    }

    /**
     * True only while the adapter reports no rows, for example before the first page has loaded.
     */
    fun performCreate(): Boolean {
        return adapter.itemCount == 0
    }

    override fun onAttached() {
        super.onAttached()

        // Installed on attach, so row taps do nothing until onAttached has run. A null tgpid opens
        // the page with "0".
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<InfoList> {
            override fun onItemClick(position: Int, itemData: InfoList) {
                PageNavigator.openAfterLogin(context, itemData.tgpid ?: "0")

                // The two branches differ only in the event id. In each, the event is sent only
                // when userId, the row's tgpid and myUserId are all non-null. Context is cast to
                // Activity, so the node must be hosted in one.
                if (isSelfPage) {
                    if (userId != null && itemData.tgpid != null && myUserId != null) {
                        ServiceLocator.get(ReportServiceProtocol::class.java)
                                .traceEvent(context as Activity, "16004005", Properties().apply {
                                    put("userId", userId)
                                    put("otherUserId", itemData.tgpid)
                                    put("myUserId", myUserId)
                                })
                    }
                } else {
                    if (userId != null && itemData.tgpid != null && myUserId != null) {
                        ServiceLocator.get(ReportServiceProtocol::class.java)
                                .traceEvent(context as Activity, "16005005", Properties().apply {
                                    put("userId", userId)
                                    put("otherUserId", itemData.tgpid)
                                    put("myUserId", myUserId)
                                })
                    }
                }
            }
        })
    }

    /**
     * Inner class, so it reads the outer node's context, ids and infoList directly.
     */
    inner class FansAdapter : BaseRecyclerAdapter<InfoList, PlaceholderViewHolder>() {

        /**
         * Built from the node's context on first use and then reused for every row the adapter
         * inflates.
         */
        val layoutInflater by lazy {
            LayoutInflater.from(this@FansListFragment.context)
        }

        override fun getItemCount(): Int {
            return this@FansListFragment.infoList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val itemView = layoutInflater.inflate(IndividualLayoutIds.item_fans_list, parent, false)

            return PlaceholderViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val itemView = holder?.itemView ?: return
            val data = getItem(position)

            // A null picurl is passed as an empty string, with the default head icon as
            // placeholder.
            RequestManager.with(this@FansListFragment.context as Activity)
                    .load(data.picurl ?: "")
                    .placeholder(DrawableRes2.default_head_icon)
                    .transform(ImageTransform(this@FansListFragment.context))
                    .into(itemView.findViewById<View>(ViewIds.head_view) as RoundedImageView)

            // Each branch sets the badge visibility explicitly, so a recycled row never keeps the
            // previous user's badge. Type 1 shows icon_vip, 2 icon_gamer, 4 icon_penguin and 5
            // icon_developer. Any other value, including 3, hides it with
            // setVisibleOrInvisible(false).
            when (data.type) {
                1 -> {
                    itemView.findViewById<View>(ViewIds.icon_vip).setVisibleOrInvisible(true)
                    (itemView.findViewById<View>(ViewIds.icon_vip) as ImageView).setImageResource(DrawableRes2.icon_vip)
                }
                2 -> {
                    itemView.findViewById<View>(ViewIds.icon_vip).setVisibleOrInvisible(true)
                    (itemView.findViewById<View>(ViewIds.icon_vip) as ImageView).setImageResource(DrawableRes2.icon_gamer)
                }
                4 -> {
                    itemView.findViewById<View>(ViewIds.icon_vip).setVisibleOrInvisible(true)
                    (itemView.findViewById<View>(ViewIds.icon_vip) as ImageView).setImageResource(DrawableRes2.icon_penguin)
                }
                5 -> {
                    itemView.findViewById<View>(ViewIds.icon_vip).setVisibleOrInvisible(true)
                    (itemView.findViewById<View>(ViewIds.icon_vip) as ImageView).setImageResource(DrawableRes2.icon_developer)
                }
                else -> {
                    itemView.findViewById<View>(ViewIds.icon_vip).setVisibleOrInvisible(false)
                }
            }

            // vdesc wins over sign. With vdesc "" and sign "hi", the row shows "hi". With both
            // null or empty, the text view is hidden with setVisibleOrGone(false).
            if (data.vdesc != null && "" != data.vdesc) {
                (itemView.findViewById<View>(ViewIds.tv_desc) as TextView).text = data.vdesc
                itemView.findViewById<View>(ViewIds.tv_desc).setVisibleOrGone(true)
            } else if (data.sign != null && "" != data.sign) {
                itemView.findViewById<View>(ViewIds.tv_desc).setVisibleOrGone(true)
                (itemView.findViewById<View>(ViewIds.tv_desc) as TextView).text = data.sign
            } else {
                itemView.findViewById<View>(ViewIds.tv_desc).setVisibleOrGone(false)
            }

            (itemView.findViewById<View>(ViewIds.tv_nick) as TextView).text = data.nick

            //0:男 1:女
            if (data.gender == 0) {
                (itemView.findViewById<View>(ViewIds.icon_sexy) as ImageView).setImageResource(DrawableRes2.icon_boy)
            } else {
                (itemView.findViewById<View>(ViewIds.icon_sexy) as ImageView).setImageResource(DrawableRes2.icon_girl)
            }

            (itemView.findViewById<View>(ViewIds.icon_sexy) as ImageView).visibility = View.GONE

            (itemView.findViewById<View>(ViewIds.levelView) as TextView).text = "Lv." + data.level

            (itemView.findViewById<View>(ViewIds.levelView) as TextView).visibility = View.GONE

            (itemView.findViewById<View>(ViewIds.num_watch) as TextView).text = data.watch_num.toString()

            data.fans_num
            // Counts below 10000 are shown raw with a trailing space, so 9999 becomes "9999 ".
            // From 10000 up, the count goes to formatWanCount in a Chinese locale and to
            // formatShortCount otherwise.
            if (data.fans_num.toInt() < 10000) {
                (itemView.findViewById<View>(ViewIds.num_fans) as TextView).text = data.fans_num.toString() + " "
            } else {
                if (StringUtils.isChineseLocale()) {
                    (itemView.findViewById<View>(ViewIds.num_fans) as TextView).text = StringUtils.formatWanCount(data.fans_num.toLong())
                } else {
                    (itemView.findViewById<View>(ViewIds.num_fans) as TextView).text = StringUtils.formatShortCount(data.fans_num.toLong())
                }
            }

            (itemView.findViewById<View>(ViewIds.num_moment) as TextView).text = "" + data.sended_feeds_num

            (itemView.findViewById<View>(ViewIds.follow_btn_layout) as RelativeLayout).setOnClickListener(FollowClickListener(data, position))

            // Status 1 shows the followed text in colour C5, and any other status shows the follow
            // text in C7. The click listener set just above is rebuilt on every bind, so it
            // captures this row's current data and position.
            if (data.status == 1) {
                (itemView.findViewById<View>(ViewIds.tv_follow) as TextView).text = ResourceUtils.getString(ResourceIds.followed_txt)
                (itemView.findViewById<View>(ViewIds.tv_follow) as TextView).setTextColor(this@FansListFragment.context.resources.getColor(ColorRes2.C5))
            } else {
                (itemView.findViewById<View>(ViewIds.tv_follow) as TextView).text = ResourceUtils.getString(ResourceIds.follows_txt)
                (itemView.findViewById<View>(ViewIds.tv_follow) as TextView).setTextColor(this@FansListFragment.context.resources.getColor(ColorRes2.C7))
            }

            // Hides the follow button on the viewer's own row. Every other row shows it again, so a
            // recycled row that once held the viewer does not stay hidden.
            if (this@FansListFragment.myUserId == data.tgpid) {
                itemView.findViewById<View>(ViewIds.tv_follow).setVisibleOrGone(false)
            } else {
                itemView.findViewById<View>(ViewIds.tv_follow).setVisibleOrGone(true)
            }

        }

        /**
         * Reports the click, then sends the follow request. Action 2 is reported as follow "0" and
         * any other action as "1". The trace event needs both of the node's ids and the target id
         * to be non-null, but the request is sent either way.
         */
        private fun followUser(userId: String?, action: Int, groupID: Int, ordinal: Int) {
            if (this@FansListFragment.isSelfPage) {
                if (this@FansListFragment.userId != null && userId != null && this@FansListFragment.myUserId != null) {
                    ServiceLocator.get(ReportServiceProtocol::class.java)
                            .traceEvent(this@FansListFragment.context as Activity, "16004006", Properties().apply {
                                put("follow", if (action == 2) "0" else "1")
                                put("userId", this@FansListFragment.userId)
                                put("otherUserId", userId)
                                put("myUserId", this@FansListFragment.myUserId)
                            })
                }
            } else {
                if (this@FansListFragment.userId != null && userId != null && this@FansListFragment.myUserId != null) {
                    ServiceLocator.get(ReportServiceProtocol::class.java)
                            .traceEvent(this@FansListFragment.context as Activity, "16005006", Properties().apply {
                                put("follow", if (action == 2) "0" else "1")
                                put("userId", this@FansListFragment.userId)
                                put("otherUserId", userId)
                                put("myUserId", this@FansListFragment.myUserId)
                            })
                }
            }


            // The route is resolved and a protocol instance created on every call.
            val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2)
                    .create(FollowPersonProtocol::class.java)

            // Both ids are parsed to Long, and a null or non-numeric id becomes 0. For example,
            // "123" gives 123L and "abc" gives 0L. The action and group id pass through unchanged,
            // and the last field is always 1.
            val param = FollowPersonParam(
                    this@FansListFragment.myUserId?.toLongOrNull() ?: 0L,
                    userId?.toLongOrNull() ?: 0L,
                    action,
                    groupID,
                    1
            )

            // The parameters are sent as a single JSON string argument to query.
            val paramStr = Gson().toJson(param)

            val call = protocol.query(paramStr)

            // NetworkOnly sends the request straight to the network. The cache key is built from
            // the request with an empty suffix. call!! throws if query returned null.
            CacheHttp.enqueue(
                    call!!,
                    CachePolicy.NetworkOnly,
                    FollowCallback(action, ordinal),
                    FollowPersonInfo::class.java,
                    CacheHttp.buildCacheKey(call.request(), "")
            )
        }

        /**
         * Keeps the action and the row position captured at click time, so the result is applied
         * to that position in infoList.
         */
        private inner class FollowCallback internal constructor(private val action: Int, private val ordinal: Int) : ResultCallback<FollowPersonInfo> {
            override fun onSuccess(call: Call<FollowPersonInfo>, response: FollowPersonInfo) {
                // A missing data object or any result other than 1 counts as failure. The toast
                // uses center_fragment_1 for a follow (action 1) and center_fragment_2 otherwise,
                // followed by the server errmsg.
                if (response.data == null || 1 != response.result) {
                    if (1 == action) {
                        ToastUtil.showToast(ResourceUtils.getString(ResourceIds.center_fragment_1) + response.data?.errmsg)
                    } else {
                        ToastUtil.showToast(ResourceUtils.getString(ResourceIds.center_fragment_2) + response.data?.errmsg)
                    }

                } else {

                    if (1 == response.result) {
                        if (1 == action) {
                            // Guards against infoList having shrunk before the response arrived,
                            // for example after updateList cleared it. A follow sets status to 1,
                            // and any other action sets it to 0.
                            if (ordinal < this@FansListFragment.infoList.size) {
                                this@FansListFragment.infoList[ordinal].status = 1
                            }
                        } else {
                            if (ordinal < this@FansListFragment.infoList.size) {
                                this@FansListFragment.infoList[ordinal].status = 0
                            }
                        }
                    }

                    // Rebinding the row refreshes the follow text and colour, and it also rebuilds
                    // the click listener with the new status.
                    notifyItemChanged(ordinal)
                }
            }

            /**
             * On a network or parse failure the same action-based message is shown, but without
             * errmsg.
             */
            override fun onFailure(call: Call<FollowPersonInfo>, errorCode: Int, msg: String, t: Throwable) {
                if (1 == action) {
                    ToastUtil.showToast(ResourceUtils.getString(ResourceIds.center_fragment_1))
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(ResourceIds.center_fragment_2))
                }
            }
        }

        /**
         * Status 0 follows at once with action 1 and group 0. Status 1 asks for confirmation
         * first, and only the positive button sends action 2. Any other status does nothing.
         */
        private inner class FollowClickListener internal constructor(private val info: InfoList, private val ordinal: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                if (info.status == 0) {
                    followUser(info.tgpid, 1, 0, ordinal)
                } else if (info.status == 1) {
                    // The dialog is built on the node's context each time the button is clicked.
                    val builder = AlertDialogBuilder.create(this@FansListFragment.context)
                    builder.setMessage(ResourceUtils.getString(ResourceIds.center_fragment))
                    builder.setPositiveButton(ResourceUtils.getString(ResourceIds.ok), object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            followUser(info.tgpid, 2, 0, ordinal)
                        }
                    })
                    // Cancel only closes the dialog, leaving status and row unchanged.
                    builder.setNegativeButton(ResourceUtils.getString(ResourceIds.common_cancel), DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    })
                    builder.show()
                }
            }
        }
    }
}
