/*
 * Shows a game's info feed of articles and videos as a vertically scrolling list that grows page
 * by page through InfoFlowPresenter, and reports page views and item clicks. onCreateView must run
 * first, since it binds the lateinit list. onActivityCreated then reads the arguments, builds the
 * presenter and adapter, requests the first page and attaches the paging scroll listener. Results
 * come back through onInfoFlowLoaded and onLoadFailed, which replace or append items, swap in the
 * empty or disconnect page, and clear the flags. A null adapter item stands for the footer row,
 * and the loadingMore and refreshing flags decide whether scrolling may request more and whether a
 * result replaces or extends the list.
 */
package com.tencent.wegame.moment.fminfo

import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import adapter.merge.PlaceholderViewHolder
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fminfo.proto.GameInfoFlow
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import app.service2.ServiceLocator
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.appbase.WGFragment as DSFragment
import com.tencent.wegame.framework.common.image.RequestManager as WGImageLoader
import com.tencent.wegame.framework.common.image.glide.ImageTransform as ImageTransformation
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.background.BackgroundScrollListener
import com.tencent.wegame.moment.fminfo.presenter.InfoFlowPresenter
import com.tencent.wegame.moment.fminfo.presenter.InfoFlowView
import com.tencent.wegame.moment.fminfo.proto.GameTabExt
import com.tencent.wegame.moment.fmmoment.span.IconSpan
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class InfoFlowFragment : DSFragment(), InfoFlowView, MomentMainFragment.TabRefreshListener, ReportablePage {
    /**
     * Bound in onCreateView. onTabReselected checks isInitialized because it can be called before
     * any view exists.
     */
    private lateinit var infoList: RecyclerView
    /**
     * Items are nullable: null marks the footer row, which the load callbacks detect and remove by
     * position. Stays null until onActivityCreated.
     */
    private var adapter: BaseRecyclerAdapter<GameInfoFlow, PlaceholderViewHolder>? = null
    /**
     * True from the moment a next-page request starts until its result arrives, and kept true
     * after the last page, so the scroll listener does not start another request meanwhile.
     */
    private var loadingMore = false
    /**
     * True while a first-page request is pending; it makes onInfoFlowLoaded replace the whole list
     * rather than append to it.
     */
    private var refreshing = false
    /**
     * Changed only through setVisible; onVisible resets the background scroll state only while it
     * is false.
     */
    private var visible = false

    /**
     * Read from the arguments and sent with every request; also used in the page name, the report
     * properties and the detail links. A missing argument gives 0.
     */
    private var gameId: Long = 0
    private var tabPosition = 0
    /**
     * Passed unchanged to every presenter request; lateinit, so it must not be read before
     * onActivityCreated.
     */
    private lateinit var param: String
    private lateinit var name: String

    private var presenter: InfoFlowPresenter? = null
    private var backgroundHelper: BackgroundScrollListener? = null
    private var pageHelper: PageHelper? = null

    /**
     * Vertical, non-reversed linear layout whose canScrollVertically always answers true.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        val mgr = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        mgr.isSmoothScrollbarEnabled = true
        mgr.isAutoMeasureEnabled = true
        return mgr
    }

    /**
     * Wired as the retry action of the disconnect page: it hides that page and reloads from the
     * first page.
     */
    private fun retry() {
        pageHelper?.hide()
        refresh()
    }

    /**
     * Does nothing until both adapter and presenter exist. An empty list first gets a lone footer,
     * which the callbacks later recognise as the only-footer state. A non-empty list keeps its
     * items until the result replaces them, because refreshing is set here.
     */
    private fun loadFirstPage() {
        val adapter = adapter
        if (adapter != null && presenter != null) {
            if (adapter.itemCount == 0) {
                adapter.replaceItem(null)
            }
            this.refreshing = true
            presenter?.requestInfoFlow(true, param, gameId)
        }
    }

    /**
     * Appends the footer before requesting, so whichever callback answers removes the last item,
     * which is that footer. The presenter uses its stored offset because refresh is false.
     */
    private fun loadMore() {
        adapter?.addItem(null)
        presenter?.requestInfoFlow(false, param, gameId)
    }


    override fun onTabReselected() {
        if (::infoList.isInitialized) {
            infoList.scrollToPosition(0)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // activity!! requires the fragment to be attached at this point; the presenter reports
        // back to this fragment as its InfoFlowView.
        presenter = InfoFlowPresenter(activity!!, this)

        val args = arguments
        // Missing arguments fall back to 0 and empty strings; gameId 0 then gives an empty
        // pageName.
        gameId = args?.getLong("GAME_ID", 0) ?: 0L
        param = args?.getString("PARAM", "") ?: ""
        name = args?.getString("NAME", "") ?: ""

        adapter = InfoFlowAdapter()

        infoList.layoutManager = createLayoutManager()
        infoList.setHasFixedSize(true)
        infoList.isNestedScrollingEnabled = true
        infoList.isVerticalScrollBarEnabled = true
        infoList.adapter = adapter

        // The first page is requested before the paging listener is attached; loadFirstPage sets
        // refreshing while loadingMore stays false.
        loadFirstPage()

        infoList.addOnScrollListener(InfoFlowScrollListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_info_list, container, false)
        infoList = view.findViewById(R.id.rv_info_list)

        backgroundHelper = BackgroundScrollListener()

        pageHelper = PageHelper(view.findViewById<View>(R.id.page_helper_root_view))

        return view
    }

    /**
     * Resets the background helper to the list's current scrollY; this is skipped once
     * setVisible(true) has been called.
     */
    override fun onVisible() {
        super.onVisible()
        if (!visible) {
            backgroundHelper?.resetAndDispatch(infoList.scrollY)
        }
    }

    /**
     * Returns quietly before onActivityCreated. Clears loadingMore so scrolling can page again
     * after a finished feed, and switches the footer back to its spinner before reloading.
     */
    fun refresh() {
        val adapter = adapter ?: return
        loadingMore = false
        (adapter as InfoFlowAdapter).setShowLoading(true)
        loadFirstPage()
    }

    /**
     * When the adapter holds only the footer, as after a failed first load on an empty list, the
     * footer is removed and the disconnect page is shown with retry, leaving both flags as they
     * were. Otherwise the adapter's last item, where loadMore puts its footer, is dropped and both
     * flags are cleared so a new request can start.
     */
    override fun onLoadFailed() {
        val adapter = adapter
        if (adapter != null && adapter.itemCount == 1) {
            if (adapter.getItem(0) == null) {
                adapter.removeItem(0)
                pageHelper?.showEmpty(PageHelper.getDisconnectCode(), PageHelper.getDisconnectMessage(), ::retry)

                return
            }
        }
        if (adapter!!.itemCount != 0) {
            adapter.removeItem(adapter.itemCount - 1)
        }
        loadingMore = false
        refreshing = false
    }

    /**
     * Gives a fixed page code for game ids 26, 2 and 1; any other id, including the default 0,
     * yields an empty string.
     */
    override val pageName: String get() {
        return when (gameId) {
            26L -> {
                "02005005"
            }
            2L -> {
                "02005006"
            }
            1L -> {
                "02005007"
            }
            else -> ""
        }
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    /**
     * Built anew on each read, so it reflects the current name and tab position; tabPosition is
     * sent under the key position.
     */
    override val extraProperties: Properties get() {
        val properties = Properties()
        properties.setProperty("gameId", gameId.toString())
        properties.setProperty("name", name)
        properties.setProperty("position", tabPosition.toString())
        return properties
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }


    /** Whether the news page shows a banner above this tab's list (set by GameInfosMainFragment). */
    private var hasBanner = false

    fun setHasBanner(hasBanner: Boolean) {
        this.hasBanner = hasBanner
    }

    /**
     * Set by the caller and used in the report properties. Position 1 also makes every exposure
     * send a click event.
     */
    fun setTabPosition(tabPosition: Int) {
        this.tabPosition = tabPosition
    }

    /**
     * A null list while only the footer remains ends in the no-data page with code -1. In any
     * other state a null list falls through: the footer is removed and nothing is appended.
     */
    override fun onInfoFlowLoaded(list: List<GameInfoFlow>?, hasMore: Boolean) {
        val isEnd = !hasMore
        if (list == null) {
            val adapter = this.adapter
            if (adapter != null && adapter.itemCount == 1) {
                if (adapter.getItem(0) == null) {
                    adapter.removeItem(0)
                    pageHelper?.showEmpty(-1, ResourceUtils.getString(R.string.info_no_data))
                    return
                }
            }
        }
        pageHelper?.hide()
        val adapter = adapter
        // Reads as (adapter not null and empty) or refreshing. A refresh over 20 shown items
        // replaces the whole list with the new page. A next page instead drops the last item,
        // loadMore's footer, and appends.
        if (adapter != null && adapter.itemCount == 0 || this.refreshing) {
            adapter?.replaceItems(list)
        } else {
            if (adapter != null) {
                adapter.removeItem(adapter.itemCount - 1)
            }
            list?.let { adapter?.addItems(list) }
        }
        // While more pages remain, loadingMore is cleared so scrolling can request the next page;
        // once isEnd is true, loadingMore stays true and a footer with the no-more hint is added.
        loadingMore = isEnd
        if (loadingMore) {
            adapter?.addItem(null)
            (adapter as InfoFlowAdapter).setShowLoading(false)
        }
        // Cleared last, after the replace-or-append choice above has used it.
        refreshing = false
    }

    /**
     * Holds the fragment explicitly and reads its flags directly. Example: with 8 rows, a downward
     * scroll that shows position 7 satisfies 7 >= 8 - 1 and starts a page. Upward scrolls never
     * trigger it.
     */
    private class InfoFlowScrollListener(private val fragment: InfoFlowFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // Request the next page once the last row comes into view
            if (!fragment.loadingMore && dy > 0
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                // Set before loadMore so that the scroll events following during the request
                // cannot start a duplicate.
                fragment.loadingMore = true
                fragment.loadMore()
            }
        }
    }


    /**
     * Paging listener that fires earlier, once one of the last five rows shows: with 20 rows,
     * showing position 15 is enough. It also passes scroll deltas to the background helper while
     * the fragment is not visible.
     */
    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!isVisible) {
                backgroundHelper?.onScrolled(recyclerView, dx, dy)
            }

            val layoutManager = infoList.layoutManager as LinearLayoutManager
            val count = layoutManager.itemCount
            if (layoutManager.findLastVisibleItemPosition() >= count - 5 && dy > 0 && !loadingMore) {
                // scroll to bottom, load more
                loadingMore = true
                // loadMore is posted to run after this scroll callback returns, so the footer
                // insert happens outside the callback.
                recyclerView?.post(LoadMoreRunnable())
            }
        }

        private inner class LoadMoreRunnable : Runnable {

            override fun run() {
                loadMore()
            }
        }
    }


    /**
     * Inner class, so it reads the fragment's gameId, tabPosition and context directly. It has two
     * view types: data rows and the null footer.
     */
    open inner class InfoFlowAdapter : BaseRecyclerAdapter<GameInfoFlow, PlaceholderViewHolder>() {
        /**
         * May be null, in which case both report methods send nothing.
         */
        private val reportService: ReportServiceProtocol? = ServiceLocator.getService(ReportServiceProtocol::class.java)
        private val itemType: Int = 0
        private val loadingType: Int = 1
        /**
         * True shows the spinning widget in the footer; false hides it and shows the hint text
         * instead. Read at bind time.
         */
        private var showLoading: Boolean = true

        fun setShowLoading(showLoading: Boolean) {
            this.showLoading = showLoading
        }

        /**
         * Called from the click listeners just before navigating. Skips when the fragment has no
         * context or iid is empty. On tab position 1 it first sends the click event, then sends
         * its own event with gameId, tabPosition and iid.
         */
        private fun reportExposure(iid: String) {
            val context = context
            if (context == null || TextUtils.isEmpty(iid)) {
                return
            }

            if (tabPosition == 1) {
                reportClick(iid)
            }

            if (reportService != null) {
                val properties = Properties()
                properties.setProperty("gameId", gameId.toString())
                properties.setProperty("tabPosition", tabPosition.toString())
                properties.setProperty("iid", iid)
                reportService!!.traceEvent(context, "02005003", properties)
            }
        }

        /**
         * Same checks and properties as reportExposure, under a different event code.
         */
        private fun reportClick(iid: String) {
            val context = context
            if (context == null || TextUtils.isEmpty(iid)) {
                return
            }

            if (reportService != null) {
                val properties = Properties()
                properties.setProperty("gameId", gameId.toString())
                properties.setProperty("tabPosition", tabPosition.toString())
                properties.setProperty("iid", iid)
                reportService!!.traceEvent(context, "02005004", properties)
            }
        }

        /**
         * An empty string yields a default GameTabExt; otherwise the JSON is parsed with Gson,
         * which throws on malformed input.
         */
        fun parseGameTabExt(ext_data_str: String): GameTabExt {
            var ext = GameTabExt()
            if (ext_data_str.isNotEmpty()) {
                ext = Gson().fromJson(ext_data_str, GameTabExt::class.java)
            }

            return ext
        }

        // A null item stands for the loading footer
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position) == null) loadingType else itemType
        }

        /**
         * The footer branch returns before the base binding, so super.onBindViewHolder and the
         * code below only ever see data items.
         */
        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            if (getItemViewType(position) == loadingType) {
                if (showLoading) {
                    holder.itemView.findViewById<WGRefreshWidget>(R.id.refreshWidget).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
                    holder.itemView.findViewById<WGRefreshWidget>(R.id.refreshWidget).start()
                } else {
                    holder.itemView.findViewById<WGRefreshWidget>(R.id.refreshWidget).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
                }
                return
            }

            super.onBindViewHolder(holder, position)

            val info = getItem(position)


            WGImageLoader.with(holder.itemView.context)
                    .load(info.image)
                    .placeholder(R.drawable.icon_info_article_default)
                    .error(R.drawable.icon_info_article_default)
                    .transform(ImageTransformation(holder.itemView.context))
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_article))

            // A pinned item (is_top not 0) gets "1 " prefixed. The IconSpan over index 0 to 1
            // draws the top icon in place of that character, and the space separates the icon from
            // the title.
            if (info.is_top == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = info.title
            } else {
                val spanned =
                        SpannableStringBuilder("1 " + info.title)
                spanned.setSpan(IconSpan(holder.itemView.context,
                        R.drawable.icon_feed_top_left), 0, 1,
                        1)
                holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                        spanned
            }
            if (info.feeds_data != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_author).text =
                        UtilTools.formatTimeAgo((info.svr_time - info.feeds_data!!.time / 1000))
                holder.itemView.findViewById<TextView>(R.id.tv_author).visibility = View.VISIBLE

                // The comment count and its icon are hidden together when in_comm_num is null or
                // empty.
                if (TextUtils.isEmpty(info.feeds_data?.in_comm_num)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_comment_num).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_comment_num).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_comment_num).text = info.feeds_data!!.in_comm_num
                    holder.itemView.findViewById<TextView>(R.id.tv_comment_num).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_comment_num).visibility = View.VISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_author).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_comment_num).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.iv_comment_num).visibility = View.GONE
            }

            // Type 8 rows show the play icon and open the video page; type 11 rows hide the icon
            // and open the article page. Other types set neither here.
            if (info.type == 8) {
                holder.itemView.findViewById<ImageView>(R.id.iv_video_play).visibility = View.VISIBLE
                holder.itemView.setOnClickListener(VideoDetailClickListener(info, holder))
            } else if (info.type == 11) {
                holder.itemView.findViewById<ImageView>(R.id.iv_video_play).visibility = View.GONE
                holder.itemView.setOnClickListener(ArticleDetailClickListener(info, holder))
            }

        }


        /**
         * Does nothing unless both iid and sid are present. Otherwise it reports and opens the
         * article page, passing sid as articleId together with iid and gameId.
         */
        private inner class ArticleDetailClickListener(private val flow: GameInfoFlow, private val holder: PlaceholderViewHolder) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(flow.iid) && !TextUtils.isEmpty(flow.sid)) {
                    reportExposure(flow.iid)
                    PageNavigator.openUri(holder.itemView.context, Uri.Builder().scheme(holder.itemView.context.getString(MomentStrings.app_page_scheme))
                            .authority("game_tab_article_detail")
                            .appendQueryParameter("iid", flow.iid)
                            .appendQueryParameter("articleId", flow.sid)
                            .appendQueryParameter("gameId", gameId.toString())
                            .build().toString()
                    )
                }
            }
        }

        /**
         * Needs ext_info and iid, then a vid parsed from ext_info. Only then does it report and
         * open the video page with iid, vid and gameId.
         */
        private inner class VideoDetailClickListener(private val flow: GameInfoFlow, private val holder: PlaceholderViewHolder) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(flow.ext_info) && !TextUtils.isEmpty(flow.iid)) {
                    val extInfo = parseGameTabExt(flow.ext_info)
                    if (extInfo.vid != null) {
                        reportExposure(flow.iid)
                        PageNavigator.openUri(holder.itemView.context, Uri.Builder().scheme(holder.itemView.context.getString(MomentStrings.app_page_scheme))
                                .authority("game_tab_video_detail")
                                .appendQueryParameter("iid", flow.iid)
                                .appendQueryParameter("vid", extInfo.vid)
                                .appendQueryParameter("gameId", gameId.toString())
                                .build().toString()
                        )
                    }
                }
            }
        }
        /**
         * Maps the two types from getItemViewType to their layouts; any other type gives a holder
         * with a null view.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val view = when (viewType) {
                itemType -> LayoutInflater.from(parent!!.context).inflate(R.layout.item_info_flow, parent, false)
                loadingType -> LayoutInflater.from(parent!!.context).inflate(R.layout.item_info_loading_footer, parent, false)
                else -> null
            }
            return PlaceholderViewHolder(view)
        }
    }

    companion object {
        /**
         * Stores the values under the same keys that onActivityCreated reads back.
         */
        fun newInstance(param: String, gameId: Long, name: String): Fragment {
            val fragment = InfoFlowFragment()

            val args = Bundle()
            args.putString("PARAM", param)
            args.putLong("GAME_ID", gameId)
            args.putString("NAME", name)
            fragment.arguments = args

            return fragment
        }
    }
}
