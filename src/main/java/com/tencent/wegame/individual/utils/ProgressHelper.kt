/*
 * Formats a player's play time and last-login age for display. bindProgressBar turns hours into a
 * weighted ratio through calcProgressRatio, animates the bar to it, picks the tint through
 * getProgressColor and writes the hour text. getLastLoginText picks a label from the minutes
 * elapsed since a timestamp in seconds. The object keeps no state between calls.
 */
package com.tencent.wegame.individual.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.res.ResourcesCompat
import android.widget.ProgressBar
import android.widget.TextView

import com.tencent.wegame.core.extension.clamp
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.R

object ProgressHelper {

    fun bindProgressBar(hours: Int, progressBar: ProgressBar, durationView: TextView) {
        val durationRatio = calcProgressRatio(hours)
        // Scales the ratio to the bar's own max, e.g. 0.5 on a max of 100 gives 50.
        val progress = (progressBar.max * durationRatio).toInt()
        // Animates the bar's "progress" property from 0 to the target over 500 ms.
        ObjectAnimator.ofInt(progressBar, "progress", 0, progress).setDuration(500).start()

        val context = progressBar.context
        // Compares the absolute progress with 100, not with the bar's max.
        progressBar.progressTintList = ColorStateList.valueOf(getProgressColor(context, progress >= 100))

        val format = durationView.context.getString(R.string.format_hour)
        durationView.text = String.format(format, hours)
    }

    // lastTs is in seconds; the difference is worked out in minutes
    fun getLastLoginText(lastTs: Int, gameLastPlayTs: Int): String {
        if (lastTs > 0) {
            // Both sides are whole minutes: current ms / 60000 minus lastTs / 60. A lastTs in the
            // future gives a negative difference, which lands in the first branch.
            val diffMin = (System.currentTimeMillis() / 60000 - lastTs / 60.toLong())

            return when {
                diffMin < 10 -> ResourceUtils.getString(R.string.game_list_utils)
                diffMin < 60 -> ResourceUtils.getString(R.string.game_list_utils_1)
                // Integer division truncates, e.g. 150 minutes gives 2.
                diffMin < 24 * 60 -> "${diffMin / 60}小时前登录"
                diffMin < 7 * 24 * 60 -> "${diffMin / 60 / 24}天前登录"
                // e.g. 20160 minutes gives 2; this band ends at 30 days.
                diffMin < 30 * 24 * 60 -> "${diffMin / 60 / 24 / 7}周前登录"
                // Months count as 30 days, e.g. 43200 minutes gives 1.
                diffMin < 6 * 30 * 24 * 60 -> "${diffMin / 60 / 24 / 30}月前登录"
                else -> ResourceUtils.getString(R.string.game_list_utils_2)
            }
        } else if (gameLastPlayTs <= 0) {
            // Reached only when lastTs and gameLastPlayTs are both 0 or less; a positive
            // gameLastPlayTs with no lastTs falls through to the empty string.
            return ResourceUtils.getString(R.string.game_list_utils_3)
        }

        return ""
    }

    // Each hour band up to its threshold fills its own share of the bar
    private fun calcProgressRatio(hours: Int): Float {
        if (hours <= 0) {
            return 0f
        }
        var prevHour = 0
        var totalWeight = 0f
        // The bands 0-10, 10-100, 100-500 and 500-1000 hours weigh 0.05, 0.15, 0.3 and 0.5, which
        // sum to 1. For 50 hours the first band is full (0.05) and the second adds 40/90 of 0.15,
        // about 0.067, for a total of about 0.117.
        listOf(
                Pair(10, 0.05f),
                Pair(100, 0.15f),
                Pair(500, 0.3f),
                Pair(1000, 0.5f)
        ).forEach { pair ->
            val hourThreshold = pair.first
            val hourRatio = pair.second
            val hourDuration = hourThreshold - prevHour
            // Fraction of the current band that is covered, after the hours past prevHour are
            // clamped between 0 and the band width.
            val range = (hours - prevHour).clamp(0, hourDuration).toFloat() / hourDuration.toFloat()
            totalWeight += (range * hourRatio)
            if (hours - prevHour > 0) {
                prevHour = hourThreshold
            } else {
                // Only skips to the next pair. prevHour stays the same, so every later band gets a
                // difference of 0 or less and adds 0.
                return@forEach
            }
        }
        return totalWeight
    }

    private fun getProgressColor(context: Context, isLight: Boolean): Int {
        // C2 when progress is 100 or more, C1 otherwise.
        val colorId = if (isLight) R.color.C2 else R.color.C1

        return ResourcesCompat.getColor(context.resources, colorId, null)
    }
}
