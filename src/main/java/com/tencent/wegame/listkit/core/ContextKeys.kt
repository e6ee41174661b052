/*
 * All six constants resolve at compile time to FeedContext.TAG, so a value stored under any of
 * these names is read back under every other one.
 */
package com.tencent.wegame.listkit.core

/**
 * Keys of the values a list's adapter context holds for its items and loaders. The moment list's
 * presenter is one value, read under each of its names.
 */
object ContextKeys {
    const val PRESENTER = com.tencent.wegame.layoutids.FeedContext.TAG
    const val OWNER_PRESENTER_KEY = PRESENTER
    const val CTX_KEY = PRESENTER
    const val presenter = PRESENTER
    const val KEY = PRESENTER
    const val MOMENT_CONTEXT = PRESENTER
}
