/*
 * Groups a stream's variants with the rate level to use by default, and toString nests the output
 * of each StreamUrl.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class StreamUrls(
        var default_rate_level: Int? = 0,
        var urls:MutableList<StreamUrl>? = mutableListOf()
) {
    override fun toString(): String {
        return "StreamUrls{" +
                "default_rate_level=" + default_rate_level +
                ", urls=" + urls +
                '}'
    }
}
