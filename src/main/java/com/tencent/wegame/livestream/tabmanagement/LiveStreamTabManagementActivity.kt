/*
 * Hosts a swipe-dismissable dialog whose content fragment depends on login state and on tab list
 * events. dispatchCreate registers the activity on TopicBus and as a session state observer. A
 * successful login sends getMyLiveTabs tagged with loginTag, and the later
 * "my_live_tab_list_update" event stores myTabList and otherTabList and swaps in a fresh
 * LiveStreamTabManagementFragment. That fragment reads the lists back through the TabListProvider
 * methods. Both lists are saved as JSON across recreation, and onDestroy undoes both
 * registrations.
 */
package com.tencent.wegame.livestream.tabmanagement

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v4.app.Fragment
import android.view.View
import com.google.gson.reflect.TypeToken
import app.service2.ServiceLocator
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.SwipeDialogActivity
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamPlaceholderFragment
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.TabListProvider
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.livestream.protocol.getMyLiveTabs
import com.tencent.wegame.service.business.MyLiveTabListUpdateEventParam
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegamex.service.business.SessionServiceProtocol

class LiveStreamTabManagementActivity : SwipeDialogActivity(), TabListProvider {

    private val logger by lazy {
        ALog.ALogger("live", javaClass.simpleName)
    }

    // Reason tag of the tab list request sent by this activity after login
    private val loginTag: String = LiveStreamTabManagementActivity::class.java.simpleName + "|onLogin"

    // 我的频道
    private var myTabList: List<TabBaseBean> = listOf()

    /**
     * Recommended tabs; compared after sorting by id, so a change of order alone does not count as
     * a change.
     */
    private var otherTabList: List<TabBaseBean> = listOf()

    /**
     * Returns a new mutable copy, so a caller reordering it leaves myTabList untouched.
     */
    override fun getGameTabs(): List<TabBaseBean> {
        return myTabList.toMutableList()
    }

    override fun getRecommendTabs(): List<TabBaseBean> {
        return otherTabList.toMutableList()
    }

    /**
     * Swipe is disabled only while the management fragment is shown and reports it is not at top;
     * with any other fragment, or none, swipe stays enabled.
     */
    override fun isSwipeEnabled(): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(LivestreamViewIds._fragment_container_)
        val topFragment = currentFragment as? LiveStreamTabManagementFragment
        return topFragment?.isAtTop() ?: true
    }

    /**
     * Fragments re-attached by the framework after recreation get the provider here, not only ones
     * built in onMyLiveTabListUpdateEvent.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)

        val topFragment = fragment as? LiveStreamTabManagementFragment
        topFragment?.setTabBeansProvider(this)
    }

    /**
     * Back goes through requestClose, so the management fragment can delay or skip the close.
     */
    override fun onBackPressed() {
        requestClose {
            super.onBackPressed()
        }
    }

    /**
     * Restores both lists from the JSON written by onSaveInstanceState; the TypeToken keeps the
     * generic element type for parsing, and a missing key leaves that list empty.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        if (savedInstanceState != null) {
            savedInstanceState.getString("myTabList")?.let {
                val gson = CoreContext.getEventDispatcher()
                myTabList = gson.fromJson<List<TabBaseBean>>(it, object: TypeToken<List<TabBaseBean>>() {}.type)

                logger.debug("[onCreate] from savedInstanceState. #myTabList=" + myTabList.size)
            }
            savedInstanceState.getString("otherTabList")?.let {
                val gson = CoreContext.getEventDispatcher()
                otherTabList = gson.fromJson<List<TabBaseBean>>(it, object: TypeToken<List<TabBaseBean>>() {}.type)

                logger.debug("[onCreate] from savedInstanceState. #otherTabList=" + otherTabList.size)
            }
        }
    }

    /**
     * Removes the observer added with observeForever; without this, the session LiveData would
     * keep this activity reachable after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().removeObserver(sessionStateObserver)
        TopicBus.getInstance().unregister(this)
    }

    /**
     * On ticket or login success, the tab list result arrives later through the topic event (the
     * subscribe callbacks are empty), and the pending fragment shows meanwhile unless management
     * is already displayed. Every other state shows the placeholder.
     */
    private val sessionStateObserver = Observer<SessionServiceProtocol.SessionState> { sessionState ->
        when (sessionState) {
            SessionServiceProtocol.SessionState.TICKET_SUCCESS, SessionServiceProtocol.SessionState.LOGIN_SUCCESS -> {
                getMyLiveTabs(loginTag).subscribe({}, {})
                val currentFragment = supportFragmentManager.findFragmentById(LivestreamViewIds._fragment_container_)
                if (currentFragment !is LiveStreamTabManagementFragment) {
                    replaceContentFragment(LiveStreamTabManagementPendingFragment())
                }
            }

            else -> {
                replaceContentFragment(LiveStreamPlaceholderFragment())
            }
        }
    }

    @Topic(topic = "my_live_tab_list_update")
    fun onMyLiveTabListUpdateEvent(eventParam: MyLiveTabListUpdateEventParam) {
        // A reply to this activity's own login request rebuilds the fragment even when the data is
        // identical.
        val selfRequest = (eventParam.reason == loginTag)

        val myChangedIdx = mutableListOf<Int>()
        val otherChangedIdx = mutableListOf<Int>()
        val needReplaceFragment: Boolean

        // Short-circuits: when selfRequest is true no comparison runs, and if myTabList already
        // differs the other lists are not compared. Sorting by id first makes ids [3,1] and [1,3]
        // equal.
        if (selfRequest || !(equalsWithMismatches(myTabList, eventParam.myTabList, myChangedIdx)
                && equalsWithMismatches(otherTabList.sortedWith(OldTabIdComparator()), eventParam.otherTabList.sortedWith(NewTabIdComparator()), otherChangedIdx))) {

            myChangedIdx.forEach {
                logger.debug("[onMyLiveTabListUpdateEvent] myTabList[$it] CHANGED, ${myTabList[it]} -> ${eventParam.myTabList[it]}")
            }
            otherChangedIdx.forEach {
                logger.debug("[onMyLiveTabListUpdateEvent] otherTabList[$it] CHANGED, ${otherTabList[it]} -> ${eventParam.otherTabList[it]}")
            }

            // The fields are updated before the new fragment is built, so it reads the new lists
            // through the provider.
            myTabList = eventParam.myTabList
            otherTabList = eventParam.otherTabList

            needReplaceFragment = true

            logger.debug("[onMyLiveTabListUpdateEvent] CHANGED, needReplace=$needReplaceFragment, selfRequest=$selfRequest")
        } else {
            // With unchanged data, a rebuild happens only if something else, such as the pending
            // or placeholder fragment, is showing.
            needReplaceFragment =
                supportFragmentManager.findFragmentById(LivestreamViewIds._fragment_container_) !is LiveStreamTabManagementFragment

            logger.debug("[onMyLiveTabListUpdateEvent] UNCHANGED, needReplace=$needReplaceFragment")
        }

        if (needReplaceFragment) {
            // The provider is set directly as well as in onAttachFragment.
            val topFragment = LiveStreamTabManagementFragment().apply {
                setTabBeansProvider(this@LiveStreamTabManagementActivity)
            }
            replaceContentFragment(topFragment)
        }
    }

    /**
     * Writes both lists as JSON under the keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)

        logger.debug("[onSaveInstanceState]")

        outState?.putString("myTabList", CoreContext.getEventDispatcher().toJson(myTabList))
        outState?.putString("otherTabList", CoreContext.getEventDispatcher().toJson(otherTabList))
    }

    /**
     * Registrations happen here and are paired with the removals in onDestroy.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()

        setContentView(LayoutIds.activity_live_stream_tab_management)

        findViewById<View>(LivestreamViewIds.root)?.setPadding(0, 0, 0, 0)

        findViewById<View>(LivestreamViewIds.close_btn_view)?.setOnClickListener(CloseClickListener(this))

        TopicBus.getInstance().register(this)

        // observeForever delivers the current session state at once if one is set, so the first
        // content fragment is chosen right away.
        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().observeForever(sessionStateObserver)
    }

    /**
     * Close button path: like back press, but finishes the activity once the fragment allows it.
     */
    private class CloseClickListener(val activity: LiveStreamTabManagementActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            activity.requestClose {
                activity.finish()
            }
        }
    }

    /**
     * commitAllowingStateLoss lets a replacement happen after state was saved, e.g. when an event
     * arrives in the background; any exception is printed instead of crashing.
     */
    private fun replaceContentFragment(fragment: Fragment) {
        try {
            logger.debug("[replaceContentFragment] fragment=$fragment")

            supportFragmentManager.beginTransaction().replace(LivestreamViewIds._fragment_container_, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With the management fragment shown, it decides when to run the callback; otherwise the
     * callback runs immediately.
     */
    private fun requestClose(callback: () -> Unit) {
        val currentFragment = supportFragmentManager.findFragmentById(LivestreamViewIds._fragment_container_)
        val mainFragment = currentFragment as? LiveStreamTabManagementFragment

        if (mainFragment != null) {
            mainFragment.requestClose(callback)
        } else {
            callback()
        }
    }

    /**
     * Orders by TabBaseBean.id; every element must be a TabBaseBean or the cast throws.
     */
    class OldTabIdComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as TabBaseBean).id, (o2 as TabBaseBean).id)
        }
    }

    /**
     * Same id ordering as OldTabIdComparator, applied to the incoming list.
     */
    class NewTabIdComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as TabBaseBean).id, (o2 as TabBaseBean).id)
        }
    }

}
