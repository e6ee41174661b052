/*
 * Formats elapsed time, clip lengths and large counts into short display strings, with the wording
 * taken from string resources through ResourceUtils.
 */
package com.tencent.wegame.framework.common.url

import com.tencent.wegame.framework.common.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

class DurationFormatter {
    companion object Formatter {

        /**
         * Both arguments are milliseconds and delta is whole seconds: a gap of 7,200,000 ms gives
         * 7,200 s and the hour text with 2. Under 30 minutes gives right_now_txt and 30 to 60
         * minutes gives w_g_time_util; a negative delta fails the first test and also gets
         * w_g_time_util.
         */
        fun formatRelativeTime(timestamp: Long, now: Long): String {
            var delta = (now - timestamp) / 1000
            if (delta >= 0 && delta < 30 * 60) {// sec
                return ResGet.getString(R.string.right_now_txt)
            } else if (delta < 60 * 60) {
                return ResGet.getString(R.string.w_g_time_util)
            } else if (delta < 60 * 60 * 24) {
                return ResGet.getString(R.string.format_time_hour, delta / (60 * 60))
            } else if (delta < 60 * 60 * 24 * 7) {
                return ResGet.getString(R.string.format_time_day, delta / (60 * 60 * 24))
            } else if (7 * 24 * 60 * 60 * 2 > delta) {
                return ResGet.getString(R.string.w_g_time_util_1)
            } else if (21 * 24 * 60 * 60 > delta) {
                return ResGet.getString(R.string.w_g_time_util_2)
            } else if (28 * 24 * 60 * 60 > delta) {
                return ResGet.getString(R.string.w_g_time_util_3)
            } else {
                return ResGet.getString(R.string.w_g_time_util_4)
            }
        }

        /**
         * Duration is in seconds and null yields 00:00; 3725 gives 01:02:05, while anything under
         * an hour gives mm:ss.
         */
        fun formatDuration(duration: Int?): String {
            if (duration == null) {
                return "00:00"
            } else if (duration >= 3600) {
                val hours = duration / 3600
                val minutes = duration % 3600 / 60
                val seconds = duration % 3600 % 60
                return String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                val minutes = duration / 60
                val seconds = duration % 60
                return String.format("%02d:%02d", minutes, seconds)
            }
        }

        fun formatCountCompact(count: Int): String {
            var num = count
            if (num < 0) {
                num = 0
            }
            if (num < 10000) {
                return num.toString()
            }

            // Counts tenths of ten thousand, rounded half up: 12,345 becomes 12 and gives 1.2w,
            // and 20,400 becomes 20 and gives 2w without a decimal.
            val roundedWanTenths = (num + 500) / 1000
            if (roundedWanTenths % 10 == 0) {
                return (roundedWanTenths / 10).toString() + "w"
            }
            return String.format("%.1f", roundedWanTenths / 10.0) + "w"
        }
    }

}
