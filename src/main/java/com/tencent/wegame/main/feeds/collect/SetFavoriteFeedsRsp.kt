/*
 * Gson response for setting favorites; errorCode stays -1 unless the server returns a result
 * field.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SetFavoriteFeedsRsp {
    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg = ""
}
