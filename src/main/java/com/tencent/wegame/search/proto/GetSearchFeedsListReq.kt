/*
 * Body sent by NewSearchFeedsProtocol.searchFeedsList; @SerializedName maps each camelCase
 * property to its snake_case JSON key, for example keyWords to key_words.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetSearchFeedsListReq {
    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("key_words")
    var keyWords: String = ""

    @SerializedName("start_idx")
    var startIdx: String = ""

}
