/*
 * Request body holding only tgpid, serialized under the same JSON key.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetFavoriteTotalReq {

    @SerializedName("tgpid")
    var tgpid: Long = 0

}
