/*
 * Shows a user's title list as a configured list fragment whose rows are built by a factory on the
 * global binder registry, with TitleListDataSource fetching the data. onDataLoaded takes the
 * chosen index and the displayable title beans from the load result's nextKey. Bus handlers set up
 * in initViews then change the list in place: filtering by game, folding hidden titles, switching
 * edit mode, moving the selection and sending wear requests through requestSetTitle. The editing
 * flag, chosenTitleIndex and titleItems are shared between the loader callback, the factory and
 * these handlers.
 */
package com.tencent.wegame.individual

import android.os.Bundle
import android.view.View
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.individual.bean.GameTabBean
import com.tencent.wegame.individual.bean.TitleBean
import com.tencent.wegame.individual.bean.TitleEmptyBean
import com.tencent.wegame.individual.bean.TitleExpandedBean
import com.tencent.wegame.individual.bean.TitleHeadBean
import com.tencent.wegame.individual.bean.TitlePlatformDescBean
import com.tencent.wegame.individual.item.EmptyTitleItem
import com.tencent.wegame.individual.item.GameTabItem
import com.tencent.wegame.individual.item.PlatformDescItem
import com.tencent.wegame.individual.item.ExpandableTitleItem as TitleExpandedItem
import com.tencent.wegame.individual.item.TitleHeadItem
import com.tencent.wegame.individual.item.TitleItem
import com.tencent.wegame.individual.protocol.GameTitleListProtocol
import com.tencent.wegame.individual.protocol.GamerTitleListInfo
import com.tencent.wegame.individual.protocol.GamerTitleListParam
import com.tencent.wegame.individual.protocol.SetTitleInfo
import com.tencent.wegame.individual.protocol.SetTitleParam
import com.tencent.wegame.individual.protocol.SetTitleProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.adapter.data.ItemFactory
import app.adapter.core.ExtraSource
import view.registry.ViewBinderRegistry
import retrofit2.Call

class UserTitleFragment : BaseCenterFragment() {
    /**
     * Read by the row factory only when a row is created; rows that already exist get the new
     * value through changeEditState instead.
     */
    private var editing = false
    /**
     * Adapter position of the currently chosen title row, or -1 when none is known; chooseTitle
     * uses it to clear the old row.
     */
    private var chosenTitleIndex = -1
    /**
     * Last hideTitle payload: first is true to expand and false to collapse, second is the adapter
     * position of the expander row.
     */
    private var hideState: Pair<Boolean, Int>? = null
    private var gameFilter: String? = null
    private val titles = ArrayList<TitleBean>()
    /**
     * Titles that the game filter draws from when it rebuilds rows; only onDataLoaded replaces it,
     * so filtering never changes this list.
     */
    var titleItems: MutableList<GamerTitleListInfo.TitleItemBean> = ArrayList()
        private set

    /**
     * nextKey is expected to be a Triple of chosen index, full list and displayable list; any
     * other type fails the cast. For example, Triple(3, all, shown) sets chosenTitleIndex to 3 and
     * titleItems to shown.
     */
    override fun onDataLoaded(clearData: Boolean, hasMore: Boolean, from: Int, offset: String?, data: DataLoader.LoadResult?) {
        super.onDataLoaded(clearData, hasMore, from, offset, data)
        if (data?.nextKey != null) {
            val list = data.nextKey as Triple<Int, MutableList<GamerTitleListInfo.TitleItemBean>, MutableList<GamerTitleListInfo.TitleItemBean>>
            // A negative index from a load keeps the previous selection instead of clearing it.
            if (list.first!! >= 0) {
                chosenTitleIndex = list.first!!
            }
            //这部分是原始全量数据，不参与UI显示
            val allItems = list.second
            //参与大列表显示的部分，被折叠的部分在这里
            this.titleItems = list.third!!
        }
    }

    /**
     * Needs a Boolean under "isGuest" in extra, because every title row casts it. The returned
     * bundle carries extra as the loader params, so the same values reach
     * TitleListDataSource.load.
     */
    fun createDsBundle(extra: Bundle): Bundle {
        // Keyed on the TitleBean class, so every subtype shares this one factory. Bean types with
        // no branch produce null.
        ViewBinderRegistry.getInstance().registerFactory(TitleBean::class.java, ItemFactory<TitleBean> { context, data ->
            when (data) {
                is TitleHeadBean -> TitleHeadItem(context, data, editing, extra["isGuest"] as Boolean, 1)
                is TitlePlatformDescBean -> PlatformDescItem(context, data, extra["isGuest"] as Boolean)
                is GamerTitleListInfo.TitleItemBean -> TitleItem(context, data, editing, extra["isGuest"] as Boolean)
                is GameTabBean -> GameTabItem(context, data)
                is TitleEmptyBean -> EmptyTitleItem(context)
                is TitleExpandedBean -> TitleExpandedItem(context, data, editing)
                else -> null
            }
        })
        val dsBuild = DSFragmentConfig.Builder(DSListHolder.args)
        dsBuild.setLoaderClazz(TitleListDataSource::class.java)
        dsBuild.setParams(extra)
        dsBuild.setAutoLoadMore(true)
        // No class is set for the hit-bottom view.
        dsBuild.setHitBottomClazz(null)
        return dsBuild.build().toBundle()
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // Handlers are registered only when both the adapter and its bus exist.
        adapter?.bus?.let {
            //按游戏筛选事件
            it.register("switchTab") { _, _, value ->
                gameFilter = value as String
                // Removes every game-title row, then appends the matching beans from titleItems at
                // the end of the list, in titleItems order.
                if (gameFilter != null) {
                    // Walks backward so each removal shifts only positions that have already been
                    // visited.
                    for (i in adapter.items.size - 1 downTo 0) {
                        if (adapter.getObject(i) is GamerTitleListInfo.TitleItemBean) {
                            if ((adapter.getObject(i) as GamerTitleListInfo.TitleItemBean).is_gameitem == 1) {
                                adapter.removeItem(i)
                            }
                        }
                    }
                    for (i in 0 until titleItems.size) {
                        val bean = titleItems[i]
                        // The all-games label string re-adds every bean; any other value keeps
                        // only beans whose game_name equals it.
                        if (gameFilter == ResourceUtils.getString(R.string.user_title_fragment) || bean.game_name == gameFilter) {
                            adapter.addObject(bean)
                        }
                    }
                }
            }
            //隐藏称号事件
            it.register("hideTitle") { _, _, value ->
                hideState = value as Pair<Boolean, Int>
                // Only flags change here: rows marked is_hideList get is_hide 1 on collapse and 0
                // on expand. No rows are added or removed, so positions stay valid.
                if (hideState != null) {
                    if (!hideState!!.first) { //收起：隐藏所有需隐藏的称号
                        // The expander is looked up by the position in the payload, so that
                        // position must be inside the current item list.
                        if (adapter.items[hideState!!.second] is TitleExpandedItem) {
                            (adapter.items[hideState!!.second] as TitleExpandedItem).setExpanded(false)
                        }
                        for (item in adapter.items) {
                            if (item is TitleItem) {
                                if (item.data.is_hideList == 1) {
                                    item.data.is_hide = 1
                                }
                            }
                        }
                    } else {
                        if (adapter.items[hideState!!.second] is TitleExpandedItem) {
                            (adapter.items[hideState!!.second] as TitleExpandedItem).setExpanded(true)
                        }
                        for (item in adapter.items) {
                            if (item is TitleItem) {
                                if (item.data.is_hideList == 1) {
                                    item.data.is_hide = 0
                                }
                            }
                        }
                    }
                    // A full refresh is needed because only bean fields changed, which the adapter
                    // cannot detect by itself.
                    adapter?.notifyDataSetChanged()
                }
            }
            //是否是编辑状态变化，改变编辑开关状态
            it.register("changeEditState") { _, _, value ->
                editing = value as Boolean
                var hasTitle = false
                var scanDone = false
                // Every title row gets the new edit state, and expander rows are hidden for as
                // long as editing is on.
                for (i in adapter.items.indices) {
                    if (adapter.items[i] is TitleItem) {
                        val item = adapter.items[i] as TitleItem
                        item.changeEditState(editing)
                        // hasTitle is set by the first lit non-game title; scanning for it stops at
                        // the first lit game title, while every row still gets the new edit state.
                        if (!scanDone && !hasTitle && item.data.is_lighted == 1 && item.data.is_gameitem == 0) {
                            hasTitle = true
                        } else if (item.data.is_lighted == 1 && item.data.is_gameitem == 1) {
                            scanDone = true
                        }
                    }
                    if (adapter.items[i] is TitleExpandedItem) {
                        (adapter.items[i] as TitleExpandedItem).setHidden(editing)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
            //选择称号了，修改选中状态
            it.register("chooseTitle") { _, _, value ->
                val lastChosenIndex = chosenTitleIndex
                val titlePair = value as Pair<Int, GamerTitleListInfo.TitleItemBean>
                chosenTitleIndex = titlePair.first
                // A -1 on either side skips that row, so the first choice clears nothing.
                if (lastChosenIndex != -1) {
                    if (adapter?.items!![lastChosenIndex] is TitleItem) {
                        (adapter?.items!![lastChosenIndex] as TitleItem).data.is_choosed = 0
                    }
                }
                if (chosenTitleIndex != -1) {
                    if (adapter?.items!![chosenTitleIndex] is TitleItem) {
                        (adapter?.items!![chosenTitleIndex] as TitleItem).data.is_choosed = 1
                    }
                }
                // The header row is expected at position 0; otherwise no preview is set.
                if (adapter?.items!![0] is TitleHeadItem) {
                    (adapter?.items!![0] as TitleHeadItem).data.preview_title = titlePair.second
                }
                adapter?.notifyDataSetChanged()
            }
            //佩戴/取消佩戴称号
            it.register("wearTitle") { _, _, value ->
                val wearPair = value as Pair<Int, Int>
                // The payload's first value is the on/off operation and the second is the title
                // id.
                requestSetTitle(wearPair.first, wearPair.second)
            }
        }
    }

    /**
     * The isOn value is sent unchanged as op_type. A toast picks between two messages: one for 0
     * and one for any other value.
     */
    private fun requestSetTitle(isOn: Int, id: Int) {
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(SetTitleProtocol::class.java)
        val p = SetTitleParam()
        p.title_id = id
        p.op_type = isOn
        val call = api.query(p)
        val resultCallback = object : ResultCallback<SetTitleInfo> {
            override fun onFailure(call: Call<SetTitleInfo>, code: Int, msg: String, t: Throwable) {
                // A missing network gets its own message before the operation-specific one is
                // chosen.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
                } else {
                    if (isOn == 0) {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.game_title_fragment))
                    } else {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.game_title_fragment_1))
                    }
                }
            }

            override fun onSuccess(call: Call<SetTitleInfo>, response: SetTitleInfo) {
                // Only result 0 counts as success and is published as an identity change with the
                // id and isOn. Any other result gets the same toasts as a failed call.
                if (response.result == 0) {
                    TopicBus.getInstance().publish("EVENT_IDENTITY_CHANGE", mapOf("id" to id, "isOn" to isOn))
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
                    } else {
                        if (isOn == 0) {
                            ToastUtil.showToast(ResourceUtils.getString(R.string.game_title_fragment))
                        } else {
                            ToastUtil.showToast(ResourceUtils.getString(R.string.game_title_fragment_1))
                        }
                    }
                }
            }
        }
        val request = call.request()
        // NetworkOnly means no cached response is used. The cache key is built from the request
        // with an empty suffix.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, resultCallback, SetTitleInfo::class.java, CacheHttp.buildCacheKey(request, ""))
    }

    /**
     * Sends each load as one title-list request for the user given in the params.
     * TitleListCallback receives this source, so the public fields are open to it.
     */
    class TitleListDataSource : DataLoader {
        val titles: MutableList<TitleBean> = ArrayList()
        val items: MutableList<GamerTitleListInfo.TitleItemBean> = ArrayList()
        val gameItems: MutableList<GamerTitleListInfo.TitleItemBean> = ArrayList()
        var response: GamerTitleListInfo.TitleListInfoData? = null
        var data: GamerTitleListInfo.TitleListInfoData? = null
        var filterMode = -1
        /** The platform titles' page (plat_list) of the last refresh. */
        var platData: GamerTitleListInfo.TitleListInfoData? = null
        /** 2: no title worn (the placeholder row is chosen), 3: a title is worn. */
        var tabType = 0

        override fun load(params: ExtraSource, clearData: Boolean, hasMore: Boolean, offset: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
            // Reads the "myUserId" extra that was passed through createDsBundle's params.
            val userId = params.getExtra2<String>("myUserId")
            val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameTitleListProtocol::class.java)
            val p = GamerTitleListParam()
            // A user id that is not numeric is sent as 0.
            p.dstid = userId.toIntOrNull() ?: 0
            // Start is always "0" and game_id always 0, so the offset and hasMore arguments do not
            // change the request.
            p.start = "0"
            p.game_id = 0
            val call = api.query(p)
            // clearData and the user id go along with the list callback, which gets the load's
            // result.
            val listCallback = TitleListCallback(this, callback, clearData, userId)
            val request = call.request()
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, listCallback, GamerTitleListInfo::class.java, CacheHttp.buildCacheKey(request, ""))
        }
    }
}
