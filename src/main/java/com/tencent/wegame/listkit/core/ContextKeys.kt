package com.tencent.wegame.listkit.core

/**
 * Keys of the values a list's adapter context holds for its items and loaders. The moment list's
 * presenter is one value, read under each of its names.
 */
object ContextKeys {
    const val PRESENTER = "presenter"
    const val OWNER_PRESENTER_KEY = PRESENTER
    const val CTX_KEY = PRESENTER
    const val presenter = PRESENTER
    const val KEY = PRESENTER
}
