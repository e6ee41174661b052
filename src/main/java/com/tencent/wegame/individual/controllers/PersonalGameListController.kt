/*
 * Shows a user's game list as a paged RecyclerView section and keeps summary figures and a buy
 * scheme taken from the first page. GameListLoader builds a request from the stored user id and
 * the current start index, then fetches it with a network-then-save cache policy. Its callback
 * appends to or replaces the shared games list, which GameListAdapter renders directly. Only the
 * first page clears the list and fills the summary and buy scheme; later pages only append. Each
 * request reads otherTgpId, so setOtherTgpId should come before loading. Tapping a row reports
 * events and opens a page URI for that game.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.net.Uri
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.core.extension.setVisibleOrInvisible
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.state.ResourceHolder
import com.tencent.wegame.core.state.SourceRegistrar
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.utils.ProgressHelper
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerAdapterNode
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import util.text.span.appendWithSpan
import java.util.Properties

class PersonalGameListController : RecyclerAdapterNode(), SourceRegistrar {

    private var otherTgpId: String? = null
    private var buyScheme: String? = null
    /**
     * Server-reported game count, set on each successful non-empty page and compared with the next
     * start index to decide whether more pages exist.
     */
    private var total: Int = 0

    /**
     * Filled only from the first page, and updateSummary maps its fields by position, not by name.
     */
    private val summary: PagingState = PagingState()
    /**
     * Shared with the adapter: getItemCount reads its size, and updateGames passes this same list
     * to replaceItems.
     */
    private var games = ArrayList<Games>()
    private val loader = GameListLoader()
    private val adapter = GameListAdapter()

    fun setBuyScheme(s: String?) {
        buyScheme = s
    }

    fun setOtherTgpId(other: String?) {
        // A null id and the literal string "null" are both stored as "0"; each request then parses
        // the id and falls back to 0 for any non-numeric text.
        if ("null" == other || other == null) {
            otherTgpId = "0"
        } else {
            otherTgpId = other
        }
    }

    override fun buildAdapter(): RecyclerView.Adapter<*> {
        loader.bindSource(this)
        return adapter
    }

    fun getSummary(): PagingState = summary

    fun getBuyScheme(): String? {
        return buyScheme
    }

    fun isEmpty(): Boolean {
        // Reads games.size through the adapter, so this turns false only after updateGames has
        // added rows.
        return adapter.itemCount == 0
    }

    override fun onAttached() {
        super.onAttached()

        // Row taps require the host context to be an Activity, because both the trace call and the
        // page link cast it.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Games> {
            override fun onItemClick(position: Int, game: Games) {
                EventReporter.reportEvent(
                    UserEventIds.personalpage_firstpage.game_item_click,
                    "game_id" to game.game_id,
                    "position" to position
                )

                val reportServiceProtocol =
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                reportServiceProtocol.traceEvent(
                    context as Activity,
                    "16006005",
                    Properties().apply {
                        put(
                            "gameid",
                            game.game_id
                        )
                    })

                // Opens the game page through a URI whose scheme comes from a string resource; the
                // game id and cover URL travel as query parameters.
                OpenSDK.getInstance().handle(
                    context as Activity, Uri.Builder()
                        .scheme(context.getString(R.string.app_page_scheme))
                        .authority("moment_main")
                        .appendQueryParameter("confirm_login", "1")
                        .appendQueryParameter("jumpType", "0")
                        .appendQueryParameter("gameId", game.game_id.toString())
                        .appendQueryParameter("tabId", "1")
                        .appendQueryParameter("areaId", "-1")
                        .appendQueryParameter("imageUrl", game.pic_url)
                        .appendQueryParameter("from", "3")
                        .build().toString()
                )
            }
        })
    }

    fun updateGames(data_list_: ArrayList<Games>, replace: Boolean) {
        // With replace, the list is rebuilt from this page alone; otherwise the page is appended
        // after the rows already shown.
        if (replace) {
            games.clear()
        }
        games.addAll(data_list_)
        adapter.replaceItems(games)
    }

    fun updateSummary(totalDuration: Int, total: Int, todayDuration: Int) {
        // Arguments land in differently named fields: total goes to offset, totalDuration to total
        // and todayDuration to count.
        this.summary.offset = total
        this.summary.total = totalDuration
        this.summary.count = todayDuration
    }

    inner class GameListLoader : ResourceHolder<Int>() {

        /**
         * index is this page's start offset; null means the first load and is sent as 0.
         */
        protected override fun onLoaded(index: Int?) {
            val param = MyGameListParam().apply {
                this.start_index = index ?: 0
                // Non-numeric ids become 0, the same value a null id gives.
                this.other_tgpid = otherTgpId?.toLongOrNull() ?: 0
            }
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(MyGameListService::class.java)
                .query(param)
            CacheHttp.enqueue(
                call,
                CachePolicy.NetworkWithSave,
                GameListCallback(),
                MyGameListInfo::class.java,
                CacheHttp.buildCacheKey(call.request(), "")
            )
        }

        inner class GameListCallback : ResultCallback<MyGameListInfo> {

            override fun onSuccess(
                call: Call<MyGameListInfo>,
                response: MyGameListInfo
            ) {
                // A non-zero result code counts as a failed load with no next index.
                if (response.result != 0) {
                    update(false, null, null)
                    return
                }
                // An empty or missing list ends paging: the buy scheme is still stored, and update
                // is told that nothing more follows.
                if ((response.result == 0 && response.games == null)
                    || (response.games!!.size <= 0)
                ) {
                    setBuyScheme(response.buy_scheme)
                    update(false, false, null)
                    return
                }

                val index = value ?: 0

                // finished is the next page's start index. For example, value 20 with 20 games and
                // total 50 gives 40 and hasMore true. Value null with 15 games and total 15 gives
                // 15 and hasMore false.
                val finished = (index + response.games!!.size)
                total = response.total
                val hasMore = finished < total
                // Only the first load, with value still null, replaces the list and refreshes the
                // summary and buy scheme.
                val replace = value == null

                updateGames(response.games!!, replace)

                val registration = ServiceLocator.getService(
                    ReportServiceProtocol::class.java
                )
                registration.traceEvent(context as Activity, "16006004")

                if (replace) {
                    updateSummary(response.total_duration, response.total, response.today_duration)
                    setBuyScheme(response.buy_scheme)
                }

                // Passes the success flag, the has-more flag and the next start index.
                update(true, hasMore, finished)

                QualityDataReportUtils.instance.reportHttpRequest("OrdinaryGameListService", true)
            }

            override fun onFailure(
                call: Call<MyGameListInfo>,
                resCode: Int,
                msg: String,
                t: Throwable
            ) {
                // A failure leaves the current rows and summary untouched and reports no next
                // index.
                update(false, null, null)

                QualityDataReportUtils.instance.reportHttpRequest("OrdinaryGameListService", false)
            }
        }
    }

    inner class GameListAdapter : BaseRecyclerAdapter<Games, PlaceholderViewHolder>() {

        val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        private fun bind(pos: Int, itemView: View, game: Games) {
            RequestManager.with(context)
                .load(game.pic_url)
                .into(itemView.findViewById<ImageView>(R.id.coverView))
            itemView.findViewById<TextView>(R.id.gameName).text = game.game_name ?: ""

            // Integer division by 3600, so 7199 gives 1; this truncated value drives the progress
            // bar.
            val gameTime = game.game_time / 3600
            itemView.findViewById<TextView>(R.id.lastLoginView).text =
                ProgressHelper.getLastLoginText(
                    game.last_login_time,
                    game.game_time
                )
            // The last-login line is taken out of the layout when the helper returns empty text.
            itemView.findViewById<TextView>(R.id.lastLoginView).visibility =
                if (itemView.findViewById<TextView>(R.id.lastLoginView).text == "") {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            ProgressHelper
                .bindProgressBar(
                    gameTime,
                    itemView.findViewById<ProgressBar>(R.id.progressBar),
                    itemView.findViewById<TextView>(R.id.durationView)
                )

            // With no achievements, the label and fraction turn invisible but keep their space,
            // and only then does the vacancy image show.
            itemView.findViewById<TextView>(R.id.achievement).setVisibleOrInvisible(
                game.total_count > 0
            )

            itemView.findViewById<TextView>(R.id.fractionView).setVisibleOrInvisible(
                game.total_count > 0
            )
            itemView.findViewById<ImageView>(R.id.fractionVacancy).setVisibleOrGone(
                game.total_count <= 0
            )

            itemView.findViewById<TextView>(R.id.fractionView).text = buildFractionText(
                game.unlocked_count,
                game.total_count
            )
            // Loads the font through FontCache on every bind.
            itemView.findViewById<TextView>(R.id.fractionView).typeface =
                FontCache.loadFont(context, "TTTGB.otf")
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            if (holder != null) {
                holder.itemView?.let {
                    bind(position, it, getItem(position))
                }
            }
        }

        /**
         * Sized from the controller's list while getItem reads from the base adapter; updateGames
         * keeps the two in step by calling replaceItems after each change.
         */
        override fun getItemCount() = games.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PlaceholderViewHolder {
            val view =
                layoutInflater.inflate(R.layout.item_console_gamelist, parent, false)
            return PlaceholderViewHolder(view)
        }

        private fun buildFractionText(unlockedCount: Int, totalCount: Int): CharSequence {
            // A game with no achievements shows a plain "--" with no styling.
            if (totalCount <= 0) {
                return "--"
            }

            // When every achievement is unlocked, one colour covers the whole fraction; otherwise
            // the total gets its own colour.
            val unlockedColor = if (unlockedCount == totalCount) {
                ResourcesCompat.getColor(context.resources, R.color.C8, null)
            } else {
                ResourcesCompat.getColor(context.resources, R.color.C7, null)
            }
            val totalColor = ResourcesCompat.getColor(context.resources, R.color.C5, null)

            val fractionText = SpannableStringBuilder("$unlockedCount/")
            fractionText.setSpan(
                ForegroundColorSpan(unlockedColor),
                0,
                fractionText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The count digits get size T3 and the trailing slash gets T5; for 3/10, "3" is T3 and
            // "/" is T5.
            fractionText.setSpan(
                AbsoluteSizeSpan(
                    context.resources.getDimensionPixelSize(R.dimen.T3)
                ), 0, fractionText.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            fractionText.setSpan(
                AbsoluteSizeSpan(
                    context.resources.getDimensionPixelSize(R.dimen.T5)
                ), fractionText.length - 1, fractionText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The appended total lies past the exclusive end of both size spans, so it keeps the
            // view's default text size. For example, 3 of 10 draws "3/" in C7 and "10" in C5,
            // while 10 of 10 draws everything in C8.
            if (unlockedCount == totalCount) {
                fractionText.appendWithSpan(
                    totalCount.toString(),
                    ForegroundColorSpan(unlockedColor)
                )
            } else {
                fractionText.appendWithSpan(
                    totalCount.toString(),
                    ForegroundColorSpan(totalColor)
                )
            }
            return fractionText
        }
    }

    companion object {
    }
}
