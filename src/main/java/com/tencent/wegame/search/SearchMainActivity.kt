/*
 * Runs the search screen by switching between a tips panel and a tabbed result area as the search
 * bar reports typing, submit and cancel. Keywords arrive from the bar or the tips panel through
 * the two listener interfaces. They are saved to SearchHistoryStore on submit or on a hot pick,
 * and are passed to the tab controller. The presenters exist only after dispatchCreate, so every
 * use goes through safe calls. An EventBus subscription, registered in dispatchCreate and removed
 * in onDestroy, lets other code pick a result tab by name.
 */
package com.tencent.wegame.search

import android.text.TextUtils
import android.view.ViewGroup
import app.service2.ServiceLocator
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.search.cache.SearchHistoryStore
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.service.business.search.SearchListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Properties

class SearchMainActivity : BaseActivity(), SearchListener, KeywordListener {
    /**
     * Runs once for each activity instance, at construction, before any lifecycle callback.
     */
    init {
        SearchNavigator.register()
    }

    private var searchBar: SearchBarPresenter? = null
    private var searchTips: SearchTipsPresenter? = null
    private var searchContent: SearchTabsController? = null

    //-1 表示尚未从 intent 读取
    private var hideHotFlag = -1
    private var hideHistoryFlag = -1

    private fun showSearchHome() {
        searchTips?.show()
        searchContent?.hide()
    }

    private fun showSearchResult() {
        searchTips?.hide()
        searchContent?.show()
    }

    /**
     * Saves the keyword, then has the tips panel reload its history.
     */
    private fun recordSearch(keyword: String) {
        SearchHistoryStore.addKeyword(themeContext, keyword)
        searchTips?.refreshHistory()
    }

    override fun onKeywordSelected(key: String, from: String) {
        // Only picks from the hot source are saved to history here; other sources just fill the
        // search bar.
        if (TextUtils.equals("hot", from)) {
            recordSearch(key)
        }
        searchBar?.setKeyword(key)
    }

    /**
     * Any text change switches to the result view and passes the keyword to the tabs, with no
     * check for empty text.
     */
    override fun onTextChanged(keyword: String) {
        showSearchResult()
        searchContent?.setKeyword(keyword)
    }

    override fun onSearch(keyword: String) {
        recordSearch(keyword)
        showSearchResult()
    }

    override fun onCancel() {
        showSearchHome()
    }

    /**
     * Reads hide_hot from the launch URI once and caches it; a missing or non-numeric value gives
     * 0.
     */
    private fun getHideHotFlag2(): Int {
        if (hideHotFlag == -1) {
            hideHotFlag = try {
                intent?.data?.getQueryParameter("hide_hot")?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
        }
        return hideHotFlag
    }

    private fun getHideHistoryFlag2(): Int {
        if (hideHistoryFlag == -1) {
            hideHistoryFlag = try {
                intent?.data?.getQueryParameter("hide_history")?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
        }
        return hideHistoryFlag
    }

    /**
     * True when hide_history is 0, missing or not a number.
     */
    private fun applyStatusBarInset(): Boolean = getHideHistoryFlag2() == 0

    /**
     * True when hide_hot is 0, missing or not a number.
     */
    private fun isHotHidden(): Boolean = getHideHotFlag2() == 0

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onSwitchEventReq(event: EventBusTabSwithEvent) {
        searchContent?.selectTab(event.tabName)
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(R.color.D4D4D4))
        // Registration happens before any presenter exists, so an early tab event reaches a null
        // searchContent and does nothing.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_search_main)

        // A missing URI or a missing from parameter both become an empty string for the report and
        // for the choice of tabs.
        val tab = if (intent.data != null) intent.data.getQueryParameter("from") else ""
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(themeContext, "07002001", Properties().apply { put("from", tab ?: "") })
        val tabs = SearchEnterType.getTabsFor(tab ?: "")

        val searchBarContainer: ViewGroup = findViewById(R.id.search_bar)
        searchBar = SearchBarPresenter(this, searchBarContainer, this)

        val searchTipsContainer: ViewGroup = findViewById(R.id.search_tips)
        // Both flags are first read here and stay fixed for the life of the activity.
        searchTips = SearchTipsPresenter(this, searchTipsContainer, this, isHotHidden(), applyStatusBarInset())

        val searchContentContainer: ViewGroup = findViewById(R.id.search_content)
        searchContent = SearchTabsController(this, tabs, searchContentContainer)

        // Starts in the home state, the same state that onCancel restores.
        searchContent?.hide()
        searchTips?.show()
    }
}
