/*
 * Maps a page load's two flags to a CachePolicy. reset is checked first, so allowCache matters
 * only on a reset load: (false, true) still gives NetworkOnly.
 */
package com.tencent.wegame.messagebox.model

import app.cache.strategy.CachePolicy

/**
 * The cache policy of a message-box page load: a first page that may show the cache shows it and
 * then the network's answer (which is saved); a first page without the cache asks the network and
 * saves; later pages only ask the network.
 */
object RequestPolicyMapper {
    fun resolvePolicy(reset: Boolean, allowCache: Boolean): CachePolicy = when {
        reset && allowCache -> CachePolicy.CacheThenNetwork
        reset -> CachePolicy.NetworkWithSave
        else -> CachePolicy.NetworkOnly
    }
}
