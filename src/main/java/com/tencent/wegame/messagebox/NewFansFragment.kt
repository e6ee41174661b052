/*
 * Shows a paged list of a user's new followers in a recycler view. FansListLoader receives an
 * offset string and queries the profile endpoint with a cache-then-network call. It hands each
 * non-empty page to addFansList, which resets or extends the shared fansList and pushes it into
 * FansAdapter. The adapter takes its row count straight from fansList and binds one follower per
 * row. Call setUserId before loading: a null id is sent as 0, and click tracing runs only when an
 * id is set.
 */
package com.tencent.wegame.messagebox

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerAdapterNode
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.extension.setVisibleOrInvisible
import com.tencent.wegame.core.state.ResourceHolder
import com.tencent.wegame.core.state.SourceRegistrar
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import retrofit2.Call
import java.util.Properties

class NewFansFragment : RecyclerAdapterNode(), SourceRegistrar {

    private var userId: String? = null

    /**
     * Holds every loaded page in order; FansAdapter.getItemCount reads its size and replaceItems
     * receives it whole, so both must stay in step.
     */
    private val fansList: ArrayList<InfoList> = ArrayList()

    private val listLoader = FansListLoader(this)
    private val adapter = FansAdapter(this)

    /**
     * Binds the loader to this node through bindSource before handing out the adapter, so the
     * loader and the adapter are connected on the same call.
     */
    override fun buildAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        listLoader.bindSource(this)
        return adapter
    }

    // True while the adapter holds no items.
    fun performCreate(): Boolean {
        return adapter.itemCount == 0
    }

    override fun onAttached() {
        super.onAttached()
        // A click traces an event only when both userId and the item's user_scheme are set, but
        // always opens the user's page after login, with "0" standing in for a null uid.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<InfoList> {
            override fun onItemClick(position: Int, item: InfoList) {
                userId?.let { userId ->
                    if (item.user_scheme != null) {
                        val currentActivity = activity
                        val properties = Properties()
                        properties["userId"] = userId
                        properties["scheme"] = item.user_scheme
                        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(currentActivity, "08006002", properties)
                    }
                }
                PageNavigator.openAfterLogin(context, item.uid ?: "0")
            }
        })
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * With fromHead the old rows are dropped first, so a first page replaces rather than appends;
     * e.g. 20 rows held plus a page of 20 gives 40, or 20 when fromHead is true.
     */
    internal fun addFansList(data_list_: ArrayList<InfoList>, fromHead: Boolean) {
        if (fromHead) {
            fansList.clear()
        }

        fansList.addAll(data_list_)

        adapter.replaceItems(fansList)

    }

    /**
     * Keeps no list of its own for counting: getItemCount reads the fragment's fansList directly.
     */
    class FansAdapter(private val fragment: NewFansFragment) : BaseRecyclerAdapter<InfoList, PlaceholderViewHolder>() {

        /**
         * Created on first use from the fragment's context, so the fragment must be attached by
         * the time the first row is created.
         */
        val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(fragment.context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            return PlaceholderViewHolder(layoutInflater.inflate(MessageBoxLayouts.item_newfans_list, parent, false))
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            if (holder == null) {
                return
            }

            val holderView = holder.itemView ?: return

            val data = getItem(position)
            // The fragment's context is cast to Activity for the image request; a null faceurl
            // becomes an empty string, and the default head icon is used as the placeholder.
            RequestManager.with(fragment.context as Activity).load(data.faceurl ?: "")
                    .placeholder(DrawableResources.default_head_icon)
                    .transform(ImageTransform(fragment.context))
                    .into(holderView.findViewById<RoundedImageView>(MessageBoxIds.head_view))
            // Every branch sets the badge's visibility, so a recycled row that showed a badge
            // doesn't keep it; types 1, 2, 4 and 5 get an icon, and any other value, 3 included,
            // hides it.
            when (data.type) {
                1 // vip
                -> {
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setVisibleOrInvisible(true)
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setImageResource(DrawableResources.icon_vip)
                }
                2 // 游戏达人
                -> {
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setVisibleOrInvisible(true)
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setImageResource(DrawableResources.icon_gamer)
                }
                4 // 企鹅达人
                -> {
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setVisibleOrInvisible(true)
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setImageResource(DrawableResources.icon_penguin)
                }
                5 // 游戏开发者
                -> {
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setVisibleOrInvisible(true)
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setImageResource(DrawableResources.icon_developer)
                }
                else -> {
                    holderView.findViewById<ImageView>(MessageBoxIds.icon_vip).setVisibleOrInvisible(false)
                }
            }
            holderView.findViewById<TextView>(MessageBoxIds.tv_nick).text = data.nick
            // Prefixes the level, e.g. level 12 shows as "Lv.12".
            holderView.findViewById<TextView>(MessageBoxIds.levelView).text = "Lv." + data.level
            // The relative time is computed from the item's timestamp against the server-supplied
            // nowstamp, not the device clock.
            holderView.findViewById<TextView>(MessageBoxIds.tv_time).text = TimeFormatter.formatRelativeTime(data.timestamp, data.nowstamp)
            // Only gender 0 gets the boy icon; every other value, including unknown codes, gets
            // the girl icon.
            if (data.gender == 0) {
                holderView.findViewById<ImageView>(MessageBoxIds.icon_sexy).setImageResource(DrawableResources.icon_boy)
            } else {
                holderView.findViewById<ImageView>(MessageBoxIds.icon_sexy).setImageResource(DrawableResources.icon_girl)
            }
        }

        override fun getItemCount(): Int {
            return fragment.fansList.size
        }
    }

    /**
     * The String value held here is the next page offset, as a string.
     */
    class FansListLoader(private val fragment: NewFansFragment) : ResourceHolder<String>() {

        /**
         * A null offset becomes 0, meaning the first page; the cache key is derived from the built
         * request, so each uid and offset pair is cached separately.
         */
        override fun onLoaded(data: String?) {
            val param = FansListParam()
            param.uid = fragment.userId?.toLong() ?: 0L
            param.offset = data?.toInt() ?: 0
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(NewFansListProtocol::class.java).query(param)
            val request = call.request()
            CacheHttp.cacheThen(call, CachePolicy.CacheThenNetwork, FansListCallback(), NewFansListInfo::class.java,
                    CacheHttp.buildCacheKey(request, ""))
        }

        internal inner class FansListCallback : ResultCallback<NewFansListInfo> {
            override fun onSuccess(call: Call<NewFansListInfo>, response: NewFansListInfo) {
                if (0 == response.result) {
                    // For a non-empty page, e.g. is_end 0 and next_offset 20, update marks success
                    // with more pages, and "20" is stored as the offset for the next load.
                    if (response.info_list != null && response.info_list!!.size > 0) {
                        var isFromHead = false
                        // A null value means no offset has been stored yet, so this page is
                        // treated as the first and replaces the old rows.
                        if (null == value) {
                            isFromHead = true
                        }

                        fragment.addFansList(response.info_list!!, isFromHead)

                        // More pages follow while is_end is 0.
                        update(true, 0 == response.is_end, response.next_offset.toString())
                    } else {
                        // An empty or null page still counts as success, but it leaves the rows
                        // untouched and passes no more flag and no offset.
                        update(true, null, null)
                    }
                } else {
                   // A non-zero result code is reported as failure, the same as a transport error.
                   update(false, null, null)
                }
            }

            override fun onFailure(call: Call<NewFansListInfo>, code: Int, msg: String, t: Throwable) {
                // Transport failures leave fansList unchanged and only report failure.
                update(false, null, null)
            }
        }
    }
}
