/*
 * A plugin startup hook that registers a new SearchService with the ServiceLocator under
 * SearchServiceProtocol, so other code can look it up by that interface.
 */
package com.tencent.wegame.search

import android.content.Context
import app.service2.ServiceLocator
import app.init.PluginInfo
import com.tencent.wegame.service.business.search.SearchServiceProtocol

class SearchServiceInitializer : PluginInfo {
    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(
            SearchServiceProtocol::class.java,
            SearchService()
        )
    }
}
