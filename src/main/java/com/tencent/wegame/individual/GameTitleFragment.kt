/*
 * Shows a player's titles for one game as a paged list, where the user can switch edit mode,
 * preview a title and send a set-title request. buildListBundle has to run before loading starts:
 * it reads game_id and is_edit, registers the factory that turns TitleBean rows into adapter
 * items, and names TitleDataSource as the loader. TitleDataSource fetches the list and lays it out
 * as header, description, a no-title row, the worn title and then the other titles. On refresh it
 * reports the checked row's index through nextKey, and onDataLoaded stores that index in
 * selectedIndex. The chooseTitle handler uses selectedIndex to move the check mark between rows,
 * and wearTitle sends the set-title request.
 */
package com.tencent.wegame.individual

import android.content.Context
import android.os.Bundle
import android.view.View
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import app.adapter.data.ItemFactory
import app.adapter.event.EventListener2
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.individual.bean.TitleBean
import com.tencent.wegame.individual.bean.TitleEmptyBean
import com.tencent.wegame.individual.bean.TitleHeadBean
import com.tencent.wegame.individual.bean.TitlePlatformDescBean
import com.tencent.wegame.individual.item.EmptyTitleItem
import com.tencent.wegame.individual.item.PlatformDescItem
import com.tencent.wegame.individual.item.TitleHeadItem
import com.tencent.wegame.individual.item.TitleItem
import com.tencent.wegame.individual.protocol.GameTitleListProtocol
import com.tencent.wegame.individual.protocol.GamerTitleListInfo
import com.tencent.wegame.individual.protocol.GamerTitleListParam
import com.tencent.wegame.individual.protocol.SetTitleInfo
import com.tencent.wegame.individual.protocol.SetTitleParam
import com.tencent.wegame.individual.protocol.SetTitleProtocol
import retrofit2.Call
import view.registry.ViewBinderRegistry

/**
 * Holds the edit flag, the checked row index and the game id, all shared between the item factory,
 * the bus handlers and the set-title request.
 */
class GameTitleFragment : BaseCenterFragment() {

    /**
     * Read by the item factory each time it builds an item, so rows created after a
     * changeEditState event pick up the new value.
     */
    private var isEdit = false
    /**
     * Adapter position of the checked row, or -1 when no row is known to be checked.
     */
    private var selectedIndex = -1
    /**
     * Filled by buildListBundle. sendSetTitleRequest needs it to parse as an Int.
     */
    private var gameId = ""

    override fun onDataLoaded(isRefresh: Boolean, isAutoLoader: Boolean, code: Int, msg: String?,
                              result: DataLoader.LoadResult?) {
        super.onDataLoaded(isRefresh, isAutoLoader, code, msg, result)
        // Only a refresh result carries a nextKey, and it is 2 when the no-title row is checked
        // and 3 when the worn title is checked.
        if (result?.nextKey != null) {
            this.selectedIndex = result.nextKey as Int
        }
    }

    /**
     * Must be called before the list loads, because it registers the row factory and builds the
     * config that tells the list which loader to use.
     */
    fun buildListBundle(extra: Bundle): Bundle {
        val edit = extra.get("is_edit")
        // Throws if game_id is missing or is not a String.
        gameId = extra.get("game_id") as String

        // True only when the stored value equals the Int 1. A String "1" or a Boolean true gives
        // false.
        isEdit = (edit == 1) //是否展示编辑页面

        // Maps each TitleBean subtype to its item class. Any other subtype yields a null item.
        ViewBinderRegistry.getInstance().registerFactory(TitleBean::class.java, object : ItemFactory<TitleBean> {
            override fun createItem(context: Context, title: TitleBean): AdapterItem? {
                var item: AdapterItem? = null

                if (title is TitleHeadBean) {
                    item = TitleHeadItem(context, title, isEdit, false, 0)
                } else if (title is TitlePlatformDescBean) {
                    item = PlatformDescItem(context, title, false)
                } else if (title is TitleEmptyBean) {
                    item = EmptyTitleItem(context)
                } else if (title is GamerTitleListInfo.TitleItemBean) {
                    item = TitleItem(context, title, isEdit, false)
                }

                return item
            }
        })

        //配置页面参数
        var builder: DSFragmentConfig.Builder = DSFragmentConfig.Builder(DSListHolder.args)
        builder.setLoaderClazz(TitleDataSource::class.java)
        // Passes the whole extra bundle to the loader, which reads myUserId and game_id from it.
        builder.setParams(extra)
        builder.setAutoLoadMore(true)
        builder.setHitBottomClazz(null)

        return builder.build().toBundle()
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // Nothing is registered when the adapter or its bus is null.
        adapter?.bus?.let {
            //切换编辑状态
            it.register("changeEditState", object : EventListener2 {
                override fun onEvent(source: Any?, tag: String?, data: Any?) {
                    // The event data must be a Boolean, or the cast throws.
                    isEdit = (data as Boolean)

                    //更新所有item编辑状态
                    adapter!!.items.forEach {
                        // Only TitleItem rows follow edit mode. The header item received isEdit
                        // only when it was created.
                        if (it is TitleItem) {
                            it.changeEditState(isEdit)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            })

            //选择称号
            it.register("chooseTitle", object : EventListener2 {
                override fun onEvent(source: Any?, tag: String?, data: Any?) {
                    //点击了itemview，展示预览
                    var index_new = data as Pair<Int, GamerTitleListInfo.TitleItemBean>

                    // Example: after a refresh where a title is worn, selectedIndex is 3. Choosing
                    // the row at position 5 sets row 3's is_choosed to 0, sets row 5's is_choosed
                    // to 1 and sets the header preview to row 5's bean.
                    var index_old = selectedIndex

                    selectedIndex = index_new.first

                    if (index_old != -1) {
                        // Indexing throws if the old position is beyond the current item count.
                        // Rows that are not TitleItem are left unchanged.
                        if (adapter!!.items[index_old] is TitleItem) {
                            (adapter!!.items[index_old] as TitleItem).data.is_choosed = 0
                        }
                    }

                    if (selectedIndex != -1) {
                        if (adapter!!.items[selectedIndex] is TitleItem) {
                            (adapter!!.items[selectedIndex] as TitleItem).data.is_choosed = 1
                        }
                    }

                    // The preview is updated only when position 0 holds the header, which is where
                    // a refresh always places it.
                    if (adapter!!.items[0] is TitleHeadItem)
                        (adapter!!.items[0] as TitleHeadItem).data.preview_title = index_new.second

                    adapter?.notifyDataSetChanged()
                }
            })

            //设置称号
            it.register("wearTitle", object : EventListener2 {
                override fun onEvent(source: Any?, tag: String?, data: Any?) {
                    // The operation type and the title id are passed through unchanged to
                    // sendSetTitleRequest.
                    val optionTitle: Pair<Int, Int> = data as Pair<Int, Int>//第一个表示操作类型，第二个表示titleId

                    sendSetTitleRequest(optionTitle.first, optionTitle.second)
                }
            })

        }
    }

    private fun sendSetTitleRequest(opType: Int, titleId: Int) {
        // Builds a single PROFILE-route call with the operation type, the title id and the numeric
        // game id.
        val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(SetTitleProtocol::class.java).query(SetTitleParam().apply {
            this.title_id = titleId
            this.op_type = opType
            // Throws a NullPointerException when gameId is not a valid Int, for example "abc" or a
            // value above Int range.
            this.game_id = gameId.toIntOrNull()!!
        })

        // Goes to the network only. SetTitleCallback receives the operation type so it knows which
        // action the reply belongs to.
        CacheHttp.enqueue(apiCall, CachePolicy.NetworkOnly, SetTitleCallback(opType), SetTitleInfo::class.java, CacheHttp.buildCacheKey(apiCall.request(), ""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Loads one page of titles per call into a row list that is kept across calls. A refresh
     * rebuilds the list, and a load-more appends to it.
     */
    class TitleDataSource : DataLoader {

        /**
         * Kept between loads: cleared only on refresh and returned whole as items every time.
         */
        val titles: MutableList<TitleBean> = ArrayList()
        /**
         * Set to 2 or 3 on every refresh that gets past the empty case, so a stale value from an
         * earlier load is never reported.
         */
        var chooseIndex = -1//选中的个人称号index

        override fun load(ctx: ExtraSource, pullToRefresh: Boolean, preload: Boolean, arg: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
            // Both casts throw if the extra is missing or not a String.
            val userId = ctx.getExtra2("myUserId") as String
            val game_id = ctx.getExtra2("game_id") as String

            val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameTitleListProtocol::class.java).query(GamerTitleListParam().apply {
                // A non-numeric user id or game id becomes 0 instead of failing.
                this.dstid = userId.toIntOrNull() ?: 0
                // Every request asks for start "0".
                this.start = "0"
                this.game_id = game_id.toLongOrNull() ?: 0
            })

            CacheHttp.enqueue(apiCall, CachePolicy.NetworkOnly, object : ResultCallback<GamerTitleListInfo> {
                override fun onSuccess(call: Call<GamerTitleListInfo>, r: GamerTitleListInfo) {
                    // Treated as a failure unless the server result is 0 and the list is present.
                    // Failures report -1 with a resource message.
                    if (r.result == 0 && r.game_title_list != null) {
                        if (pullToRefresh) {
                            //下拉刷新
                            val escsbean = BackgroundUrlBean(r.game_title_list!!.game_background)
                            // Broadcasts the game background on refresh only, so a load-more never
                            // changes it.
                            org.greenrobot.eventbus.EventBus.getDefault().post(escsbean)

                            titles.clear()

                            //1、添加header
                            val titleHeadBean = TitleHeadBean()
                            // The same bean is used as the header's fallback preview and, further
                            // down, as the no-title row, so the two share one object.
                            val titleItemBean = GamerTitleListInfo.TitleItemBean()

                            titleHeadBean.title_total = r.game_title_list!!.total_num
                            titleHeadBean.set_on_title = r.game_title_list!!.set_on_title
                            titleHeadBean.user_name = r.game_title_list!!.user_name
                            titleHeadBean.user_icon = r.game_title_list!!.user_icon
                            titleHeadBean.light_total = r.game_title_list!!.light_total

                            // The header's id is copied only when the worn title has a non-zero
                            // id.
                            if (titleHeadBean.set_on_title != null && titleHeadBean.set_on_title!!.id != 0)
                                titleHeadBean.id = titleHeadBean.set_on_title!!.id

                            if (r.game_title_list!!.set_on_title != null)
                                titleHeadBean.preview_title = r.game_title_list!!.set_on_title
                            else
                                titleHeadBean.preview_title = titleItemBean

                            titles.add(titleHeadBean)

                            //2、添加称号平台描述
                            if ((r.game_title_list!!.title_info == null || r.game_title_list!!.title_info!!.size <= 0) && r.game_title_list!!.set_on_title == null) {
                                //3、添加提示
                                val titleItemBean = TitleEmptyBean()

                                titles.add(titleItemBean)

                                val result = DataLoader.LoadResult()
                                result.pageKey = ""
                                result.hasMore = false
                                result.items = titles
                                callback.onResult(0, "", result)
                                return
                            } else if (r.game_title_list!!.title_info != null && r.game_title_list!!.title_info!!.size > 0) {//有战区称号
                                val titleItemBean = TitlePlatformDescBean()
                                // Names the description after the first title's game, plus the
                                // fixed suffix.
                                titleItemBean.name = r.game_title_list!!.title_info!![0].game_name + "专属称号"
                                titleItemBean.detail = ResourceUtils.getString(ResourceIds.game_title_fragment_2)
                                titleItemBean.rule_title = r.game_title_list!!.common_title
                                titleItemBean.rule_desc = r.game_title_list!!.common_content
                                titles.add(titleItemBean)
                            } else if (r.game_title_list!!.set_on_title != null) {//只有个人称号
                                val titleItemBean = TitlePlatformDescBean()
                                titleItemBean.name = r.game_title_list!!.set_on_title!!.game_name + "专属称号"
                                titleItemBean.detail = ResourceUtils.getString(ResourceIds.game_title_fragment_2)
                                titleItemBean.rule_title = r.game_title_list!!.common_title
                                titleItemBean.rule_desc = r.game_title_list!!.common_content
                                titles.add(titleItemBean)
                            }

                            //4、添加没佩戴称号的item
                            titleItemBean.is_emptyitem = 1
                            //没有设置个人游戏称号时,去掉称号,默认勾选免戴称号
                            if (r.game_title_list!!.set_on_title == null) {
                                titleItemBean.is_choosed = 1
                                chooseIndex = 2
                            }
                            titles.add(titleItemBean)

                            //5、添加佩戴称号
                            if (r.game_title_list!!.set_on_title != null) {
                                val titleItemBean = r.game_title_list!!.set_on_title!!
                                titleItemBean.is_choosed = 1
                                titleItemBean.is_lighted = 1
                                titles.add(titleItemBean)
                                // The worn title always lands at position 3, right after the
                                // no-title row.
                                chooseIndex = 3
                            }

                            //6、添加战区称号（过滤已佩戴的）
                            if (r.game_title_list!!.title_info != null && r.game_title_list!!.title_info!!.size > 0) {
                                val size = r.game_title_list!!.title_info!!.size

                                var i = 0

                                // Skips entries with the worn title's id so it is not listed
                                // twice. Example: worn id 7 and ids [5, 7, 9] append only 5 and 9,
                                // at positions 4 and 5.
                                while (i < size) { //去掉已经佩戴过的称号
                                    if (r.game_title_list!!.set_on_title != null && r.game_title_list!!.set_on_title!!.id == r.game_title_list!!.title_info!![i].id) {
                                        i++

                                        continue
                                    }

                                    titles.add(r.game_title_list!!.title_info!![i])
                                    i++
                                }
                            }

                            val result = DataLoader.LoadResult()
                            result.pageKey = r.game_title_list!!.next
                            // More pages are requested while is_finish is 0.
                            result.hasMore = r.game_title_list!!.is_finish == 0
                            result.items = titles
                            // Only a refresh returns chooseIndex; load-more leaves nextKey null so
                            // the fragment keeps its current selectedIndex.
                            result.nextKey = chooseIndex

                            callback.onResult(0, "", result)
                        } else {//loadmore
                            // Load-more rows are marked as game items and appended without the
                            // worn-title filter used on refresh.
                            if (r.game_title_list!!.title_info != null && r.game_title_list!!.title_info!!.size > 0) {
                                //添加用户称号
                                val size = r.game_title_list!!.title_info!!.size

                                var i = 0

                                while (i < size) {
                                    val titleItemBean = r.game_title_list!!.title_info!![i]
                                    titleItemBean.is_gameitem = 1

                                    titles.add(titleItemBean)
                                    i++
                                }
                            }

                            val result = DataLoader.LoadResult()
                            result.pageKey = r.game_title_list!!.next
                            result.hasMore = r.game_title_list!!.is_finish == 0
                            result.items = titles
                            // A null nextKey tells onDataLoaded to keep the current selectedIndex.
                            result.nextKey = null

                            callback.onResult(0, "", result)
                        }
                    } else {
                        callback.onResult(-1, ResourceUtils.getString(ResourceIds.game_title_fragment_3), null)
                    }
                }

                // Network or parse failures pass the library's message through with code -1.
                override fun onFailure(call: Call<GamerTitleListInfo>, code: Int, msg: String, error: Throwable) {
                    callback.onResult(-1, msg, null)
                }
            }, GamerTitleListInfo::class.java, CacheHttp.buildCacheKey(apiCall.request(), ""))

        }
    }
}
