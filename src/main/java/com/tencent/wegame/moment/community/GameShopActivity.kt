/*
 * Hosts a GameSwitchFragment on a transparent status bar and forwards React Native bridge events
 * to a WGEventDispatcher bound to this activity. The dispatcher is a lateinit assigned in
 * dispatchCreate, so sendEvent, sendEventWithTarget and onDestroy all depend on dispatchCreate
 * having run first. Page reporting uses a fixed page name, the gameId taken from the launch URI,
 * and the duration-tracking mode.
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

class GameShopActivity : BaseFragmentActivity(), DefaultHardwareBackBtnHandler, EventBridgeReceiver {
    /**
     * Accessing this before dispatchCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: RNModuleBase

    override fun sendEvent(name: String, info: ReadableMap) {
        eventDispatcher.sendEvent(name, info)
    }

    override fun sendEventWithTarget(name: String, info: ReadableMap, callback: EventBridgeCallback) {
        eventDispatcher.sendEventWithTarget(name, info, callback)
    }

    override val pageName: String get() {
        return "small_tools_second_page"
    }

    override val extraProperties: Properties get() {
        val properties = Properties()
        // intent.data is dereferenced without a null check, so starting this activity without a
        // data URI throws here. A link without gameId reports an empty one (Properties rejects null).
        properties.setProperty("gameId", intent.data.getQueryParameter("gameId") ?: "")
        properties.setProperty("title", "game")
        return properties
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    /**
     * Called by React Native when JavaScript does not consume a back press, and falls back to the
     * normal back handling.
     */
    public override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the activity that dispatchCreate set on the dispatcher.
        eventDispatcher.clearActivity()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(MomentLayoutIds.activity_game_switch)

        StatusBarUtil.makeStatusBarTransparent(this)
        val fragment = GameSwitchFragment()
        // Adds the fragment into the fragment_switch container, which exists only after
        // setContentView above.
        supportFragmentManager.beginTransaction().add(MomentViewIds.fragment_switch, fragment).commit()

        eventDispatcher = WGEventDispatcher()
        // The activity is bound right after creation so that forwarded events have a host.
        eventDispatcher.setActivity(this)
    }
}
