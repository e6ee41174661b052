/*
 * Hosts the follow list. It makes the status bar transparent with dark icons, sets a black back
 * button and title, inflates the layout, then adds a FollowListFragment whose list pages load
 * through FollowListBeanSource.
 */
package com.tencent.wegame.moment.follow

import android.support.v4.app.Fragment
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds

class FollowListActivity : AppBaseActivity() {
    private fun createFragment(): Fragment {
        return FollowListFragment().apply {
            // Starts from the DSListHolder arguments and adds the loader class, so the fragment's
            // list fetches pages through FollowListBeanSource.
            val builder = DSFragmentConfig.Builder(DSListHolder.args)
            builder.setLoaderClazz(FollowListBeanSource::class.java)
            arguments = builder.build().toBundle()
        }
    }

    override fun initContent() {
        super.initContent()

        // Status bar and title bar are configured before setContentView; the fragment is added
        // only after the container exists.
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setBackButtonImage2(MomentDrawableIds.actionbar_back_black)
        titleBar.setBackButtonVisible(true)

        setActionBarTitle(ResourceUtils.getString(MomentStrings.follow_list_activity))

        setContentView(MomentLayoutIds.activity_follow_list)

        // Adds a fresh fragment unless one was already restored into the container.
        if (supportFragmentManager.findFragmentById(MomentViewIds.fragmentContainer) == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(MomentViewIds.fragmentContainer, createFragment())
                    .commit()
        }
    }
}
