/*
 * Makes a list header row that, when clicked, opens the game-heroes web page for the current tab.
 * `buildHeroUrl` reads `tab_id` through the `ctx_data_provider` extra and builds the page URL.
 * `onClick2` encodes that URL and wraps it in an app-scheme `sonic_web` link handed to `OpenSDK`.
 */
package com.tencent.wegame.livestream.home.item

import android.app.Activity
import android.content.Context
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.Property
import java.net.URLEncoder

class GameHeroesHeaderDelegate(context: Context) : AdapterItem(context) {

    override fun getLayoutId(): Int {
        return LayoutIds.listitem_live_hero_all
    }

    override fun onClick2() {
        super.onClick2()

        // The URL is encoded a second time because it travels as the `url` query value. Its
        // `tab_id` part was already encoded once in `buildHeroUrl`.
        val url = buildHeroUrl()?.let {
            URLEncoder.encode(it, "UTF-8")
        }

        val schemeUrl = url?.let {
            val scheme = context.resources.getString(LiveStreamStringIds.app_page_scheme)
            "$scheme://sonic_web?url=$it&actionBar=1"
        }

        schemeUrl?.let {
            val openSDK = OpenSDK.peekInstance()
            // Requires the item's context to be an Activity, or the cast throws.
            val activity = context as Activity

            openSDK.handle(activity, it)
        }
    }

    private fun buildHeroUrl(): String? {
        // Returns null when `tab_id` is missing or not a String, so the whole click chain stops
        // and nothing opens.
        return (getCtxData(Property.tab_id.name) as? String)?.let {
            URLEncoder.encode(it, "UTF-8")
        }?.let {
            "https://${ApiConfig.host}/app/live/gameheros/index.html?tab_id=$it"
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getCtxData(key: String): Any? {
        return (getExtra("ctx_data_provider") as? ((String) -> Any?))?.invoke(key)
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
    }

}
