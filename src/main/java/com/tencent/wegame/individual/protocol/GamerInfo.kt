/*
 * Reply of GamerInfoProtocol.query: a nullable info object with the user's header fields, bound to
 * JSON keys by @SerializedName.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GamerInfo : Result() {

    @SerializedName("info")
    var info: UserData? = null
    @Keep
    class UserData {
        @SerializedName("tgpid")
        var tgpid: String? = ""

        @SerializedName("nick")
        var nick: String? = ""

        @SerializedName("sign")
        var sign: String? = ""

        @SerializedName("picurl")
        var picurl: String? = ""

        @SerializedName("gender")
        var gender = 0

        @SerializedName("fans_num")
        var fans_num = 0
        @SerializedName("watch_num")
        var watch_num = 0
        @SerializedName("watch_status")
        var watch_status = 0
    }
}
