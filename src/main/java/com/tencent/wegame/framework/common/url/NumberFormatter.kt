/*
 * Shortens counts of 10,000 or more to tenths of ten thousand with a w suffix; #.# drops a zero
 * decimal, so 25,000 gives 2.5w and 30,000 gives 3w.
 */
package com.tencent.wegame.framework.common.url

import java.text.DecimalFormat

object NumberFormatter {

    @JvmStatic
    fun formatCountOrDefault(count: Int, postStr: String): String {
        if (count == 0) {
            return postStr
        }
        return if (count >= 10000) {
            DecimalFormat("#.#").format(1.0f * count / 10000) + "w"
        } else {
            count.toString()
        }
    }

    @JvmStatic
    fun formatCount(count: Int): String {
        return if (count < 10000) {
            count.toString()
        } else {
            DecimalFormat("#.#").format(1.0f * count / 10000) + "w"
        }
    }

}
