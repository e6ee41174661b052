/*
 * onItemClick hands the item and position to the lambda and returns its Boolean unchanged, so the
 * lambda decides whether the click counts as handled.
 */
package com.tencent.wegame.livestream.home

import app.adapter.core.AdapterItem
import app.adapter.core.ItemAdapter

// Forwards item clicks to a Kotlin function.
class PredicateAdapter : ItemAdapter.ClickListener {

    private val function: (AdapterItem?, Int) -> Boolean

    constructor(function: (AdapterItem?, Int) -> Boolean) {
        this.function = function
    }

    override fun onItemClick(item: AdapterItem?, position: Int): Boolean {
        return function(item, position)
    }
}
