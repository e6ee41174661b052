/*
 * Holds a reply that carries an integer result code and an error message, which is read from the
 * JSON key errmsg.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecommendOptResponse {

    var result: Int = 0

    @SerializedName("errmsg")
    var msg: String = ""

}
