/*
 * Hosts MomentMainFragment and relays React Native events through a WGEventDispatcher.
 * dispatchCreate creates the dispatcher, binds it to this activity and registers the volume
 * monitor. onDestroy undoes these steps, and finish releases the shared video player.
 */
package com.tencent.wegame.moment

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.tencent.framework_rn.WGEventDispatcher
import com.tencent.rn.container.bridge.RNModuleBase
import com.tencent.rn.mischneider.EventCallback
import com.tencent.rn.mischneider.EventReceiver
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.player.VideoPlayerFactory

class MomentMainActivity : BaseFragmentActivity(), DefaultHardwareBackBtnHandler, EventReceiver {

    private lateinit var mMSREventDispatcher: RNModuleBase

    /**
     * Requires dispatchCreate to have run first, because reading the lateinit dispatcher before
     * assignment throws.
     */
    override fun onEvent(name: String, info: ReadableMap) {
        mMSREventDispatcher.sendEvent(name, info)
    }

    override fun onEventWithCallback(name: String, info: ReadableMap, callback: EventCallback) {
        mMSREventDispatcher.sendEventWithTarget(name, info, callback)
    }

    override fun finish() {
        super.finish()
        // Releases the player as the screen closes; a null player is skipped.
        VideoPlayerFactory.instance.getPlayer()?.release()
        // Plays no enter animation and slides the closing screen toward the bottom.
        overridePendingTransition(0, R.anim.activity_slide_to_bottom);
    }

    /**
     * React Native calls this when its script does not handle the back button, so the system back
     * behaviour runs.
     */
    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    override fun onDestroy() {
        VolumeMonitor.unregister()
        try {
            // The dispatcher may never have been assigned if the activity is destroyed before
            // dispatchCreate.
            if (::mMSREventDispatcher.isInitialized) {
                mMSREventDispatcher.clearActivity()
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        //设置状态栏透明
        StatusBarUtil.makeStatusBarTransparent(this)
        //修改系统状态栏字体为深色，和bar背景为亮色
        StatusBarUtil.setStatusBarDark(this, true)
        setContentView(R.layout.activity_moment_main)
        val momentFragment = MomentMainFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.moment_fragment, momentFragment).commit()
        mMSREventDispatcher = WGEventDispatcher()
        mMSREventDispatcher.setActivity(this)
        // This pairs with VolumeMonitor.unregister in onDestroy.
        VolumeMonitor.register()
    }
}
