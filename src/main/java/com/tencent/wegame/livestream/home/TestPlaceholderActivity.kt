/*
 * Hosts a fragment whose class is named by the uri's "class" query parameter, falling back to
 * TestPlaceholderFragment. Every query parameter is copied into the fragment's arguments as a
 * string. The status bar is made transparent and the layout is set before the fragment is added.
 */
package com.tencent.wegame.livestream.home

import android.support.v4.app.Fragment
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.livestream.LayoutIds as LivestreamLayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import org.jetbrains.anko.bundleOf

class TestPlaceholderActivity : BaseFragmentActivity() {
    private val logger: ALog.ALogger by lazy { ALog.ALogger("testplaceholder", TestPlaceholderActivity::class.java.simpleName) }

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
        // A missing or empty parameter leaves clazz null, which selects the placeholder.
        val clazz = intent?.data?.getQueryParameter("class")?.takeIf { it.isNotEmpty() }

        // Instantiate the fragment class named in the uri, falling back to the placeholder fragment
        var fragment = clazz?.let {
            try {
                // The class is loaded without initialising it. A class that is not a Fragment
                // gives null, and so does any exception, such as a missing class or a missing
                // public no-argument constructor. Both cases end in the placeholder.
                Class.forName(it, false, javaClass.classLoader)
                        ?.takeIf { c -> Fragment::class.java.isAssignableFrom(c) }
                        ?.getConstructor()?.newInstance()
            } catch (e: Exception) {
                null
            }
        } as? Fragment ?: TestPlaceholderFragment()

        // Example: ?class=x.Y&id=3 gives arguments class="x.Y" and id="3".
        intent?.data?.apply {
            queryParameterNames?.map { it to getQueryParameter(it) }?.apply {
                fragment.arguments = bundleOf(*toTypedArray())
            }
        }
        return fragment
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        StatusBarUtil.makeStatusBarTransparent(this)

        setContentView(LivestreamLayoutIds.activity_test_placeholder)

        replaceContentFragment(createContentFragment())
    }

    companion object
}
