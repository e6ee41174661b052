/*
 * Maps JSON result and errmsg onto errorCode and errorMsg. errorCode stays -1 when result is
 * absent.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetFavoriteTotalRsp {
    @SerializedName("favorite_total")
    var favoriteTotal: Int = 0

    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg: String = ""

}
