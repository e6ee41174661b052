/*
 * Wraps emoji text in bracket-slash markers, so "smile" becomes "[/smile]".
 */
package com.tencent.wegame.dimens.emoji.text

object EmojiTextWrapper {
    fun wrapEmojiText(emojiText: String): String {
        return "[/$emojiText]"
    }
}
