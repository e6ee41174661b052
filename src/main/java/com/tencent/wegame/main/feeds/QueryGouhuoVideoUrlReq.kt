/*
 * JSON request body carrying only the vid field.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class QueryGouhuoVideoUrlReq {

    @SerializedName("vid")
    var vid: String = ""
}
