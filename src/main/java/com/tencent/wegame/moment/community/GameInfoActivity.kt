/*
 * Hosts a GameSwitchFragment on a screen with a transparent status bar. It reports the page with
 * duration and a gameId/title property set, and relays React Native events to a WGEventDispatcher.
 * dispatchCreate builds the layout, adds the fragment once and creates the dispatcher bound to
 * this activity. onEvent and onEventCallback forward to that dispatcher, and onDestroy unbinds it.
 * The dispatcher is lateinit, so any event or destroy that comes before dispatchCreate throws.
 */
package com.tencent.wegame.moment.community

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.tencent.framework_rn.WGEventDispatcher
import com.tencent.rn.container.bridge.RNModuleBase
import com.tencent.rn.mischneider.EventCallback as EventReceiverCallback
import com.tencent.rn.mischneider.OnHookEventDispatcher
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.pagereport.ReportMode
import java.util.Properties

class GameInfoActivity : BaseFragmentActivity(), DefaultHardwareBackBtnHandler, OnHookEventDispatcher {

    override val pageName get() = "small_tools_second_page"

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    override val extraProperties: Properties? get() {
        val properties = Properties()
        // This throws if the launching intent has no data Uri. Properties rejects a null value, so a
        // link without gameId reports an empty one (GameSwitchFragment then closes the page).
        properties.setProperty("gameId", intent.data.getQueryParameter("gameId") ?: "")
        properties.setProperty("title", "news")
        return properties
    }

    private lateinit var mMSREventDispatcher: RNModuleBase

    /**
     * React Native calls this when JavaScript leaves a back press unhandled, so the activity's
     * normal back handling runs.
     */
    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    override fun onEvent(eventName: String, params: ReadableMap) {
        mMSREventDispatcher.sendEvent(eventName, params)
    }

    override fun onEventCallback(eventName: String, params: ReadableMap, callback: EventReceiverCallback) {
        mMSREventDispatcher.sendEventWithTarget(eventName, params, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMSREventDispatcher.clearActivity()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(MomentLayoutIds.activity_game_switch)
        StatusBarUtil.makeStatusBarTransparent(this)
        // After recreation the fragment manager restores the fragment by itself, so only a fresh
        // start adds one; otherwise two fragments would stack in the container.
        if (supportFragmentManager.findFragmentById(MomentViewIds.fragment_switch) == null) {
            val fragment = GameSwitchFragment()
            supportFragmentManager.beginTransaction()
                    .add(MomentViewIds.fragment_switch, fragment)
                    .commit()
        }

        // Created after the fragment transaction and bound to this activity until onDestroy calls
        // clearActivity.
        mMSREventDispatcher = WGEventDispatcher()
        mMSREventDispatcher.setActivity(this)
    }

}
