/*
 * Hosts the game live and match screen. On creation it fills in whichever of tab_id and game_id is
 * missing from the launch URI, then builds a GameLiveAndMatchFragment whose arguments are the
 * URI's query parameters and places it in the container. The URI path selects the starting tab.
 * Any attaching fragment that implements OnUriSelectedListener gets the URI.
 */
package com.tencent.wegame.livestream.home

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property

/**
 * 游戏直播页面
 */
class GameLiveAndMatchActivity : BaseFragmentActivity() {

    private val logger by lazy { ALog.ALogger("live", "${this.javaClass.simpleName}") }

    private fun normalizeIntentData() {
        val data = intent?.data ?: return
        val tabId = data.getQueryParameter(Property.tab_id.name)
        val gameId = data.getQueryParameter(Property.game_id.name)

        var newData: Uri? = null
        if (!tabId.isNullOrEmpty() && gameId.isNullOrEmpty()) {
            // The game id is the second underscore part of the tab id: tab_id=3_26 adds
            // game_id=26, and a tab id with no underscore adds an empty game_id.
            newData = data.buildUpon().appendQueryParameter(Property.game_id.name, tabId!!.split("_").getOrNull(1) ?: "").build()
        } else if (!gameId.isNullOrEmpty() && tabId.isNullOrEmpty()) {
            // game_id=26 adds tab_id=3_26. When both or neither are present, the URI is left as it
            // is.
            newData = data.buildUpon().appendQueryParameter(Property.tab_id.name, "3_$gameId").build()
        }

        if (newData != null) {
            // A copy of the intent replaces the old one, so every later read of intent.data sees
            // the filled-in URI.
            intent = Intent(intent).setData(newData)
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        // Must run before buildContentFragment, which reads intent.data.
        normalizeIntentData()

        StatusBarUtil.makeStatusBarTransparent(this)

        setContentView(LayoutIds.activity_game_live_and_match)

        replaceContentFragment(buildContentFragment())
    }

    private fun replaceContentFragment(fragment: Fragment) {
        logger.debug("[replaceContentFragment] fragment=${fragment}")

        try {
            // commitAllowingStateLoss does not throw when state was already saved; any other
            // exception is only printed, leaving the container empty.
            supportFragmentManager.beginTransaction()
                    .replace(LivestreamViewIds._fragment_container_, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildContentFragment(): Fragment {
        val fragment = GameLiveAndMatchFragment()
        val data = intent?.data
        if (data != null) {
            val params = data.queryParameterNames?.associate {
                it to data.getQueryParameter(it)
            }
            if (params != null) {
                // Every value is stored as a string, so the fragment has to parse game_id from a
                // string.
                val args = org.jetbrains.anko.bundleOf(*params.map { it.key to it.value }.toTypedArray())
                fragment.arguments = args

                val path = intent?.data?.path
                // getPages reads the arguments, so they are set before this call. A path such as
                // /live_page gives its index in the page list; an unmatched path leaves tab_pos
                // unset, so the first tab is used.
                var index = fragment.getPages().indexOfFirst { it.key == path }
                if (index >= 0) {
                    args.putInt(Property.tab_pos.name, index)
                }
            }
        }
        return fragment
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)

        val data = intent?.data ?: return
        (fragment as? OnUriSelectedListener)?.onUriSelected(data)
    }
}
