/*
 * Gson wrapper for the read history, a list of feed entities that HistoryFeedsFragment turns into
 * JSON rows.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity

@Keep
class FeedsReadHistory {
    @SerializedName("list")
    var list = arrayListOf<ParentFeedsEntity>()
}
