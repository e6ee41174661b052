/*
 * Formats times and durations for display; formatRelativeTime here takes Unix seconds, unlike
 * DurationFormatter's millisecond version.
 */
package com.tencent.wegame.framework.common.url

import com.tencent.wegame.framework.common.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import java.text.SimpleDateFormat

object TimeFormatter {

    @JvmStatic
    fun formatRelativeTime(timestamp: Long, now: Long): String {
        val sb = StringBuffer()
        val dis = now - timestamp// 时间间隔
        if (dis < 60) {
            // 一分钟以内显示刚刚
            sb.append(ResGet.getString(R.string.right_now_txt))
        } else if (dis < 60 * 60) {
            // 一小时以内显示几分钟前
            sb.append(ResGet.getString(R.string.format_time_min, dis / 60))
        } else if (dis < 24 * 3600) {
            // 一天以内显示几小时前
            sb.append(ResGet.getString(R.string.format_time_hour, dis / 3600))
        } else {
            // The year comparison and the date strings use the default locale and time zone. A
            // timestamp a day or more old in the same year shows as MM-dd, and one from another
            // year shows as yyyy-MM-dd.
            val sdf = SimpleDateFormat("yyyy")
            val nd = sdf.format(now * 1000)
            val pd = sdf.format(timestamp * 1000)
            //不是同一年显示yyyy-MM-dd
            val datePattern = "yyyy-MM-dd"
            val simpleDateFormat = SimpleDateFormat(datePattern)
            //是同一年显示MM-dd
            if (nd == pd) {
                val simpleDateFormat = SimpleDateFormat("MM-dd")
                sb.append(simpleDateFormat.format(timestamp * 1000))
            } else {
                sb.append(simpleDateFormat.format(timestamp * 1000))
            }
        }

        return sb.toString()
    }

    @JvmStatic
    fun formatMinutesSeconds(duration: Int?): String {
        if (duration == null) {
            return "00:00"
        } else {
            val minutes = duration / 60
            val seconds = duration % 60
            return String.format("%02d:%02d", minutes, seconds)
        }
    }
}
