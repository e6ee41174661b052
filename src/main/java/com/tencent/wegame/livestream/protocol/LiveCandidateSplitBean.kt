/*
 * Feed entry of item type 1 that carries a tab name to show.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.service.business.bean.FeedBaseBean

@Keep
class LiveCandidateSplitBean : FeedBaseBean() {

    init {
        // The type is fixed at construction, so every instance reports item type 1 unless code
        // changes itemType later.
        itemType = 1
    }

    var tabName = ""

    fun getFixedTabName(): String {
        // Wraps a non-empty name in 《 》, so abc becomes 《abc》. An empty name gives an empty
        // string.
        return if (tabName.isNotEmpty()) {
            "《$tabName》"
        } else {
            ""
        }
    }
}
