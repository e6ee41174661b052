/*
 * Extends the inherited attention info with room identity, ordering, weight and display fields.
 * Every field starts at zero or an empty string, and @Keep preserves the field names under
 * shrinking.
 */
package com.tencent.wegame.livestream

import android.support.annotation.Keep

import com.tencent.wegame.livestream.attention.LiveAttentionInfo

@Keep
class LiveStreamInfo : LiveAttentionInfo() {
    public var room_identify = 0L

    public var show_seq = 0
    public var weight = 0
    public var extra_info = ""

    public var room_name = ""
    public var game_name = ""
    public var room_pic = ""
}
