/*
 * Shows one game's achievements as a recycler list under a header row with unlocked/total
 * progress. initContent builds the views, reads the game id and starts loading; loadAchievements
 * then asks for one page at the current offset and, on success, calls itself again until the
 * offset reaches the server's total or a page comes back empty. Pages pile up in achievements and
 * reach the adapter in one go, unlocked ones first. A generation counter, raised by each reload,
 * lets replies to older requests be dropped. A shared callback tells the host whether there is
 * anything to show, and a shared visibility flag decides whether load errors pop a toast.
 */
package com.tencent.wegame.gamepage

import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.log2.Logger
import app.service2.ServiceLocator
import app.swipe.RefreshLayout
import app.ui2.SpanUtils
import app.ui2.ViewBackgroundUtils as TextViewUtils
import app.ui2.ViewBackgroundUtils
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerAdapterNode
import adapter.merge.RecyclerSectionController
import adapter.merge.SimplePagingAdapter
import adapter.merge.SpecialViewTypeDelegate
import adapter.merge.WrappingAdapter
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.appbase.VCBaseFragment
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.service.business.MomentServiceProtocol
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.tencent.wegame.minepage.GameAchievementInfo
import com.tencent.wegame.minepage.GameAchievementParam
import com.tencent.wegame.minepage.GameAchievementWrap

class GameAchievementFragment : VCBaseFragment() {

    /**
     * Switches between the loading, empty and hidden page states; stays null until initContent, so
     * every use goes through ?.
     */
    private var pageHelper: PageHelper? = null

    /**
     * Offset sent with the next page request; it grows by each page's item count and goes back to
     * 0 on every reload.
     */
    private var start = 0

    /**
     * Taken from the latest successful reply; the header reads these two counts each time it is
     * bound.
     */
    private var totalCount = 0

    private var unlockedCount = 0

    /**
     * Set after each page; true makes loadAchievements chain straight into the next page.
     */
    private var hasMore: Boolean = false

    /**
     * Collects pages until the last one arrives, then is emptied once its sorted copy is in the
     * adapter.
     */
    private var achievements: ArrayList<GameAchievementInfo> = arrayListOf()

    private var gameId: Int = 0

    /**
     * Each request keeps the value current when it was sent; a reply whose value no longer matches
     * is ignored. For example, a refresh during page 2 raises 1 to 2, and the old page-2 reply,
     * holding 1, returns early.
     */
    private var loadGeneration = 0

    private val containerVc = RecyclerSectionController()

    /**
     * buildAdapter reads achievementAdapter when it is called, not when this object is created, so
     * the field declared below is filled in as long as it runs after construction.
     */
    private val contentAdapter: RecyclerAdapterNode = object : RecyclerAdapterNode() {

        override fun buildAdapter(): RecyclerView.Adapter<*> =
                WrappingAdapter(achievementAdapter, true, false)
    }

    private val achievementAdapter = GameAchievementAdapter()

    /**
     * Assigned in initContent; onVisible reads it, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Receives true when the game has achievements and false when the load failed or found none.
     */
    interface ViewStateCallback {
        fun onVisibleChanged(visible: Boolean)
    }

    companion object {
        /**
         * Both the toast flag and the callback live in the companion, so they are shared by every
         * instance of this fragment.
         */
        val logger = Logger.TaggedLogger("GameAchievement")

        // Also decides whether load errors are shown as a toast.
        private var isVisible: Boolean = false
        private var callback: ViewStateCallback? = null
        /**
         * Remembers which instance installed callback, so that another instance's onDestroy does
         * not clear it.
         */
        private var callbackOwner: GameAchievementFragment? = null

        /**
         * Installs the callback and the toast flag for all instances and makes the new fragment
         * the callback's owner.
         */
        fun newInstance(callBack: ViewStateCallback, isVisible: Boolean): GameAchievementFragment =
                GameAchievementFragment().apply {
                    setCallback(callBack)
                    callbackOwner = this
                    setVisible(isVisible)
                }

        /**
         * Changes the toast flag for every instance, including ones already loading.
         */
        fun setVisible(visible: Boolean) {
            isVisible = visible
        }

        fun setCallback(callBack: ViewStateCallback) {
            callback = callBack
        }
    }

    override fun initContent() {
        super.initContent()

        // The layout must be set before pageHelper and the refresh layout are looked up in
        // contentView.
        setContentLayout(R.layout.fragment_game_achievement)

        pageHelper = PageHelper(contentView.findViewById(R.id.page_helper_root_view))

        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)
                .setOnRefreshListener(object : RefreshLayout.RefreshListener {
                    override fun onRefresh() {
                        refresh()
                    }

                    override fun onRefreshFinished() {
                    }
                })

        // containerVc's contentView and recyclerView are used below, so the controller has to be
        // attached into the stub first.
        attachController(containerVc, R.id.contentViewStub)
        ViewBackgroundUtils.setBackgroundResource(containerVc.contentView, R.color.C3)
        containerVc.mergedAdapter.addListener(object : SimplePagingAdapter.Listener {

            override fun onItemBind(position: Int, viewHolder: PlaceholderViewHolder?) {
                // Rounds position+1 down to a multiple of 10. Position 19 gives 20, which equals
                // 20, so a load starts if more pages remain and the adapter holds exactly 20
                // items; position 14 gives 10, not 15, so nothing happens.
                val start = (position.plus(1)).div(10).times(10)
                if (start == position.plus(1) &&
                        hasMore && start == achievementAdapter.itemCount) {
                    loadAchievements()
                }
            }

        })

        // The list's header row (the wrapped adapter asks for one): unlocked/total progress
        containerVc.mergedAdapter.setSpecialHandler(object : SpecialViewTypeDelegate() {
            override fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    PlaceholderViewHolder(TextView(parent.context))

            // Reads the counts when bound, so the header follows the latest reply once the list is
            // rebound.
            override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, i: Int, position: Int) {
                (holder.itemView as TextView).text = buildProgressText(unlockedCount, totalCount)
            }
        })
        containerVc.addChild(contentAdapter)

        // The listener comes from the moment service; onVisible hands it back to that service
        // together with the same recycler view.
        scrollListener = ServiceLocator.getService(MomentServiceProtocol::class.java).getScrollListener()
        containerVc.recyclerView.addOnScrollListener(scrollListener)

        // A missing argument leaves gameId at 0, which is then sent as the game id.
        gameId = arguments?.getInt("gameId", 0) ?: 0
        // Runs last, because the reply handlers use pageHelper, the refresh layout and the adapter
        // set up above.
        resetAndLoad()
    }

    override fun onVisible() {
        super.onVisible()
        ServiceLocator.getService(MomentServiceProtocol::class.java).resetOffset(
                scrollListener, containerVc.recyclerView
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callback so the host is not kept alive after this fragment is gone.
        // The callback is shared, so it is cleared only while this instance set it last.
        if (callbackOwner === this) {
            callback = null
            callbackOwner = null
        }
    }

    /** Unlocked achievements first, then the locked ones, each in their original order. */
    private fun sortByUnlock(achievements: ArrayList<GameAchievementInfo>)
            : ArrayList<GameAchievementInfo> {
        val achieved = arrayListOf<GameAchievementInfo>()
        val unacheived = arrayListOf<GameAchievementInfo>()
        achievements.forEach {
            // An unlock_time of 0 or less counts as locked. Times [0, 5, 0, 3] come out as [5, 3,
            // 0, 0].
            if (it.unlock_time > 0) {
                achieved.add(it)
            } else {
                unacheived.add(it)
            }
        }

        return ArrayList<GameAchievementInfo>().also {
            it.addAll(achieved)
            it.addAll(unacheived)
        }
    }

    /**
     * Same as refresh except that it shows the loading page first; refresh leaves the pull
     * indicator as the only progress sign.
     */
    private fun resetAndLoad() {
        pageHelper?.showLoading()
        // Raising the generation before clearing means a page still in flight cannot add items to
        // the new, empty list.
        loadGeneration++
        achievements.clear()
        start = 0
        loadAchievements()
    }

    private fun refresh() {
        loadGeneration++
        achievements.clear()
        start = 0
        loadAchievements()
    }

    // Requests page after page until all achievements are fetched, then shows them at once.
    private fun loadAchievements() {
        val param = GameAchievementParam()
        param.start = start
        param.game_id = gameId
        // Captured here so the callbacks below can tell whether a newer load has started since
        // this request.
        val generation = loadGeneration

        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.RAIL)
                .create(AchievementApi::class.java)
        val call = service.queryAchievement(param)
        CallExecutor.execute(call, object : ResponseCallback<GameAchievementWrap> {
            override fun onSuccess(call: Call<GameAchievementWrap>,
                                   response: Response<GameAchievementWrap>?) {
                // Also stops work when the fragment is no longer added, since the steps below
                // touch resources and contentView.
                if (generation != loadGeneration || !isAdded) return
                val wrap = response?.body()
                // A missing body stops both indicators, shows the empty page only when the list
                // has no items, and is reported as a failed request; achievements is not cleared
                // and the host is not notified here.
                if (wrap == null) {
                    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isLoading = false
                    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false

                    if (achievementAdapter.itemCount == 0) {
                        pageHelper?.showEmpty(
                                type = -1, text = resources.getString(
                                R.string.no_data_info), retry = null)
                    }

                    QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", false)
                } else {
                    // A body without a list is reported as a successful request, but any pages
                    // collected so far are dropped and the host is told to hide.
                    if (wrap.achievements == null) {
                        logger.error("query game achievement error, code=$")
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isLoading = false
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)
                                .isRefreshing = false

                        if (GameAchievementFragment.isVisible) {
                            ToastUtil.showToast(activity,
                                    getString(R.string.retrieve_achievement_data_error))
                        }

                        achievements.clear()
                        notifyCallback(false)
                        QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", true)

                        if (achievementAdapter.itemCount == 0) {
                            pageHelper?.showEmpty(
                                    type = -1, text = resources.getString(
                                    R.string.no_data_info), retry = null)
                        }

                        return
                    }

                    achievements.addAll(ArrayList(wrap.achievements))

                    // With total_count 25 and pages of 10, start goes 10, 20, 25; the third reply
                    // makes hasMore false and the list is shown.
                    start += wrap.achievements!!.size
                    totalCount = wrap.total_count
                    unlockedCount = wrap.unlocked_count
                    // Paging stops once the offset reaches total_count. A page with zero items
                    // also stops it.
                    hasMore = (start < totalCount) && wrap.achievements!!.isNotEmpty()

                    if (hasMore) {
                        loadAchievements()
                    } else {
                        pageHelper?.hide()
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isLoading = false
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)
                                .isRefreshing = false
                        // The adapter gets a sorted copy, so clearing achievements afterwards does
                        // not empty what is on screen.
                        achievementAdapter.setItems(sortByUnlock(achievements), true)
                        achievements.clear()

                        if (achievementAdapter.itemCount == 0) {
                            pageHelper?.showEmpty(
                                    type = -1, text = resources.getString(
                                    R.string.no_data_info), retry = null)
                        }

                        // Decided by the server's total, not by how many items reached the
                        // adapter.
                        if (totalCount > 0) {
                            notifyCallback(true)
                        } else {
                            notifyCallback(false)
                        }

                        QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", true)
                    }
                }
            }

            // Transport errors use the same generation and attachment check, then drop partial
            // pages, toast if the flag is set, and report the request as failed.
            override fun onFailure(call: Call<GameAchievementWrap>, t: Throwable) {
                if (generation != loadGeneration || !isAdded) return
                logger.error("query game achievement error: $t")
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isLoading = false
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
                achievements.clear()

                if (GameAchievementFragment.isVisible) {
                    ToastUtil.showToast(activity,
                            getString(R.string.retrieve_achievement_data_error))
                }

                if (achievementAdapter.itemCount == 0) {
                    pageHelper?.showEmpty(
                            type = -1, text = resources.getString(
                            R.string.no_data_info), retry = null)
                }
                notifyCallback(false)
                QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", false)
            }
        })
    }

    /**
     * Declared inner so it can use the fragment's resources, context and getString.
     */
    inner class GameAchievementAdapter : BaseRecyclerAdapter
    <GameAchievementInfo, PlaceholderViewHolder>() {
        // Locale.ROOT keeps digits and separators fixed; the time zone is the device default
        // because none is set.
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        val layoutInflater by lazy {
            LayoutInflater.from(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val view = layoutInflater.inflate(R.layout.item_game_achievement, parent, false)
            return PlaceholderViewHolder(view)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            holder?.run {
                val view = itemView
                val item = getItem(position)
                // Uses the same unlock_time > 0 test as sortByUnlock, so the name colour, icon and
                // date group agree with the list order.
                val isUnlocked = item.unlock_time > 0

                itemView.findViewById<TextView>(WeGameResourceIds.roleName).text = item.display_name ?: ""
                TextViewUtils.setTextColor(itemView.findViewById(WeGameResourceIds.roleName),
                        ResourcesCompat.getColor(resources, if (isUnlocked) R.color.C7 else R.color.C6, null))

                itemView.findViewById<TextView>(WeGameResourceIds.descView).text = item.description ?: ""

                RequestManager.with(requireContext())
                        .load(if (isUnlocked) item.achieved_icon_url else item.unachieved_icon_url)
                        .into(itemView.findViewById<ImageView>(WeGameResourceIds.iconView))

                // The date is written only for unlocked rows; locked rows hide the whole group, so
                // a recycled view's old date is not shown.
                view.findViewById<Group>(WeGameResourceIds.achieveGroup).setVisibleOrGone(isUnlocked)
                if (isUnlocked) {
                    // unlock_time is read as seconds; 1000L makes the product a Long in
                    // milliseconds for Date.
                    view.findViewById<TextView>(WeGameResourceIds.dateView).text = dateFormat.format(
                            Date(item.unlock_time * 1000L))
                }

                // achieved_percent is divided by 100 before formatting, so 4567 becomes 45.67f.
                view.findViewById<TextView>(WeGameResourceIds.achievementView).text =
                        String.format(
                                getString(R.string.achievement_complete_format),
                                item.achieved_percent / 100.0f)
            }
        }
    }

    /**
     * For prefix 3 and postfix 12 the result is "3/12". The "3/" part gets the T3 size and the
     * colour span, and because the colour span's end is exclusive, the appended total does not
     * take it on.
     */
    private fun buildProgressText(prefix: Int, postfix: Int): CharSequence {
        val builder = SpannableStringBuilder()
        SpanUtils.append(builder, "${prefix}/",
                AbsoluteSizeSpan(
                        resources.getDimensionPixelSize(R.dimen.T3)))

        builder.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(requireContext(),
                        R.color.C7)),
                0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append(postfix.toString())

        return builder
    }

    /**
     * Does nothing once onDestroy of the owning instance has cleared the shared callback.
     */
    private fun notifyCallback(visible: Boolean) {
        callback?.onVisibleChanged(visible)
    }
}
