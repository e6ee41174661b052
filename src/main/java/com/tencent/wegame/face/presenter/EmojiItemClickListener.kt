/*
 * Callback for a tapped emoji; it is Serializable so it can be stored in a fragment's argument
 * Bundle.
 */
package com.tencent.wegame.face.presenter

import com.tencent.wegame.dimens.model.Emojicon
import java.io.Serializable

interface EmojiItemClickListener : Serializable {
    fun onEmojiClick(emoji: Emojicon)
}
