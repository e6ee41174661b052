/*
 * Hosts the full game list. initContent styles the status bar and action bar, sets the layout, and
 * then places a GameMoreFragment in the container. The fragment's arguments come from a
 * DSFragmentConfig that names GameMoreDataSource as its loader, and that is how the list knows
 * where its pages come from.
 */
package com.tencent.wegame.recommendpage

import android.support.v4.app.Fragment
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder

class GameMoreActivity: AppBaseActivity() {

    override fun initContent() {
        super.initContent()

        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)

        setBackButtonImage2(R.drawable.actionbar_back_black)
        setActionBarTitle(ResourceUtils.getString(R.string.all_game))

        setContentView(R.layout.activity_game_more)

        // Runs on every initView call, so the fragment is only added when the container has none
        // yet.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, createFragment()).commit()
        }
    }

    /**
     * Starts the config from DSListHolder.args and stores it as the fragment's arguments bundle,
     * so the loader class travels with the fragment.
     */
    private fun createFragment(): Fragment {
        val fragment = GameMoreFragment()

        val builder = DSFragmentConfig.Builder(DSListHolder.args)

        builder.setLoaderClazz(GameMoreDataSource::class.java)

        val config = builder.build()

        val bundle = config.toBundle()
        fragment.arguments = bundle

        return fragment
    }
}
