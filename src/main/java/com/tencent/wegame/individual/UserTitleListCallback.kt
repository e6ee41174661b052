/*
 * Turns a user title list response into the rows of a title list, then fetches game tabs and
 * finishes the load. onSuccess adds rows to parent.owner.titles in order: a head row, then
 * optionally a platform description, a fixed placeholder row, the worn title, the other lit titles
 * and a collapse row. It then sends a network-only tabs request whose callback appends the game
 * section built from parent.owner.data and reports once through parent.callback.onResult.
 * parent.owner.data is dereferenced with !! in that callback, so it must already be set when the
 * tabs reply arrives.
 */
package com.tencent.wegame.individual

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.individual.bean.GameTabBean
import com.tencent.wegame.individual.bean.TitleEmptyBean
import com.tencent.wegame.individual.bean.TitleExpandedBean
import com.tencent.wegame.individual.bean.TitleHeadBean
import com.tencent.wegame.individual.bean.TitlePlatformDescBean
import com.tencent.wegame.individual.protocol.GamerTitleListInfo.TitleItemBean
import com.tencent.wegame.individual.protocol.TitleTabsInfo
import com.tencent.wegame.individual.protocol.TitleTabsParam
import com.tencent.wegame.individual.protocol.TitleTabsProtocol
import com.tencent.wegame.individual.protocol.UserTitleListInfo
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class UserTitleListCallback(private val parent: TitleListCallback) : ResultCallback<UserTitleListInfo> {
    public override fun onSuccess(call: Call<UserTitleListInfo>, response: UserTitleListInfo) {
        // Only result 0 with a non-null plat_list builds rows; any other reply reports -1 with a
        // localized message and sends no tabs request.
        if (response.result == 0 && response.plat_list != null) {
            parent.owner.platData = null
            parent.owner.platData = response.plat_list
            val headBean = TitleHeadBean()
            // An empty item serves two roles: the head's preview when nothing is worn, and the
            // fixed first row of the title section.
            val placeHolderBean = TitleItemBean()
            headBean.light_total = response.plat_list!!.light_total
            headBean.set_on_title = response.plat_list!!.set_on_title
            headBean.user_name = response.plat_list!!.user_name
            headBean.user_icon = response.plat_list!!.user_icon
            // The head id is copied only from a worn title whose id is non-zero, so an id of 0
            // leaves the head's own id untouched.
            if (headBean.set_on_title !=null && headBean.set_on_title!!.id != 0) {
                headBean.id = headBean.set_on_title!!.id
            }
            if (response.plat_list!!.set_on_title != null){
                headBean.preview_title = response.plat_list!!.set_on_title
            } else {
                headBean.preview_title = placeHolderBean
            }
            parent.owner.titles.add(headBean)
            // With no lit titles and no worn title, only the head row is added here; the tabs
            // callback may later append an empty-state row.
            if ((response.plat_list!!.title_info == null || response.plat_list!!.title_info!!.size <= 0) && response.plat_list!!.set_on_title == null){
                // 没有点亮过任何称号，也没有佩戴称号的情况
            } else {
                // 第一部分
                val descBean = TitlePlatformDescBean()
                descBean.name = ResGet.getString(R.string.user_title_fragment_1)
                descBean.detail = ResGet.getString(R.string.user_title_fragment_2)
                descBean.rule_title = response.plat_list!!.common_title
                descBean.rule_desc = response.plat_list!!.common_content
                parent.owner.titles.add(descBean)
                // 给固定的第一行item，做标记，以方便做个性显示
                placeHolderBean.is_emptyitem = 1
                if (response.plat_list!!.set_on_title == null) {
                    // 未佩戴称号时默认选中第一个
                    placeHolderBean.is_choosed = 1
                    // tabType becomes 2 when nothing is worn and 3 when a title is worn; the two
                    // branches exclude each other, so exactly one assignment runs.
                    parent.owner.tabType = 2
                }
                parent.owner.titles.add(placeHolderBean)
                if (response.plat_list!!.set_on_title != null) {
                    // The worn title is forced to chosen and lit and placed right after the
                    // placeholder row, whatever flags the server sent.
                    response.plat_list!!.set_on_title!!.is_choosed = 1
                    response.plat_list!!.set_on_title!!.is_lighted = 1
                    parent.owner.titles.add(response.plat_list!!.set_on_title!!)
                    parent.owner.tabType = 3
                }
                if (response.plat_list!!.title_info != null) {
                    for (index in 0 until response.plat_list!!.title_info!!.size) {
                        // A lit title with the same id as the worn title is skipped, so the worn
                        // title appears only once.
                        if (response.plat_list!!.set_on_title != null && response.plat_list!!.set_on_title!!.id == response.plat_list!!.title_info!!.get(index).id) {
                        } else {
                            parent.owner.titles.add(response.plat_list!!.title_info!!.get(index))
                        }
                    }
                }
                // 超过9项时，第7项之后的称号先隐藏，并显示“展开”
                if (parent.owner.titles.size > 9) {
                    // Example, if the list holds only rows built here: head, description,
                    // placeholder, worn title and 6 lit titles give 10 rows. Indices 7 to 9 are
                    // hidden, and num becomes 10 - 7 = 3. Only TitleItemBean rows get the hide
                    // flags.
                    for (index in 0 until parent.owner.titles.size) {
                        if (index > 6) {
                            if (parent.owner.titles.get(index) is TitleItemBean) {
                                (parent.owner.titles.get(index) as TitleItemBean).is_hideList = 1
                                (parent.owner.titles.get(index) as TitleItemBean).is_hide = 1
                            }
                        }
                    }
                    val titleExpandedBean = TitleExpandedBean()
                    titleExpandedBean.num = parent.owner.titles.size - 7
                    parent.owner.titles.add(titleExpandedBean)
                }
            }
            // Tab data comes from the PROFILE endpoint through a protocol built from the resolved
            // route.
            val ro = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            val protocol = ro.create(TitleTabsProtocol::class.java)

            val params = TitleTabsParam()
            // A userId that is not a number is sent as 0.
            params.dstid = parent.userId.toIntOrNull() ?: 0
            // One request asks for up to 200 tabs starting at "0"; no further tab pages are
            // requested.
            params.size = 200
            params.start = "0"
            val call = protocol.query(params)

            // The tabs request only shapes the game section header. If it fails, the load is
            // reported as failed.
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<TitleTabsInfo> {
                override fun onSuccess(call_tabs: Call<TitleTabsInfo>, response: TitleTabsInfo) {
                    // Whether a game section exists depends only on parent.owner.data.title_info.
                    // The tabs reply changes only the section name and the tab row.
                    if (parent.owner.data!!.title_info == null || parent.owner.data!!.title_info!!.size <= 0){
                        if (parent.owner.platData == null || parent.owner.platData!!.title_info == null || parent.owner.platData!!.title_info!!.size <= 0){
                            // The empty-state row is added only when there are no game titles, no
                            // lit platform titles and no worn title. The early return keeps the
                            // result from being reported twice.
                            if (parent.owner.platData!!.set_on_title == null){
                                val tabEmptyBean = TitleEmptyBean()
                                parent.owner.titles.add(tabEmptyBean)
                                parent.callback.onResult(0, "", DataLoader.LoadResult().apply {
                                    this.pageKey = ""
                                    this.hasMore = false
                                    this.items = parent.owner.titles
                                })
                                return
                            }
                        }
                        // pageKey "" with hasMore false tells the loader there is no next page.
                        parent.callback.onResult(0, "", DataLoader.LoadResult().apply {
                            this.pageKey = ""
                            this.hasMore = false
                            this.items = parent.owner.titles
                        })
                    } else {
                        // 第三部分，游戏本身的称号
                        // 第三部分标题
                        val tabsDescBean = TitlePlatformDescBean()
                        tabsDescBean.name = ResGet.getString(R.string.user_title_fragment_3)
                        tabsDescBean.detail = ResGet.getString(R.string.game_title_fragment_2)
                        tabsDescBean.rule_title = parent.owner.data!!.common_title
                        tabsDescBean.rule_desc = parent.owner.data!!.common_content
                        // The tabs reply is used only when result is 0 and the list is non-empty.
                        // Otherwise the description keeps its default name and no tab row is
                        // added.
                        if (response.result == 0 && response.game_tab_list != null && response.game_tab_list!!.game_tabs != null && response.game_tab_list!!.game_tabs!!.size > 0){
                            // 只有一个游戏tab时，标题显示游戏名
                            if (response.game_tab_list!!.game_tabs!!.size == 1){
                                // With exactly one tab, the header shows that game's name followed
                                // by a fixed suffix.
                                tabsDescBean.name = response.game_tab_list!!.game_tabs!![0].game_name + "专属称号"
                            } else {
                                tabsDescBean.name = ResGet.getString(R.string.user_title_fragment_3)
                            }
                            parent.owner.titles.add(tabsDescBean)
                            // The tab switcher row is added only when there are two or more tabs.
                            if (response.game_tab_list!!.game_tabs!!.size > 1){
                                // 设置游戏的切换tab
                                val gameTabBean = GameTabBean()
                                gameTabBean.tabs = response.game_tab_list!!.game_tabs!!
                                parent.owner.titles.add(gameTabBean)
                            }
                        } else {
                            // 没有tab数据
                            parent.owner.titles.add(tabsDescBean)
                        }
                        // Each game title is flagged is_gameitem and added both to the visible
                        // rows and to gameItems, which is passed on for paging.
                        for (index in 0 until parent.owner.data!!.title_info!!.size) {
                            parent.owner.data!!.title_info!!.get(index).is_gameitem = 1
                            parent.owner.titles.add(parent.owner.data!!.title_info!!.get(index))
                            parent.owner.gameItems.add(parent.owner.data!!.title_info!!.get(index))
                        }
                        parent.callback.onResult(0, "", DataLoader.LoadResult().apply {
                            // Paging follows the game data: next is the key, and hasMore holds
                            // while is_finish is 0. nextKey carries filterMode, items and
                            // gameItems for the next page request.
                            this.pageKey = parent.owner.data!!.next
                            this.hasMore = parent.owner.data!!.is_finish == 0
                            this.items = parent.owner.titles
                            this.nextKey = Triple(parent.owner.filterMode, parent.owner.items, parent.owner.gameItems)
                        })
                    }
                }

                override fun onFailure(call_tabs: Call<TitleTabsInfo>, code: Int, msg: String, t: Throwable) {
                    // A tabs failure reports -1 with no items, so rows already added to titles are
                    // not delivered.
                    parent.callback.onResult(-1, msg, null)
                }
            }, TitleTabsInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        } else {
            parent.callback.onResult(-1, ResGet.getString(R.string.user_title_fragment_4), null)
        }
    }


    /**
     * A failure of the title list request is passed on with its message. In that case no rows are
     * built and no tabs request is sent.
     */
    public override fun onFailure(call: Call<UserTitleListInfo>, code: Int, msg: String, t: Throwable) {
        parent.callback.onResult(-1, msg, null)
    }


}
