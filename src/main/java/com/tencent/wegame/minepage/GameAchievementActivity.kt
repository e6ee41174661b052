/*
 * Shows every achievement of one game, unlocked ones first, under a header with unlocked/total
 * progress. dispatchCreate reads the game id from the intent and wires the refresh layout, the
 * section controller with its header delegate, and the item adapter. It then shows a blocking
 * loading dialog and starts loading. loadAchievements pages through the RAIL achievement service
 * by calling itself from its success callback, gathering entries in achievements and counting them
 * in loadedCount; when paging stops it sorts the entries, hands them to the adapter and clears the
 * buffer.
 */
package com.tencent.wegame.minepage

import android.app.Dialog
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.extension.setVisibleOrGone
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.url.FontCache
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerAdapterNode
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import adapter.merge.WrappingAdapter
import app.log2.Logger
import app.ui2.SpanUtils
import app.swipe.RefreshLayout
import cache.http.CallExecutor
import cache.http.ResponseCallback
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 游戏所有的角色成就
 */
class GameAchievementActivity : BaseFragmentActivity() {
    /**
     * Only read right after being set, as the condition for requesting another page.
     */
    private var hasMore: Boolean = false
    /**
     * Entries received so far in the current load; it doubles as the start offset of the next
     * request, and a pull-to-refresh resets it to 0.
     */
    private var loadedCount: Int = 0
    /**
     * Counts from the latest reply, shown in the header as unlocked/total when it binds.
     */
    private var totalCount: Int = 0
    private var unlockedCount: Int = 0
    /**
     * Created on first show and reused afterwards.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Buffer that fills across the pages of one load; it is cleared after being handed to the
     * adapter and on any error, so each load starts empty.
     */
    private val achievements = ArrayList<GameAchievementInfo>()
    private val container = RecyclerSectionController()
    /**
     * Reads adapter only when buildAdapter runs, not when this object is built, because adapter is
     * declared below this field and is not yet initialised at that point.
     */
    private val adapterFactory = object : RecyclerAdapterNode() {
        override fun buildAdapter(): RecyclerView.Adapter<*>? {
            return WrappingAdapter(this@GameAchievementActivity.adapter, true, false)
        }
    }
    private val adapter = GameAchievementAdapter()
    private var gameId: Int = 0

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_game_achievement)

        // A refresh restarts paging from offset 0, and loadAchievements turns the spinner off on
        // every outcome.
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadedCount = 0
                loadAchievements()
            }

            override fun onRefreshFinished() {
            }
        })
        addPageWithId(container, R.id.contentViewStub)
        container.getContentView().backgroundColorResource = R.color.C3
        container.mergedAdapter.setSpecialHandler(object: SpecialViewTypeDelegate() {
            override fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                // Header row: title and unlocked/total progress
                val ui = UI {
                    linearLayout {
                        backgroundColorResource = R.color.C4
                        leftPadding = dimen(R.dimen.D4)
                        topPadding = dimen(R.dimen.D5)
                        clipToPadding = false
                        textView {
                            text = getString(R.string.finished_achievement)
                            textSizeDimen = R.dimen.T5
                            textColorResource = R.color.C6
                        }
                        textView {
                            leftPadding = dip(8)
                            // Placeholder counts; bindHeaderViewHolder overwrites this text with
                            // the real ones.
                            text = buildProgressText(5, 10)
                            textColorResource = R.color.C6
                            typeface = FontCache.loadFont(context, "TTTGB.otf")
                        }
                    }.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                return PlaceholderViewHolder(ui.view)
            }

            override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
                super.bindHeaderViewHolder(holder, position, viewType)
                // Child 1 is the progress TextView built second in createHeaderViewHolder, so the
                // header's child order must stay as it is; a null holder fails here.
                val pv = (holder!!.itemView as ViewGroup).getChildAt(1) as TextView
                pv.text = buildProgressText(unlockedCount, totalCount)
            }
        })
        container.addChild(adapterFactory)
        gameId = intent.getIntExtra("gameId", 0)
        val backBtn = contentView.findViewById<ImageView>(WeGameResourceIds.backButton)
        backBtn.setOnClickListener { finish() }
        // The dialog is shown only for this first load, while refreshes rely on the refresh
        // layout's own indicator.
        showLoadingDialog()
        loadAchievements()
    }

    /**
     * Builds text such as "3/10" for 3 of 10. The unlocked count and slash go in with a T3 size
     * span and get colour C7. The total is appended at the colour span's end, which SPAN_MARK_MARK
     * does not extend over, so the total keeps the view's own colour.
     */
    private fun buildProgressText(unlockedCount: Int, totalCount: Int):CharSequence {
        val textBuilder = SpannableStringBuilder()
        var text = "$unlockedCount/"
        val progressSize = resources.getDimensionPixelSize(R.dimen.T3)
        SpanUtils.append(textBuilder, text, AbsoluteSizeSpan(progressSize))
        val progressColor = ContextCompat.getColor(themeContext, R.color.C7)
        textBuilder.setSpan(ForegroundColorSpan(progressColor), 0, textBuilder.length, Spannable.SPAN_MARK_MARK)
        text = "$totalCount"
        textBuilder.append(text)
        return textBuilder
    }

    /**
     * Stable partition: entries with unlock_time above 0 come first and the rest follow, each
     * group keeping its incoming order; for example, [A locked, B unlocked, C locked, D unlocked]
     * becomes [B, D, A, C].
     */
    private fun sortAchievements(arr: ArrayList<GameAchievementInfo>): ArrayList<GameAchievementInfo> {
        val redArr = ArrayList<GameAchievementInfo>()
        val grayArr = ArrayList<GameAchievementInfo>()
        arr.forEach {
            if (it.unlock_time > 0) {
                redArr.add(it)
            } else {
                grayArr.add(it)
            }
        }
        redArr.addAll(grayArr)
        return redArr
    }

    override val pageName: String get() {
        return EventTracer.eventName(UserEventIds.PageId.sp_game_achievement_page)
    }

    //////////////////////////////////////////////////////////////////////
    // Http APIs
    //////////////////////////////////////////////////////////////////////
    private fun loadAchievements() {
        // Each call requests one page starting at loadedCount for the current gameId.
        val gameService = CoreContext.resolveRoute(ApiConfig.Endpoint.RAIL).create(GameAchievementService::class.java)
        var param = GameAchievementParam()
        param.start = loadedCount
        param.game_id = gameId
        CallExecutor.execute(gameService.queryAchievements(param),
                object : ResponseCallback<GameAchievementWrap> {
                    override fun onSuccess(call: Call<GameAchievementWrap>?, response: Response<GameAchievementWrap>?) {
                        val wrap = response?.body()
                        // A missing body or achievement list ends this load: pages already
                        // gathered are dropped, both indicators stop and a toast shows, but no
                        // quality report is sent.
                        if (wrap == null || wrap.achievements == null) {
                            logger.error("query game achievement error, code=$")
                            dismissLoadingDialog()
                            contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoading(false)
                            contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
                            ToastUtil.showToast(hostActivity, getString(R.string.retrieve_achievement_data_error))
                            achievements.clear()
                            return
                        }
                        achievements.addAll(ArrayList(wrap.achievements))
                        // With pages of 20 and a total of 45, loadedCount goes 20, 40, 45 over
                        // three requests, and the third reply ends the loop.
                        loadedCount += wrap.achievements!!.size
                        totalCount = wrap.total_count
                        unlockedCount = wrap.unlocked_count
                        // Paging stops once the total is reached or a page comes back with zero
                        // entries.
                        hasMore = loadedCount < totalCount && wrap.achievements!!.isNotEmpty()
                        // Further pages are fetched from inside this callback, so the dialog, the
                        // refresh state and the shown list stay unchanged until the last page
                        // arrives.
                        if (hasMore) {
                            loadAchievements()
                            return
                        }
                        dismissLoadingDialog()
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoading(false)
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
                        // The adapter receives the new list built by sortAchievements, so clearing
                        // the buffer afterwards leaves the list on screen intact.
                        adapter.setItems(sortAchievements(achievements), true)
                        achievements.clear()
                        QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", true)
                    }

                    // A failure on any page discards the pages gathered earlier in this load,
                    // stops both indicators and reports the request as failed.
                    override fun onFailure(call: Call<GameAchievementWrap>?, t: Throwable?) {
                        logger.error("query game achievement error: $t")
                        dismissLoadingDialog()
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoading(false)
                        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
                        achievements.clear()
                        ToastUtil.showToast(hostActivity, getString(R.string.retrieve_achievement_data_error))
                        QualityDataReportUtils.instance.reportHttpRequest("GameAchievementService", false)
                    }
                })
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(hostActivity)
            // Not cancelable, so the back key does not dismiss it while loading.
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.show()
    }

    private fun dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
    }

    companion object {
        /**
         * Tagged logger shared by the HTTP callbacks.
         */
        val logger = Logger.TaggedLogger("GameAchievement")
    }

    /**
     * Binds each achievement to an item_game_achievement row, where unlock_time above 0 selects
     * the name colour, the icon URL and whether the date group shows.
     */
    inner class GameAchievementAdapter : BaseRecyclerAdapter<GameAchievementInfo, PlaceholderViewHolder>() {
        /**
         * Locale.ROOT keeps the digits independent of the device language, while the time zone is
         * the device default.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(themeContext) }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, i: Int) {
            super.onBindViewHolder(holder, i)
            val view = holder?.itemView ?: return
            val item = getItem(i)
            val unlocked = item.unlock_time > 0

            val nameView = view.findViewById<TextView>(WeGameResourceIds.roleName)
            nameView.text = item.display_name ?: ""
            val textColor = if (unlocked) R.color.C7 else R.color.C6
            nameView.textColor = ResourcesCompat.getColor(resources, textColor, null)
            val descView = view.findViewById<TextView>(WeGameResourceIds.descView)
            descView.text = item.description ?: ""
            val iconUrl = if (unlocked) item.achieved_icon_url else item.unachieved_icon_url
            val rm = RequestManager.with(themeContext)
            rm.load(iconUrl).placeholder(R.drawable.default_image_small).into(view.findViewById<ImageView>(WeGameResourceIds.iconView))
            val achieveGroup = view.findViewById<Group>(WeGameResourceIds.achieveGroup)
            achieveGroup.setVisibleOrGone(unlocked)
            if (unlocked) {
                val dateView = view.findViewById<TextView>(WeGameResourceIds.dateView)
                // unlock_time is in seconds and is scaled to milliseconds with a Long multiplier
                // before building the Date.
                dateView.text = dateFormat.format(Date(item.unlock_time * 1000L))
            }
            val achievementView = view.findViewById<TextView>(WeGameResourceIds.achievementView)
            // achieved_percent is divided by 100 before formatting, so 1234 is passed to the
            // format string as 12.34.
            achievementView.text = String.format(getString(R.string.achievement_complete_format), item.achieved_percent / 100.0f)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): PlaceholderViewHolder {
            // Rows are inflated with the lazily created inflater from themeContext and are not
            // attached to parent here.
            return PlaceholderViewHolder(layoutInflater.inflate(R.layout.item_game_achievement, parent, false))
        }

    }
}
