/*
 * Builds its own list and footer in code and loads pages of 20 games through Retrofit. Binding the
 * last row while hasMore is true requests the next page; loading allows one request at a time, and
 * generation lets showRefreshing discard answers to earlier requests.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import android.support.annotation.Keep
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * One page of the store's game list: the games of one ranking (labelType, sent as rank_type),
 * loaded page by page from GameInfoListService; the footer shows while more pages can load.
 */
class GameItemViewController(context: Context, val position: Int) : FrameLayout(context) {

    /**
     * Read when each request is built, so set it before the first load.
     */
    var labelType = 0
    private val games = ArrayList<GameInfo>()
    private var nextPage = 0
    private var hasMore = true
    private var loading = false
    /**
     * Bumped by showRefreshing; callbacks compare it with the value captured at request time.
     */
    private var generation = 0
    private val footer = TextView(context)

    /** The page's list (the store page scrolls it back to the top). */
    val recyclerView: RecyclerView
        get() = (getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView

    /**
     * The footer shows only while this and hasMore are both true; reassigning it recomputes that.
     */
    var footerContainerVisible: Boolean = false
        set(value) {
            field = value
            footer.visibility = if (value && hasMore) View.VISIBLE else View.GONE
        }

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
                (holder.itemView as TextView).text = games[index].game_name
                // Reaching the last row is the only trigger for later pages; the loading flag
                // keeps repeat binds from sending duplicates.
                if (index == games.size - 1 && hasMore) loadPage(nextPage)
            }

            override fun getItemCount() = games.size
        }
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(list, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        footer.text = "..."
        footer.visibility = View.GONE
        column.addView(footer)
        // The column must stay this view's first child and the list the column's first, since
        // recyclerView and the response handler reach it by those positions.
        addView(column)
    }

    fun refreshList() {
        // Returns at once, with no request, while a load is running.
        loadPage(0)
    }

    /**
     * Empties the page and loads it again from the first page.
     */
    fun showRefreshing() {
        // generation rises and loading clears first, so the in-flight answer is ignored and does
        // not block loadPage(0).
        generation++
        loading = false
        games.clear()
        nextPage = 0
        recyclerView.adapter?.notifyDataSetChanged()
        hasMore = true
        loadPage(0)
    }

    private fun loadPage(page: Int) {
        if (loading) return
        loading = true
        val gen = generation
        val param = GameInfoParam()
        param.rank_type = labelType
        param.start_page = page
        param.count_per_page = 20
        CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).create(GameInfoListService::class.java)
                .queryGameItemList(param).enqueue(object : Callback<GameListResponse> {
                    override fun onResponse(call: Call<GameListResponse>, response: Response<GameListResponse>) {
                        // An answer from before the last showRefreshing is dropped; loading was
                        // already reset there.
                        if (gen != generation) return
                        loading = false
                        // loading is already cleared, so an empty body leaves the list as it was.
                        val body = response.body() ?: return
                        if (page == 0) games.clear()
                        games.addAll(body.game_list ?: emptyList())
                        nextPage = body.start_page + 1
                        // Example with 20 per page and a total of 45: after page 1, 40 < 45 keeps
                        // hasMore; after page 2, 60 does not, so it stops; lastpage 1 stops it at
                        // once.
                        hasMore = body.lastpage != 1 && nextPage * body.count_per_page < body.total_count
                        // Self-assignment reruns the setter so the footer follows the new hasMore.
                        footerContainerVisible = footerContainerVisible
                        (getChildAt(0) as ViewGroup).getChildAt(0).let { (it as RecyclerView).adapter?.notifyDataSetChanged() }
                    }

                    override fun onFailure(call: Call<GameListResponse>, t: Throwable) {
                        if (gen != generation) return
                        // Clearing loading lets the next bind of the last row try this page again.
                        loading = false
                    }
                })
    }

    class GameInfoListRequest {
        var tgpid: Int = 0
        var rank_type: Int = 0
        var start_page: Int = 0
        var count_per_page: Int = 0
    }

    @Keep
    class GameInfoParam {
        var tgpid: Int = 0
        var rank_type: Int = 0
        var start_page: Int = 0
        var count_per_page: Int = 0
    }

    @Keep
    class GameListResponse {
        var result: Int = 0
        var start_page: Int = 0
        var count_per_page: Int = 0
        var total_count: Int = 0
        /**
         * 1 on the last page.
         */
        var lastpage: Int = 0
        var game_list: List<GameInfo>? = null
    }

    @Keep
    interface GameInfoListService {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("proxy/index/wegameapp_store_main/get_game_list")
        fun queryGameItemList(@Body param: GameInfoParam): Call<GameListResponse>
    }

    companion object {
        private val logger = app.log2.Logger.TaggedLogger("GameStoreFragment", "GameItemViewController")

        /** The store list's logger, shared by its items and loader. */
        @JvmStatic
        fun getLogger(): app.log2.Logger.TaggedLogger = logger
    }
}
