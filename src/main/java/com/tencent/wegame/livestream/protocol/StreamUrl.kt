/*
 * Describes one playable stream variant: its URL, extension, resolution and rate level. Every
 * field is nullable but starts with a non-null default, and toString prints all four fields.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class StreamUrl(
        var ext: String? = "",
        var rate_level: Int? = 0,
        var resolution: String? = "",
        var url: String? = ""
) {
    override fun toString(): String {
        return "StreamUrl{" +
                "ext=" + ext +
                ", rate_level=" + rate_level +
                ", resolution=" + resolution +
                ", url=" + url +
                '}'
    }
}
