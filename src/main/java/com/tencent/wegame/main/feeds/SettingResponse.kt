/*
 * Settings response model extending Result: code defaults to -1 and data nests red-point and icon
 * settings, each carrying an open_status flag that defaults to 0.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import cache.http.Result

@Keep
class SettingResponse : Result() {
    var code: Int? = -1
    var data: ClockData? = null

    @Keep
    class ClockData {
        var red_point_clock: RedPointData? = null
        var icon_clock: IconClock? = null
    }

    @Keep
    class IconClock {
        var open_status: Int = 0
        var src: String = ""
        var src_other: String = ""
        var loop: Int = 0
        var loop_other: Int = 0
    }

    @Keep
    class RedPointData {
        var open_status: Int = 0
        var modify_time: Long = 1551055907L
    }
}
