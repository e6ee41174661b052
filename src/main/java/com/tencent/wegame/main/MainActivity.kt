package com.tencent.wegame.main

import android.content.Intent
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.R
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import lib.base.service.router.ServiceLocator
import app.log2.Logger

// Hands the intent's data URI to the open SDK
internal class DataUriOpener(private val intent: Intent, private val activity: MainActivity, isFirstOpen: Boolean) : Runnable {
    /**
     * The data string is passed as an empty string when the intent carries no URI, so the SDK is
     * always called.
     */
    override fun run() {
        OpenSDK.peekInstance().handle(activity, intent.dataString ?: "")
    }
}

class TabLoginCallback constructor(listener: TabSelectListener, index: Int) : ForceLoginCallback {

    private val listener: TabSelectListener
    private val index: Int

    init {
        this.listener = listener
        this.index = index
    }

    override fun onDecision(loginResult: Boolean) {
        Logger.info("MainActivityTab", "[onSelected] [loginCallback] isLogined=" + loginResult + ", alreadyDestroyed=" + listener.activity.alreadyDestroyed() + ", activity=" + listener.activity)
        // The login prompt can finish after the activity is gone, so a destroyed activity is left
        // untouched.
        if (listener.activity.alreadyDestroyed()) {
            return
        }
        // The switch happens only on a successful login and only once a previous tab has been
        // recorded by onTabUnselected.
        if (loginResult && listener.selectedTabIndex != null) {
            listener.activity.switchTabDispatcher.putAction("SwitchTabAction", listener.activity.createSwitchTabAction(index))
            listener.activity.switchTabDispatcher.runAction("SwitchTabAction")
        }
    }
}

class TabSelectListener(val activity: MainActivity) : TabBarView.OnTabSelectedListener {
    var selectedTabIndex: Int? = null

    override fun onTabReselected(tabPosition: Int, tab: TabBarView.TabItem?) {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tabPosition.toString())
        // Only fragments that implement the listener receive the reselect; other fragments ignore
        // it.
        val callback = if (fragment is TabBarView.OnTabSelectedListener) fragment else null
        callback?.onTabReselected(tabPosition, tab)
    }

    override fun onTabUnselected(tabPosition: Int, tab: TabBarView.TabItem?) {
        selectedTabIndex = tabPosition
    }

    override fun onTabSelected(index: Int, tab: TabBarView.TabItem?) {

        activity.tabRedPointHelper?.onTabSelected(tab)

        activity.gameStoreManager.onTabSelected(tab)

        // Live, Me and Game require a logged-in user; any other tab switches without a session
        // check.
        if (tab!!.title == "Live" || tab.title == "Me" || tab.title == "Game") {
            val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)!!
            if (!sessionService.isUserLoggedIn) {
                // Login is asked for asynchronously, and TabLoginCallback performs the switch to
                // this index later if login succeeds.
                ServiceLocator.getService(LoginServiceProtocol::class.java).askToForceLogin(activity, TabLoginCallback(this, index))
                // The bar is set back to the tab that was unselected, so the locked tab does not
                // stay highlighted while login is pending.
                if (selectedTabIndex != null) activity.findViewById<TabBarView>(R.id.tabBarView).setSelection(selectedTabIndex!!)
                return
            }
        }

        // The switch action is stored under a fixed key, so each selection replaces the previous
        // pending action before it runs.
        activity.switchTabDispatcher.putAction("SwitchTabAction", activity.createSwitchTabAction(index))
        activity.switchTabDispatcher.runAction("SwitchTabAction")

        // The index must be within tabFragmentClasses; a tab class not listed below reports no
        // event.
        val tabTypeSel = MainActivity.tabFragmentClasses[index]
        if (tabTypeSel == MainActivity.feedsTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "01001008")
        } else if (tabTypeSel == MainActivity.liveTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "03002001")
        } else if (tabTypeSel == MainActivity.gameTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "04001001")
        } else if (tabTypeSel == MainActivity.messageTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "05001001")
        } else if (tabTypeSel == MainActivity.meTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "52001001")
        } else if (tabTypeSel == MainActivity.roomTabClass) {
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventDefaults(activity.context, "53001001")
        }
    }
}
