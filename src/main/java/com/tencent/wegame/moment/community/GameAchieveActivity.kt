/*
 * Hosts a GameSwitchFragment on a screen with a transparent status bar and relays React Native
 * event bridge calls to a WGEventDispatcher. dispatchCreate builds the layout, adds the fragment
 * and creates the dispatcher bound to this activity; sendEvent and sendEventWithTarget forward to
 * it, and onDestroy unbinds it. Page reports use duration mode under the page name
 * small_tools_second_page and carry the gameId query parameter and the title achieve. The back
 * handler that React Native requires simply runs the normal back press.
 */
package com.tencent.wegame.moment.community

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.tencent.framework_rn.WGEventDispatcher
import com.tencent.rn.container.bridge.RNModuleBase
import com.tencent.rn.mischneider.EventCallback as EventBridgeCallback
import com.tencent.rn.mischneider.EventBridgeReceiver
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.pagereport.ReportMode
import java.util.Properties

class GameAchieveActivity : BaseFragmentActivity(), DefaultHardwareBackBtnHandler, EventBridgeReceiver {

    /**
     * Assigned only in dispatchCreate; any bridge call or onDestroy before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMSREventDispatcher: RNModuleBase

    override fun sendEvent(name: String, info: ReadableMap) {
        mMSREventDispatcher.sendEvent(name, info)
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    override val extraProperties: Properties get() {
        val properties = Properties()
        // Assumes the launch intent carries a data uri; without one this fails. A missing gameId
        // parameter is reported empty (Properties rejects null).
        properties.setProperty("gameId", intent.data.getQueryParameter("gameId") ?: "")
        properties.setProperty("title", "achieve")
        return properties
    }

    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the dispatcher from this activity after the base teardown, so it keeps no
        // reference to the destroyed activity.
        mMSREventDispatcher.clearActivity()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(MomentLayoutIds.activity_game_switch)
        StatusBarUtil.makeStatusBarTransparent(this)
        val gameSwitchFragment = GameSwitchFragment()
        // Each run of dispatchCreate adds a new fragment instance to the fragment_switch
        // container.
        supportFragmentManager.beginTransaction().add(MomentViewIds.fragment_switch, gameSwitchFragment).commit()
        mMSREventDispatcher = WGEventDispatcher()
        // The dispatcher is created after the layout and fragment are in place, and it is bound
        // before any bridge event can be forwarded.
        mMSREventDispatcher.setActivity(this)
    }

    override fun sendEventWithTarget(name: String, info: ReadableMap, callback: EventBridgeCallback) {
        mMSREventDispatcher.sendEventWithTarget(name, info, callback)
    }

    override val pageName: String get() = "small_tools_second_page"
}
