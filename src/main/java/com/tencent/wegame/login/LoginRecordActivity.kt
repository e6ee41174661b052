/*
 * Screen that shows the login record list inside a generic list fragment. When content is set up,
 * it sets the title bar and layout, registers a factory so LoginRecord items are drawn by
 * LoginRecordAdapter, and then puts a DSListFragment into the content area. That fragment is given
 * a config whose loader class is LoginRecordDataSource, so it loads the rows itself.
 */
package com.tencent.wegame.login

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry
import app.service2.ServiceLocator

class LoginRecordActivity : AppBaseActivity() {
    private fun createRecordFragment(): Fragment {
        val fragment: Fragment = DSListFragment()
        // The fragment reads this config from its arguments bundle, so it must be set before the
        // transaction runs.
        val holder = DSListHolder.args
        val builder = DSFragmentConfig.Builder(holder)
        // The list fragment creates this loader class to fetch rows, which keeps data loading out
        // of the activity.
        builder.setLoaderClazz(LoginRecordDataSource::class.java)
        val config = builder.build()
        fragment.arguments = config.toBundle()
        return fragment
    }

    private fun showRecordFragment() {
        try {
            val fragment = createRecordFragment()
            // commitAllowingStateLoss still commits if the activity state was already saved; any
            // exception is only printed, which leaves the content area empty.
            supportFragmentManager.beginTransaction().replace(R.id.content_view_stub, fragment).commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Maps each LoginRecord row to a LoginRecordAdapter built with the row's context.
     */
    private object LoginRecordViewFactory : ItemFactory<LoginRecord> {
        override fun createItem(context: Context, item: LoginRecord): LoginRecordAdapter {
            return LoginRecordAdapter(context, item)
        }
    }

    override fun initContent() {
        super.initContent()
        titleBar.setTitleText(ResourceUtils.getString(R.string.login_record_activity))
        titleBar.setBackButtonVisible(true)

        setContentView(R.layout.activity_base)

        // Runs before the fragment is shown, so the factory is already registered when the first
        // LoginRecord rows are bound.
        ViewBinderRegistry.getInstance().registerFactory(LoginRecord::class.java, LoginRecordViewFactory)

        showRecordFragment()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginRecordActivity::class.java))

            // The trace event is sent right after the start request, whether or not the screen
            // actually opens.
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context, "LoginRecord")
        }
    }
}
