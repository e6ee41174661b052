/*
 * Holds one Gson-mapped login history entry and formats it for display as time, place and login
 * type.
 */
package com.tencent.wegame.login

import android.support.annotation.Keep
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Locale

@Keep
class LoginRecord {
    var time: Int = 0

    @SerializedName("province")
    var place = ""  // 地点
    @SerializedName("type_msg")
    var loginType = ""

    fun getLoginRecordString():String {
        // Time is in seconds; the Long multiplication to milliseconds avoids Int overflow.
        val time = TimeUtils.millis2String(time * 1000L, SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault()))
        return "$time  $place  $loginType"
    }

}
