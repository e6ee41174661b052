/*
 * Holds the live tab's red-point config: a title, an intent, a version and a lifetime in seconds.
 * It adds a derived millisecond value and a readable toString.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LiveTabRedPointCfg {

    @SerializedName("title")
    var title: String = ""

    @SerializedName("intent")
    var intent: String = ""

    /**
     * 配置版本号
     */
    @SerializedName("version")
    var version: Int = 0

    /**
     * 配置有效期（时长）单位：秒
     */
    @SerializedName("duration")
    var durationInSec: Int = 0

    /**
     * Multiplying by 1000L widens to Long before the product, so 3,000,000 seconds gives
     * 3,000,000,000 ms without Int overflow.
     */
    val durationInMS: Long
        get() = durationInSec * 1000L

    override fun toString(): String {
        return "LiveTabRedPointCfg{" +
                "title=" + title +
                ", intent=" + intent +
                ", version=" + version +
                ", durationInSec=" + durationInSec +
                '}'
    }
}
