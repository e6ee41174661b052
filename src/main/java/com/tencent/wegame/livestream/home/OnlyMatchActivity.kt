/*
 * Full-screen host for a single OnlyMatchFragment under a transparent status bar. dispatchCreate
 * sets the layout and adds the fragment, whose arguments are built from the intent uri's query
 * parameters as strings. Any attached fragment that implements OnUriSelectedListener also receives
 * the whole uri, so it can act on it.
 */
package com.tencent.wegame.livestream.home

import android.support.v4.app.Fragment
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.LayoutIds as LivestreamLayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import org.jetbrains.anko.bundleOf

class OnlyMatchActivity : BaseFragmentActivity() {
    private val logger: ALog.ALogger by lazy { ALog.ALogger("live", OnlyMatchActivity::class.java.simpleName) }

    private fun replaceContentFragment(fragment: Fragment) {
        logger.debug("[replaceContentFragment] fragment=$fragment")
        try {
            supportFragmentManager.beginTransaction()
                    .replace(LivestreamViewIds._fragment_container_, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createContentFragment(): Fragment {
        var fragment: Fragment = OnlyMatchFragment()

        // Each query parameter becomes a string entry. Example: ?game_id=7&x=a gives arguments
        // game_id="7" and x="a".
        intent?.data?.apply {
            queryParameterNames?.map { it to getQueryParameter(it) }?.apply {
                fragment.arguments = bundleOf(*toTypedArray())
            }
        }
        return fragment
    }

    /**
     * Called for each fragment attached to this activity's manager; only fragments implementing
     * OnUriSelectedListener get the uri.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)

        intent?.data?.let { wrapperType ->
            (fragment as? OnUriSelectedListener)?.onUriSelected(wrapperType)
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        // The status bar is made transparent before the content view is set.
        StatusBarUtil.makeStatusBarTransparent(this)

        setContentView(LivestreamLayoutIds.activity_only_match)

        replaceContentFragment(createContentFragment())
    }
}
