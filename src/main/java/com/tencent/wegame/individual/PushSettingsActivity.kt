/*
 * Hosts a settings list built by the DSList framework. On create it registers a factory so that
 * PushSwitchState beans render as PushSwitchItem rows. It then builds a DSListFragment whose
 * config names PushSettingsLoader as loader and SystemSettingViewFactory as header, and places it
 * in content_view_stub. onResume tells the list adapter to redraw, so the shown rows are rebound
 * whenever the screen returns to the foreground.
 */
package com.tencent.wegame.individual

import android.support.v4.app.Fragment
import com.tencent.gpframework.common.ALog
import view.registry.ViewBinderRegistry
import app.adapter.data.ItemFactory
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.individual.protocol.PushSettingsLoader
import com.tencent.wegame.individual.protocol.PushSwitchState
import com.tencent.wegame.individual.item.PushSwitchItem
import com.tencent.wegame.individual.item.SystemSettingViewFactory
import org.jetbrains.anko.bundleOf

class PushSettingsActivity : AppBaseActivity() {
    private val logger: ALog.ALogger by lazy { ALog.ALogger("pushsettings", this.javaClass.simpleName) }

    override fun dispatchCreate() {
        super.dispatchCreate()

        setContentView(R.layout.activity_fragment_container)

        setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_1))

        titleBar.setBackButtonVisible(true)

        // Registered before the fragment is created so the list can build rows for PushSwitchState
        // beans.
        ViewBinderRegistry.getInstance().registerFactory(PushSwitchState::class.java,
                ItemFactory<PushSwitchState> { ctx, bean -> PushSwitchItem(ctx, bean) })

        replaceContentFragment(createListFragment())

    }

    private fun createListFragment(): Fragment {
        val config = DSFragmentConfig.Builder(DSListHolder.args)
        config.setLayoutResId(R.layout.fragment_push_settings)
        config.setParams(bundleOf("fragment_name" to "PushSettingsFragment"))
        config.setLoaderClazz(PushSettingsLoader::class.java)
        config.addHeaderClass(SystemSettingViewFactory::class.java)
        // Pull-down is always blocked and no hit-bottom class is set, so the list neither
        // refreshes by pulling nor shows a bottom view.
        config.setAlwaysDisallowPullDown(true)
        config.setHitBottomClazz(null)

        val listFragment = DSListFragment()
        // The built config reaches the fragment only through its arguments bundle.
        listFragment.arguments = config.build().toBundle()
        return listFragment
    }

    private fun replaceContentFragment(destFragment: Fragment) {
        logger.debug("[replaceContentFragment] fragment=$destFragment")
        // commitAllowingStateLoss lets the commit go through even after state is saved, and any
        // exception is printed instead of failing dispatchCreate.
        try {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_view_stub, destFragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        val curFragment = supportFragmentManager.findFragmentById(R.id.content_view_stub)
        // Only a DSListFragment in the container is redrawn; a null adapter skips the call.
        if (curFragment is DSListFragment) {
            curFragment.adapter?.notifyDataSetChanged()
        }
    }
}
