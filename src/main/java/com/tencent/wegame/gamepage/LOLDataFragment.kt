/*
 * Shows a player's game data page: a collapsible header with role name, area and cover image, and
 * a merged list of career info, recently used champions and a battle list. initView wires
 * everything, hides the header and list behind a page-level loading state, starts the role load
 * through LolRecentlyRolePresenter and, when an area id was passed in arguments, starts a data
 * refresh straight away. The presenter reports back through onSuccess or onError, which reveal the
 * content or show an empty or disconnect page. Picking a role pushes its area id into all three
 * list controllers and then refreshes through the refresh accumulator, whose emitResult ends both
 * loading indicators.
 */
package com.tencent.wegame.gamepage

import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.autoplay2.NetworkUtils
import com.tencent.wegame.core.ads.BaseProgressDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.appbase.VCBaseFragment
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.AppBarStateListener
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.minepage.EmptyStateController
import com.tencent.wegame.minepage.ImageUrlProvider
import com.tencent.wegame.minepage.standings.BattleBriefInfo
import com.tencent.wegame.minepage.standings.BattleListController
import com.tencent.wegame.minepage.standings.LOLBattleDetailActivity
import com.tencent.wegame.minepage.standings.LOLRecentlyRoleDesc
import com.tencent.wegame.minepage.standings.ListPresenter
import com.tencent.wegame.minepage.standings.LolCareerInfoFragment
import com.tencent.wegame.minepage.standings.LolRecentlyRolePresenter
import com.tencent.wegame.minepage.standings.LolRecentlyUsedChampFragment
import com.tencent.wegame.service.business.MomentServiceProtocol

import app.log2.Logger
import app.swipe.RefreshLayout
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import com.tencent.qqlive.utils.CollectionUtils
import app.device2.DensityUtils
import app.device2.StringUtils
import app.service2.ServiceLocator

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class LOLDataFragment : VCBaseFragment(), ListPresenter.ListCallback<LOLRecentlyRoleDesc> {

    companion object {
        private val logger = Logger.TaggedLogger("LOLDataFragment")
    }

    /**
     * Area id taken from the "areaId" argument; -1 means none was passed, so onSuccess picks the
     * first role instead.
     */
    private var areaId = 0
    private var pageHelper: PageHelper? = null

    private lateinit var refreshSponsor: NegatedAccumulator
    private lateinit var loadMoreSponsor: ToggleAccumulator

    private lateinit var recentlyRolePresenter: LolRecentlyRolePresenter
    private val adapter = RecyclerSectionController()
    private lateinit var careerController: LolCareerInfoFragment
    internal lateinit var recentlyUsedController: LolRecentlyUsedChampFragment
    private lateinit var battleListController: BattleListController
    private lateinit var emptyController: EmptyStateController

    /**
     * Index into roles of the role shown in the header; -1 until a role is picked or matched.
     */
    private var selectedIndex = -1
    /**
     * Stays null until the first onSuccess, which lets onError tell "never loaded" apart from a
     * failed reload.
     */
    private var roles: List<LOLRecentlyRoleDesc>? = null

    /**
     * Turned off for tabId 0; showLoading and dismissLoading both become no-ops then.
     */
    private var showLoadingDialog = true

    /**
     * Returns null rather than an empty list when roles is null or empty, so showRolePicker
     * returns without opening a picker.
     */
    private fun buildRoleNames(): MutableList<String>? {
        if (CollectionUtils.isEmpty(roles)) {
            return null
        }
        val list = ArrayList<String>(roles!!.size)
        for (desc in roles!!) {
            list.add(formatRoleName(desc.areaName, desc.roleName))
        }
        return list
    }

    /**
     * Falls back to the argument area id when no role is selected or the index is outside roles,
     * e.g. selectedIndex -1 or a shorter reloaded list.
     */
    private fun getSelectedAreaId(): Int {
        return if (selectedIndex >= 0 && selectedIndex < CollectionUtils.size(roles)) {
            roles!![selectedIndex].areaId
        } else {
            areaId
        }
    }

    /**
     * Posts ActionBarStyleEvent only when the collapsed state actually flips, carrying false once
     * collapsed and true once expanded; repeated callbacks in the same state post nothing.
     */
    private val collapseListener = object : AppBarStateListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.ScrollState) {
            if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                if (!collapsed) {
                    collapsed = true
                    EventBus.getDefault().post(ActionBarStyleEvent(!collapsed))
                }
            } else {
                if (collapsed) {
                    collapsed = false
                    EventBus.getDefault().post(ActionBarStyleEvent(!collapsed))
                }
            }
        }
    }

    private var scrollOffset = 0
    /**
     * Forwards how far the app bar has scrolled to the moment service, clamped to its scroll range
     * and sent at most once while at or past that range.
     */
    private val offsetListener = object : AppBarLayout.OnOffsetChangedListener {

        private val service = ServiceLocator.getService(MomentServiceProtocol::class.java)
        private val scrollRange = service.getScrollRange()
        private var synced = false

        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            // verticalOffset is zero or negative as the bar scrolls up, so negating it gives a
            // positive distance that onVisible can re-post.
            scrollOffset = -verticalOffset
            // Example with scrollRange 300: offset -120 gives 120, which posts 120; offset -350
            // gives 350, clamped to 300, posts 300 and sets synced; further offsets at 300 or more
            // post nothing until the distance drops below 300 again.
            if (scrollOffset < scrollRange) {
                synced = false
            }
            if (!synced) {
                val offset = if (scrollOffset > scrollRange) scrollRange else scrollOffset
                service.postScrollOffset(offset)
                if (offset == scrollRange) {
                    synced = true
                }
            }
        }

    }

    /**
     * Counterpart of showHalfYearHint; the hasParent check avoids removing a controller that was
     * never added.
     */
    private fun removeEmptyView() {
        if (emptyController.hasParent()) {
            adapter.removeChildController(emptyController)
        }
    }

    override fun initView() {
        super.initView()

        setContentView(R.layout.fragment_lol_data)

        this.pageHelper = PageHelper(findViewById(R.id.page_helper_root_view))

        // The season number shown is the current calendar year minus 2010, formatted into the
        // lol_season string.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR) - 2010
        contentView.findViewById<TextView>(WeGameResourceIds.seasonView).text =
                String.format(context!!.getString(R.string.lol_season), currentYear)

        contentView.findViewById<TextView>(WeGameResourceIds.areaView).setOnClickListener {
            showRolePicker()
        }

        attachController(adapter, R.id.contentViewStub)

        // Headers are plain TextViews styled in code; their text is set per section in
        // bindHeaderViewHolder.
        adapter.mergedAdapter.setSpecialHandler(object : SpecialViewTypeDelegate() {
            override fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                return PlaceholderViewHolder(TextView(this@LOLDataFragment.context).apply {
                    setTextColor(ContextCompat.getColor(this@LOLDataFragment.context!!, R.color.C6))
                    setBackgroundColor(ContextCompat.getColor(this@LOLDataFragment.context!!, R.color.C3))
                    setPadding(
                        this@LOLDataFragment.context!!.resources.getDimensionPixelSize(R.dimen.D4),
                        this@LOLDataFragment.context!!.resources.getDimensionPixelSize(R.dimen.D3), 0, DensityUtils.dp2px(4)
                    )
                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.topMargin = this@LOLDataFragment.context!!.resources.getDimensionPixelSize(R.dimen.D5)

                    layoutParams = lp
                })
            }

            override fun bindHeaderViewHolder(vh: RecyclerView.ViewHolder, sectionPosition: Int, groupItemType: Int) {
                super.bindHeaderViewHolder(vh, sectionPosition, groupItemType)
                val titleView = vh.itemView as TextView
                // Section 1 is titled "recently used hero" only when that controller has content,
                // otherwise it takes the battle list title.
                if (sectionPosition == 1) {
                    titleView.text = this@LOLDataFragment.context!!.getString(
                        if (!recentlyUsedController.isEmpty()) R.string.recently_use_hero else R.string.battle_list
                    )
                } else {
                    titleView.text = this@LOLDataFragment.context!!.getString(R.string.battle_list)
                }
            }
        })

        // Sections are added in this order: career info, recently used champions as a lazy
        // section, then the battle list, and the header titles above rely on that order.
        careerController = LolCareerInfoFragment()
        adapter.addViewSection(careerController)
        recentlyUsedController = LolRecentlyUsedChampFragment()
        adapter.addLazySection(recentlyUsedController, AdapterFactory(this))

        battleListController = BattleListController()
        adapter.addChild(battleListController)
        // Opens a battle detail for the current user with getSelectedAreaId, so a click before any
        // role is picked uses the argument area id.
        battleListController.addChild(object : BaseRecyclerAdapter.OnItemClickListener<BattleBriefInfo> {
            override fun onItemClick(position: Int, item: BattleBriefInfo) {
                LOLBattleDetailActivity.launch(context, CoreContext.getAuthManager().userId, getSelectedAreaId(), item.battle_id)
            }
        })

        // Created here but attached only by showHalfYearHint.
        emptyController = EmptyStateController()

        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefreshFinished() {
                // A finished pull-to-refresh resets the load-more accumulator as well.
                loadMoreSponsor.reset()
            }

            override fun onRefresh() {
                // When offline, the spinner is stopped right away and no reload starts.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtil.showToast(activity, ResourceUtils.getString(R.string.l_o_l_data_fragment))
                    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setRefreshing(false)
                    return
                }

                // Reloads roles only when none are known yet; the list data is refreshed without
                // the loading dialog either way.
                if (CollectionUtils.size(roles) <= 0) {
                    recentlyRolePresenter.load()
                }
                refreshData(false)
            }
        })

        refreshSponsor = object : NegatedAccumulator(adapter) {
            // Ends a refresh: closes the dialog, stops the spinner and enables load-more according
            // to negated; on failure the whole merged adapter is redrawn.
            override fun emitResult(succeed: Boolean, negated: Boolean) {
                dismissLoading()

                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setRefreshing(false)
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoadEnabled(negated)
                if (!succeed) {
                    adapter.mergedAdapter.notifyDataSetChanged()
                }
                // The half-year hint is added when battleListController.performCreate() returns
                // true, otherwise any hint already shown is removed.
                if (battleListController.performCreate()) {
                    showHalfYearHint()
                } else {
                    removeEmptyView()
                }
            }
        }

        loadMoreSponsor = object : ToggleAccumulator(adapter) {
            // Only stops the load-more indicator and sets whether load-more stays enabled.
            override fun emitResult(succeed: Boolean, negated: Boolean) {
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoading(false)
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoadEnabled(negated)
            }
        }

        areaId = arguments!!.getInt("areaId", -1)
        val areaName = arguments!!.getString("areaName")
        val roleName = arguments!!.getString("roleName")
        val imageUrl = arguments!!.getString("imageUrl")
        val tabId = arguments!!.getInt("tabId")
        val bgSensor = arguments!!.getBoolean("bgSensor", false)

        contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).addOnOffsetChangedListener(collapseListener)
        // The offset listener is attached only when the "bgSensor" argument is true; the collapse
        // listener is always attached.
        if (bgSensor) {
            contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).addOnOffsetChangedListener(offsetListener)
        }

        if (tabId == 0){
            showLoadingDialog = false
        }
        contentView.findViewById<TextView>(WeGameResourceIds.nameView).text = StringUtils.defaultIfEmpty(roleName, context!!.getString(R.string.default_role_name))
        contentView.findViewById<TextView>(WeGameResourceIds.areaView).text = StringUtils.defaultIfEmpty(areaName, context!!.getString(R.string.default_area_name))
        // No image is loaded when ImageUrlProvider returns null, leaving the cover as laid out.
        val finalImageUrl = ImageUrlProvider.resolveImageUrl(imageUrl, 26)
        if (finalImageUrl != null) {
            RequestManager.with(context!!).load(finalImageUrl).into(contentView.findViewById<ImageView>(WeGameResourceIds.coverView))
        }

        recentlyRolePresenter = LolRecentlyRolePresenter(this)
        recentlyRolePresenter.load()

        // With a known area id, controllers receive it before refreshData(true) so the first
        // refresh already targets that area.
        if (areaId != -1) {
            careerController.setAreaId(areaId)
            recentlyUsedController.setAreaId(areaId)
            battleListController.sendControlEvent(areaId)
            refreshData(true)
        }

        // Header and list stay hidden behind the page loading state until onSuccess shows them.
        contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).visibility =  View.GONE
        adapter.setVisible(false)

        pageHelper?.showLoading()
    }

    override fun onVisible() {
        super.onVisible()
        // Re-sends the last scroll distance so the moment service matches this page each time it
        // becomes visible.
        ServiceLocator.getService(MomentServiceProtocol::class.java).postScrollOffset(scrollOffset)
    }

    private fun formatRoleName(areaName: String, roleName: String): String {
        val areaNameString: String =
            StringUtils.defaultIfEmpty(areaName, context!!.getString(R.string.unknown_area_name))
        val roleNameString: String =
            StringUtils.defaultIfEmpty(roleName, context!!.getString(R.string.unknown_role_name))
        // Produces "Area | Role", replacing an empty area or role name with its unknown-name
        // string.
        return "$areaNameString | $roleNameString"
    }

    private fun selectRole(index: Int) {
        // Selecting the same index again returns early, so no duplicate refresh is started.
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index

        // index comes from the picker built from roles, so it is within range for that list.
        val role = roles!![index]
        val areaId = role.areaId
        contentView.findViewById<TextView>(WeGameResourceIds.nameView).text = role.roleName
        contentView.findViewById<TextView>(WeGameResourceIds.areaView).text = role.areaName

        careerController.setAreaId(areaId)
        recentlyUsedController.setAreaId(areaId)
        battleListController.sendControlEvent(areaId)

        refreshData(true)
    }

    private fun showRolePicker() {
        val options = buildRoleNames() ?: return
        // Only the first picker column is used; its index goes straight to selectRole.
        val builder = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
            selectRole(options1)
        })
        // Configure the option picker's appearance before building it
        builder.setContentTextSize(DensityUtils.pxToDp(resources.getDimensionPixelSize(R.dimen.T3).toFloat()))
        builder.setLineSpacingMultiplier(2.3f)
        builder.setTitleSize(DensityUtils.pxToDp(resources.getDimensionPixelSize(R.dimen.T3).toFloat()))
        builder.setDividerColor(resources.getColor(R.color.divider_line))
        builder.setTitleBgColor(Color.TRANSPARENT)
        builder.setBgColor(resources.getColor(R.color.C3))
        builder.setSubmitColor(resources.getColor(R.color.C3))
        builder.setCancelColor(resources.getColor(R.color.C5))
        builder.setTextColorCenter(resources.getColor(R.color.C7))
        builder.setTitleColor(resources.getColor(R.color.C7))
        builder.setTextColorOut(resources.getColor(R.color.C5))
        builder.setOutSideCancelable(false)
        builder.setOutSideColor(0x99000000.toInt())
        val pvOptions = builder.build<String>()

        // Opens on the current role; with selectedIndex -1 the picker gets -1 as its start
        // position.
        pvOptions.setSelectOptions(selectedIndex)
        pvOptions.setPicker(options)
        pvOptions.show()
    }

    private var collapsed = false
    /**
     * Adds the empty-state controller at most once, guarded by hasParent, and skips it when the
     * fragment has no context.
     */
    private fun showHalfYearHint() {
        if (emptyController.hasParent()) {
            return
        }

        if (context == null) {
            return
        }

        adapter.addViewSection(emptyController)
        emptyController.showTips(context!!.getString(R.string.just_show_halfyear_data))
    }

    /**
     * Retry path from the disconnect page: reloads roles when none are known, refreshes without
     * the dialog and shows the page loading state again.
     */
    private fun retry() {
        if (CollectionUtils.size(roles) <= 0) {
            recentlyRolePresenter.load()
        }
        refreshData(false)
        pageHelper?.showLoading()
    }

    private var loadingDialog: BaseProgressDialog? = null

    private fun showLoading() {
        if (!showLoadingDialog) {
            return
        }
        if (context == null) {
            return
        }
        // The dialog is created lazily and recreated after each dismiss, because dismissLoading
        // sets it back to null.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog!!.show()
    }


    private fun dismissLoading() {
        if (!showLoadingDialog) {
            return
        }
        if (loadingDialog == null) {
            return
        }

        // Dismisses only a showing dialog and then drops the reference; any exception thrown while
        // dismissing is swallowed.
        try {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Restarting refreshSponsor through reset is the only step here; the dialog and spinner are
     * closed later in its emitResult.
     */
    private fun refreshData(isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoading()
        }
        refreshSponsor.reset()
    }

    override val pageName: String get() {
        return UserEvent.eventName(UserEventIds.PageId.lol_data_page)
    }

    override fun onSuccess(result: List<LOLRecentlyRoleDesc>) {
        // Results that arrive after the fragment is destroyed are ignored.
        if (alreadyDestroyed()) {
            return
        }

        // The content is revealed even for an empty result, in which case no role is selected.
        pageHelper?.hide()
        contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).visibility =  View.VISIBLE
        adapter.setVisible(true)
        roles = result
        if (CollectionUtils.isEmpty(roles)) {
            return
        }

        // Without an argument area id the first role is selected, which also refreshes the data
        // for its area.
        if (areaId == -1) {
            selectRole(0)
        } else {
            // With an argument area id, data was already requested in initView, so only the header
            // index is matched without a refresh; the last matching role wins, and with no match
            // selectedIndex stays -1.
            for (i in 0 until result.size) {
                if (result[i].areaId == areaId) {
                    selectedIndex = i
                }
            }
        }
    }

    override fun onError(msg: String) {
        if (alreadyDestroyed()) {
            return
        }

        // A message of "0" shows an empty page with its own message and hides header and list; any
        // other message is treated as a load failure.
        if(msg == "0"){
            logger.error("showRecentlyRolesError, code is:" + msg)
            pageHelper?.showEmpty(-1, ResourceUtils.getString(R.string.l_o_l_data_fragment_1))
            contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).visibility =  View.GONE
            adapter.setVisible(false)
        }else {
            logger.error("showRecentlyRolesError, " + msg)
            // The disconnect page with retry appears only when no role list was ever received, so
            // a failed reload keeps the content visible.
            if (roles == null) {
                pageHelper?.showEmpty(PageHelper.getDisconnectCode(), PageHelper.getDisconnectMessage(), ::retry)
            }
            // When connected the presenter's message is toasted; otherwise the offline string is
            // shown.
            if (NetworkUtils.isNetworkConnected(context)) {
                ToastUtil.showToast(this, msg)
            } else {
                ToastUtil.showToast(activity, ResourceUtils.getString(R.string.l_o_l_data_fragment))

            }
        }
    }

    /**
     * Reports the state tracked by collapseListener, true once the app bar has fully collapsed.
     */
    fun isCollapsed(): Boolean {
        return collapsed
    }
}
