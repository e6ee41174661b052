/*
 * One panel's list of emojis, plus an optional selected emoji.
 */
package com.tencent.wegame.dimens.model

import java.io.Serializable

class EmojiCategory : Serializable {
    val emojis: ArrayList<Emojicon> = ArrayList()
    var selected: Emojicon? = null
}
