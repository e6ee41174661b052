package com.tencent.wegame.search

import android.content.Context
import com.framework.service.locator.ServiceLocator
import com.framework.service.plugin.PluginInfo
import com.tencent.wegame.service.business.search.SearchServiceProtocol

/**
 * Plugin entry point; on creation it registers a new SearchService as the SearchServiceProtocol
 * implementation.
 */
class SearchServiceInitializer : PluginInfo {
    override fun onCreate(context: Context) {
        ServiceLocator.getInstance().registerService(
            SearchServiceProtocol::class.java,
            SearchService()
        )
    }
}
