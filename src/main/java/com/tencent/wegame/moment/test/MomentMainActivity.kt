/*
 * Hosts MomentMainFragment full screen. Creation makes the status bar transparent with dark icons,
 * inflates the layout and adds the fragment into its container, and pairs VolumeMonitor.register
 * there with unregister in onDestroy.
 */
package com.tencent.wegame.moment.test

import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.moment.AnimRes
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.player.VideoPlayerFactory

class MomentMainActivity : BaseFragmentActivity() {

    override fun finish() {
        super.finish()
        // Releases whatever player the shared factory holds, if any, then sets the exit animation
        // to slide down with no enter animation.
        VideoPlayerFactory.instance.getPlayer()?.release()
        overridePendingTransition(0, AnimRes.activity_slide_to_bottom)
    }

    override fun onDestroy() {
        VolumeMonitor.unregister()
        super.onDestroy()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setContentView(MomentLayoutIds.activity_moment_main)
        val fragment = MomentMainFragment()
        supportFragmentManager.beginTransaction()
                .add(MomentViewIds.moment_fragment, fragment)
                .commit()
        VolumeMonitor.register()
    }
}
