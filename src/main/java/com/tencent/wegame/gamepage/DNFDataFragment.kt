/*
 * Fragment page that shows a career section and a game copy list for one selected role in a merged
 * RecyclerView, with a pull-to-refresh layout and a collapsing app bar. initView builds the views
 * and section controllers, then DNFRecentlyRolePresenter fetches recent roles and onSuccess picks
 * the first one when none is set. A role chosen in the picker or by default goes through
 * updateRole into refreshControllers, which hands it to both section controllers and resets
 * refreshSponsor. That sponsor's emitResult later stops the spinner, hides the loading dialog and
 * adds or removes the empty-tips section.
 */
package com.tencent.wegame.gamepage

import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ads.BaseProgressDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.appbase.VCBaseFragment
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.AppBarStateListener
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.gamepage.dnf.DNFCareerFragment
import com.tencent.wegame.gamepage.dnf.DNFGameCopyDetailActivity
import com.tencent.wegame.gamepage.dnf.DNFGameCopyInfo
import com.tencent.wegame.gamepage.dnf.DNFGameCopyListFragment
import com.tencent.wegame.gamepage.dnf.DNFRecentlyRoleInfo
import com.tencent.wegame.gamepage.dnf.DNFRecentlyRolePresenter
import com.tencent.wegame.minepage.EmptyStateController
import com.tencent.wegame.minepage.ImageUrlProvider
import com.tencent.wegame.minepage.standings.ListPresenter
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import app.log2.Logger
import app.swipe.RefreshLayout
import com.tencent.qqlive.utils.CollectionUtils
import app.device2.DensityUtils
import app.device2.StringUtils
import app.service2.ServiceLocator
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

class DNFDataFragment : VCBaseFragment(), ListPresenter.ListCallback<DNFRecentlyRoleInfo> {

    /**
     * -1 means no role is chosen yet; refreshControllers and onSuccess both test for it.
     */
    private var areaId: Int = -1
    private var zoneName: String? = null
    private var nickName: String? = null
    private var selectedRole: DNFRecentlyRoleInfo? = null
    private lateinit var recentlyRolePresenter: DNFRecentlyRolePresenter
    private lateinit var careerController: DNFCareerFragment
    private lateinit var gameCopyListController: DNFGameCopyListFragment
    private lateinit var emptyController: EmptyStateController
    private lateinit var refreshSponsor: NegatedAccumulator
    private lateinit var loadMoreSponsor: ToggleAccumulator
    /**
     * Stays null until the presenter answers; while it is null or empty the role picker does
     * nothing and a pull also retries the role request.
     */
    private var roleInfoList: List<DNFRecentlyRoleInfo>? = null
    private var scrollOffset = 0
    private var loadingDialog: BaseProgressDialog? = null
    /**
     * Records whether emptyController is currently a section, so addEmptyView and removeEmptyView
     * each act at most once per change.
     */
    private var emptyShown: Boolean = false
    private var collapsed: Boolean = false
    /**
     * Cleared by bindArguments when tabId is 0; after that showLoading and dismissLoading return
     * at once.
     */
    private var dialogEnabled = true
    private val adapterManager = RecyclerSectionController()

    /**
     * Posts ActionBarStyleEvent only on transitions: entering COLLAPSED sends false and leaving it
     * sends true, while repeated callbacks in the same state post nothing.
     */
    private val appBarListener = object : AppBarStateListener() {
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

    private val offsetListener = ScrollOffsetListener()

    private fun initCareerController() {
        careerController = DNFCareerFragment()
        adapterManager.addViewSection(careerController)
    }

    private fun initHeaderView() {
        attachController(adapterManager, R.id.contentViewStub)
        // Header rows come from header_game_copy_list; context!! requires the fragment to be
        // attached when the adapter creates the holder.
        adapterManager.getMergedAdapter().setSpecialHandler(object : SpecialViewTypeDelegate() {
            override fun createHeaderViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
                return PlaceholderViewHolder(LayoutInflater.from(context!!).inflate(R.layout.header_game_copy_list, group, false))
            }
        })
    }

    private fun initGameCopyList() {
        gameCopyListController = DNFGameCopyListFragment()
        adapterManager.addChild(gameCopyListController)
        // Item taps open DNFGameCopyDetailActivity with the tapped DNFGameCopyInfo.
        gameCopyListController.addChild(object : BaseRecyclerAdapter.OnItemClickListener<DNFGameCopyInfo> {
            override fun onItemClick(position: Int, data: DNFGameCopyInfo) {
                DNFGameCopyDetailActivity.start(context!!, data)
            }
        })
    }

    private fun initRefreshLayout() {
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                // When no roles have been loaded, a pull retries the role request.
                // refreshControllers(false) then reloads the sections without the loading dialog,
                // and it does nothing until a role is selected.
                if (CollectionUtils.size(roleInfoList) <= 0) {
                    recentlyRolePresenter.load()
                }
                refreshControllers(false)
            }

            override fun onRefreshFinished() {
                loadMoreSponsor.reset()
            }
        })
    }

    private fun initListeners() {
        contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).addOnOffsetChangedListener(appBarListener)
        contentView.findViewById<TextView>(WeGameResourceIds.areaView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showRoleDialog()
            }
        })
    }

    private fun initLoadMoreSponsor() {
        loadMoreSponsor = object : ToggleAccumulator(adapterManager) {
            override fun emitResult(resetList: Boolean, hasList: Boolean) {
                // Results can arrive after teardown, when the views are gone, so they are dropped.
                if (alreadyDestroyed()) {
                    return
                }
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isLoading = false
                // Load-more stays enabled only while hasList is true.
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoadEnabled(hasList)
            }
        }
    }

    private fun initRefreshSponsor() {
        refreshSponsor = object : NegatedAccumulator(adapterManager) {
            override fun emitResult(resetList: Boolean, hasList: Boolean) {
                if (alreadyDestroyed()) {
                    return
                }
                // Closes the dialog opened by a manual refresh and ends the pull spinner.
                dismissLoading()
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoadEnabled(hasList)
                if (!resetList) {
                    adapterManager.getMergedAdapter().notifyDataSetChanged()
                }
                // When gameCopyListController.performCreate() returns true the tips section is
                // appended; otherwise it is removed.
                if (gameCopyListController.performCreate()) {
                    addEmptyView()
                } else {
                    removeEmptyView()
                }
            }
        }
    }

    private fun removeEmptyView() {
        if (emptyShown) {
            adapterManager.removeChildController(emptyController)
            emptyShown = false
        }
    }

    private fun dismissLoading() {
        if (!dialogEnabled) {
            return
        }
        // Any exception from isShowing or dismiss is ignored.
        try {
            if (loadingDialog == null) {
                return
            }
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            return
        }

    }

    private fun initEmptyController() {
        emptyController = EmptyStateController()
    }

    private fun initPresenter() {
        recentlyRolePresenter = DNFRecentlyRolePresenter(this)
        // Starts the role request at once; the answer arrives through onSuccess or onError.
        recentlyRolePresenter.load()
    }

    private fun bindArguments() {
        // The areaId argument is read but not stored, so areaId stays -1 until a role is chosen.
        arguments!!.getInt("areaId", -1)
        val roleName = arguments!!.getString("roleName")
        val areaName = arguments!!.getString("areaName")
        val imageUrl = arguments!!.getString("imageUrl")
        val tabId = arguments!!.getInt("tabId")
        val bgSensor = arguments!!.getBoolean("bgSensor")
        if (tabId == 0) {
            dialogEnabled = false
        }
        // With bgSensor set, app bar offsets are also forwarded to the moment service by
        // ScrollOffsetListener.
        if (bgSensor) {
            contentView.findViewById<AppBarLayout>(WeGameResourceIds.appBarLayout).addOnOffsetChangedListener(offsetListener)
        }
        val nameView = contentView.findViewById<TextView>(WeGameResourceIds.nameView)
        // Empty or missing role and area names fall back to string resources.
        nameView.setText(StringUtils.defaultIfEmpty(roleName, context!!.getString(R.string.default_role_name)))
        val areaView = contentView.findViewById<TextView>(WeGameResourceIds.areaView)
        areaView.setText(StringUtils.defaultIfEmpty(areaName, context!!.getString(R.string.default_area_name)))
        // The cover loads only when resolveImageUrl returns a non-null URL.
        val coverUrlFormat = ImageUrlProvider.resolveImageUrl(imageUrl, 1)
        if (coverUrlFormat != null) {
            RequestManager.with(context!!).load(coverUrlFormat).into(contentView.findViewById<ImageView>(WeGameResourceIds.coverView))
        }
    }

    private fun addEmptyView() {
        if (!emptyShown) {
            adapterManager.addViewSection(emptyController)
            val tips = context!!.getString(R.string.just_show_ten_data)
            emptyController.showTips(tips)
            emptyShown = true
        }
    }

    private fun showLoading() {
        if (!dialogEnabled) {
            return
        }
        // A detached fragment has no context, so no dialog is shown; once created, the one
        // LoadingDialog is reused.
        val context = context ?: return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog!!.show()
    }

    private fun showRoleDialog() {
        if (CollectionUtils.isEmpty(roleInfoList)) {
            return
        }
        // The TreeMap only maps a label back to its role, and its descending key order does not
        // affect the picker, which shows roleItemList in presenter order. Two roles with the same
        // zone and nick name share one label, so both list entries resolve to the role added last.
        val roleItemMap = TreeMap<String, DNFRecentlyRoleInfo>(ReverseOrderComparator())
        val roleItemList = ArrayList<String>()
        val zoneName = this.zoneName
        val nickName = this.nickName
        for (roleItem in roleInfoList!!) {
            val key = roleItem.zoneName + " | " + roleItem.nickName
            roleItemMap.put(key, roleItem)
            roleItemList.add(key)
        }
        // Preselects the current role's label: zone "A" with nick "B" is looked up as "A | B". If
        // either is unset, the first entry is selected.
        val selectedIndex = if (zoneName != null && nickName != null) roleItemList.indexOf(zoneName + " | " + nickName) else 0
        val oCallback = object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                // options1 indexes roleItemList, the same list given to setPicker.
                val selected = roleItemList[options1]
                val roleItem = roleItemMap[selected]!!
                updateRole(roleItem.zoneId, roleItem.zoneName, roleItem.nickName, roleItem)
            }
        }
        val builder = OptionsPickerBuilder(context!!, oCallback)
        // The T3 pixel dimension is converted to dp for the picker's content and title sizes.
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
        builder.setOutSideColor(-0x67000000)
        val pvOptions = builder.build<String>()
        pvOptions.setPicker(roleItemList)
        pvOptions.setSelectOptions(selectedIndex)
        pvOptions.show()
    }

    override fun initView() {
        super.initView()
        // setContentView must come first because bindArguments and the listeners look up views in
        // contentView. Both sponsors must exist before the refresh callbacks can fire, since an
        // unset lateinit throws. The presenter starts last so its callbacks find every controller
        // initialized.
        setContentView(R.layout.fragment_dnf_data)
        bindArguments()
        initListeners()
        initHeaderView()
        initRefreshSponsor()
        initLoadMoreSponsor()
        initRefreshLayout()
        initCareerController()
        initGameCopyList()
        initEmptyController()
        // Runs before any role is known, so it acts only if areaId and nickName were already set.
        refreshControllers(true)
        initPresenter()
    }

    fun isAppBarCollapsed(): Boolean {
        return collapsed
    }

    /**
     * Each time the page becomes visible, the stored scrollOffset is posted to the moment service.
     */
    override fun onVisible() {
        super.onVisible()
        val service = ServiceLocator.getService(MomentServiceProtocol::class.java)
        service.postScrollOffset(scrollOffset)
    }

    override fun onError(message: String?) {
        // The error is logged before the destroyed check, so failures are recorded even after
        // teardown; the toast and spinner reset need live views.
        logger.error("showRecentlyRolesError, $message")
        if (alreadyDestroyed()) {
            return
        }
        ToastUtil.showToast(this, message)
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
    }

    override val pageName: String get() {
        return EventTracer.eventName(UserEventIds.PageId.dnf_data_page)
    }

    private fun updateRole(areaId: Int, zoneName: String, nickName: String, roleItem: DNFRecentlyRoleInfo?) {
        // The zone name is not compared. Picking the role that is already shown returns here with
        // no reload.
        if (areaId == this.areaId && nickName == this.nickName) {
            return
        }
        this.areaId = areaId
        this.nickName = nickName
        this.zoneName = zoneName
        this.selectedRole = roleItem
        val nameView = contentView.findViewById<TextView>(WeGameResourceIds.nameView)
        nameView.setText(nickName)
        val areaView = contentView.findViewById<TextView>(WeGameResourceIds.areaView)
        areaView.setText(zoneName)
        refreshControllers(true)
    }

    /**
     * Needs areaId other than -1, a nick name and selectedRole, or nothing happens. isManual only
     * decides whether the loading dialog appears.
     */
    private fun refreshControllers(isManual: Boolean) {
        val nickName = this.nickName
        if (areaId != -1 && nickName != null) {
            if (isManual) {
                showLoading()
            }
            val role = this.selectedRole
            if (role != null) {
                careerController.setRoleParams(areaId, nickName, role)
                gameCopyListController.setRoleParams(areaId, nickName, role)
                // Both sections get the new role before refreshSponsor is reset; its emitResult is
                // where the dialog and spinner end.
                refreshSponsor.reset()
            }
        }
    }

    override fun onSuccess(list: List<DNFRecentlyRoleInfo>) {
        /**
         * 获取一个默认角色
         */
        this.roleInfoList = list
        // An empty or null result only stops the pull spinner and keeps the current role.
        if (CollectionUtils.isEmpty(roleInfoList)) {
            if (!alreadyDestroyed()) {
                contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).isRefreshing = false
            }
            return
        }
        val areaId = this.areaId
        // The first role is picked only when none is selected, so a later refresh keeps the user's
        // choice.
        if (areaId == -1 || nickName == null) {
            val defaultRole = roleInfoList!![0]
            updateRole(defaultRole.zoneId, defaultRole.zoneName, defaultRole.nickName, defaultRole)
        }
    }

    // Passes the app bar offset on to the moment service, capped at its scroll range
    private class ScrollOffsetListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * Looked up once when the listener is built, and scrollRange is read from it in the same
         * step.
         */
        private val momentService: MomentServiceProtocol?
        private val scrollRange: Int
        private var reachedEnd = false

        init {
            momentService = ServiceLocator.getService(MomentServiceProtocol::class.java)
            scrollRange = momentService!!.getScrollRange()
        }

        /**
         * AppBarLayout reports offsets from 0 downward as it collapses, so the sign is flipped.
         * With scrollRange 200, offset -250 becomes 250, is capped to 200, is posted and sets
         * reachedEnd. Later offsets of 200 or more post nothing, while -150 gives 150, clears
         * reachedEnd and posts 150.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            var offset = offset
            offset = -offset
            if (offset < scrollRange) {
                reachedEnd = false
            }
            if (!reachedEnd) {
                if (offset > scrollRange) {
                    offset = scrollRange
                }
                momentService!!.postScrollOffset(offset)
                if (offset == scrollRange) {
                    reachedEnd = true
                }
            }
        }
    }

    private class ReverseOrderComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            // Swaps the operands to reverse natural String order, so "b" sorts before "a".
            return o2.compareTo(o1)
        }
    }

    companion object {

        private val logger = Logger.TaggedLogger("DNFDataFragment")
    }
}
