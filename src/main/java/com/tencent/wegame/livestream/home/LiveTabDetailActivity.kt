/*
 * Shows the content of one live-stream tab, chosen by the tab_id query parameter of the launching
 * URI. initContent and onNewIntent both run initTab, which shows a loading page, registers on
 * TopicBus and subscribes to getMyLiveTabs. The handler for the "my_live_tab_list_update" topic
 * looks up the tab, sets the title and the right add/remove button, and rebuilds the fragment only
 * when needed. The button moves the tab between the two lists through setMyLiveTabs behind a
 * progress dialog. As VideoPlayerProvider it keeps the last created player, so releaseResources
 * can free it on destroy or on a new intent.
 */
package com.tencent.wegame.livestream.home

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder.CommonAlertDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.page.PageHelper as WGPageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.getMyLiveTabs
import com.tencent.wegame.livestream.protocol.setMyLiveTabs
import com.tencent.wegame.service.business.MyLiveTabListUpdateEventParam
import com.tencent.wegame.service.business.VideoPlayerProvider
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegame.framework.video.VideoPlayer
import cache.http.CacheErrorCode
import cache.http.Result
import ui.bar.TextWidget
import app.log2.Logger
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.backgroundResource

class LiveTabDetailActivity : AppBaseActivity(), VideoPlayerProvider {

    /**
     * Subscription started by initTab; releaseResources disposes and clears it so an old request
     * does not outlive a new intent.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Lazy, so it must not be touched before setContentView in initContent has inflated the root
     * view.
     */
    private val pageHelper: WGPageHelper by lazy { WGPageHelper(findViewById<View>(R.id.page_helper_root_view)) }

    private val progressDialog: Dialog by lazy { LoadingDialog(this) }

    /**
     * Assigned in initRightButton during initContent, before initTab registers for the event that
     * uses it.
     */
    private lateinit var rightBtnView: TextView

    /**
     * Tab whose fragment is currently shown; reset to null on release so the first event after a
     * new intent always rebuilds the fragment.
     */
    private var currentTab: TabBaseBean? = null

    private var videoPlayer: VideoPlayer? = null

    private fun initRightButton() {
        // The !! throws if the title bar returns no widget; the button stays invisible until the
        // first matching event decides its role.
        rightBtnView = titleBar.addRightWidget(TextWidget())?.also {
            val width = it.context.resources.getDimensionPixelSize(R.dimen.D3)
            it.setPadding(width, 0, width, 0)
            it.backgroundResource = R.drawable.live_tab_detail_right_btn_bkg
            it.visibility = View.INVISIBLE
        }!!
    }

    /**
     * Only the exact value "1" hides the button; a missing or different value keeps it.
     */
    private fun isAddHidden() = intent?.data?.getQueryParameter(Property.hide_add.name) == "1"

    /**
     * Built anew on every access, so the tag follows the tab id of the current intent after
     * onNewIntent.
     */
    private val logger: Logger.TaggedLogger
        get() = Logger.TaggedLogger("live", "LiveTabDetailActivity|${getTabId()}")

    /**
     * Falls back to an empty string when there is no URI or parameter, which initTab treats as an
     * error.
     */
    private fun getTabId() = intent?.data?.getQueryParameter(Property.tab_id.name) ?: ""

    private fun getTagId() = intent?.data?.getQueryParameter(Property.tag_id.name)

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is AutoPlayListFragment) {
            (fragment as AutoPlayListFragment).setPlayerProvider(this)
        }

        // Only fragments attached while the intent carries a URI receive it.
        intent?.data?.also { data ->
            if (fragment is OnUriSelectedListener) {
                (fragment as OnUriSelectedListener).onUriSelected(data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    @Topic(topic = "my_live_tab_list_update")
    fun onMyLiveTabListUpdateEvent(eventParam: MyLiveTabListUpdateEventParam) {

        // Searches both lists and takes the first bean whose id matches; a tab found only in
        // otherTabList leads to the "add" branch below.
        val tab = (eventParam.myTabList + eventParam.otherTabList).find { it.id == getTabId() }

        if (tab != null) {
            setTitle(tab.name)

            rightBtnView.also { right ->
                if (!isAddHidden()) {
                    right.visibility = View.VISIBLE
                }
                val isMyTab = eventParam.myTabList.any { it.id == getTabId() }
                if (isMyTab) {
                    logger.info("[onMyLiveTabListUpdateEvent] tab found, my tab, bean=${CoreContext.getEventDispatcher().toJson(tab)}")
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    right.text = ResourceUtils.getString(R.string.live_tab_detail_activity_1)
                    right.compoundDrawablePadding = 0
                    right.setOnClickListener {
                        showConfirmDialog {
                            // Removes the first equal element and appends the tab to the other
                            // list, e.g. my [A,B], other [C], tab B gives my [A], other [C,B].
                            val firstList = eventParam.myTabList - tab
                            val secondList = eventParam.otherTabList + tab
                            saveTabs(firstList, secondList)
                        }
                    }
                } else {
                    logger.info("[onMyLiveTabListUpdateEvent] tab found, NOT my tab, bean=${CoreContext.getEventDispatcher().toJson(tab)}")
                    right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0)
                    right.text = ResourceUtils.getString(R.string.live_tab_detail_activity_2)
                    right.compoundDrawablePadding = right.context.resources.getDimensionPixelSize(R.dimen.D8)
                    right.setOnClickListener {
                        // Adding needs no confirmation; the tab is appended to the end of my list.
                        val firstList = eventParam.myTabList + tab
                        val secondList = eventParam.otherTabList - tab
                        saveTabs(firstList, secondList)
                    }
                }
            }

            val needReplace: Boolean
            // Compared by equality; an equal bean rebuilds only if the container holds no
            // fragment, for example when showTabFragment failed earlier.
            if (currentTab != tab) {
                needReplace = true
                currentTab = tab
                logger.info("[onMyLiveTabListUpdateEvent] CHANGED, needReplace=${needReplace}")
            } else {
                needReplace = supportFragmentManager.findFragmentById(R.id._fragment_container_) == null
                logger.info("[onMyLiveTabListUpdateEvent] UNCHANGED, needReplace=${needReplace}")
            }

            if (needReplace) {
                pageHelper.hide()
                showTabFragment(tab)
            }
        } else {
            logger.error("[onMyLiveTabListUpdateEvent] tab not found")
            // The id is in neither list, so the empty page replaces the loading page.
            pageHelper.showEmpty(CacheErrorCode.UNKNOWN.code, ResourceUtils.getString(R.string.live_tab_detail_activity_3))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Must precede releaseResources and initTab so getTabId reads the new URI.
        setIntent(intent)

        // Unregisters and clears currentTab before initTab registers again for the new tab.
        releaseResources()

        initTab()
    }

    override fun initContent() {
        super.initContent()

        setContentView(R.layout.activity_live_tab_detail)

        initRightButton()

        setSwipeEnabled(true)

        initTab()
    }

    private fun showConfirmDialog(callback: () -> Unit) {
        CommonAlertDialog(this).also {
            it.setMessageText(ResourceUtils.getString(R.string.live_tab_detail_activity_4))
            it.setNegativeText(ResourceUtils.getString(R.string.live_tab_detail_activity_5))
            it.setNegativeListener(DialogInterface.OnClickListener { _, _ ->
                it.dismiss()
            })
            it.setPositiveText(ResourceUtils.getString(R.string.live_tab_detail_activity_6))
            it.setPositiveListener(DialogInterface.OnClickListener { _, _ ->
                it.dismiss()
                callback()
            })
            it.show()
        }
    }

    private fun saveTabs(firstList: List<TabBaseBean>, secondList: List<TabBaseBean>) {
        showProgressDialog()
        setMyLiveTabs("LiveTabDetailActivity", firstList, secondList, object : DataLoader.LoadCallback<Result> {
            override fun onResult(code: Int, msg: String?, t: Result?) {
                // The result can arrive after the activity is destroyed, when its dialog must no
                // longer be touched; a nonzero code shows the returned message.
                if (alreadyDestroyed()) {
                    return
                }
                dismissProgressDialog()
                if (code != 0) {
                    ToastUtil.showToast(msg)
                }
            }
        })
    }

    private fun showTabFragment(bean: TabBaseBean) {
        try {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = bean.buildTabFragment()

            val arguments = fragment.arguments

            // Extra arguments are added only when the fragment already carries a Bundle.
            if (arguments != null) {
                arguments.putString("_page_key", bean.id)
                arguments.putInt("_page_position", 0)
                getTagId()?.apply {
                    arguments.putString(Property.tag_id.name, this)
                }
                arguments.putBoolean(Property.filter_tag_color_is_black.name, true)
                arguments.putInt(Property.is_homepage_flag.name, 0)
            }

            // Allowing state loss lets the replace run even if the event arrives after state was
            // saved; exceptions are swallowed, leaving the container as it was.
            ft.replace(R.id._fragment_container_, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun showProgressDialog() {
        progressDialog.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    private fun initTab() {

        // The raw tab id is a provisional title until the event supplies the tab name.
        setTitle("${getTabId()}直播列表")

        if (getTabId().isEmpty()) {
            logger.error("[onCreate] tabId is empty")
            pageHelper.showEmpty(CacheErrorCode.UNKNOWN.code, ResourceUtils.getString(R.string.live_tab_detail_activity))
            return
        }

        pageHelper.showLoading()

        // Registration happens only for a nonempty tab id, so the empty-id path never receives
        // updates.
        TopicBus.getInstance().register(this)

        requestDisposable = getMyLiveTabs(LiveTabDetailActivity::class.java.simpleName).subscribe()

    }

    /**
     * Each call creates a new player and overwrites videoPlayer, so only the latest one is
     * released by releaseVideoPlayer.
     */
    override fun getVideoPlayer(itemId: Long): VideoPlayer {
        logger.info("[getPlayer] about to create video player")
        return this.let {
            LiveStreamInitializer.createPlayer(it, itemId).also {
                videoPlayer = it
            }
        }
    }

    /**
     * Every step tolerates already-cleared state, which allows it to run from both onNewIntent and
     * onDestroy.
     */
    private fun releaseResources() {
        requestDisposable?.dispose()
        TopicBus.getInstance().unregister(this)
        releaseVideoPlayer()
        requestDisposable = null
        currentTab = null
        videoPlayer = null
    }

    private fun releaseVideoPlayer() {
        videoPlayer?.also {
            logger.info("[tryToReleaseVideoPlayer] about to release video player")
            it.release()
            videoPlayer = null
        }
    }

}
