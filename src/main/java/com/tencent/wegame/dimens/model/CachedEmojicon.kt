/*
 * Emoji backed by an image file. Its text is rebuilt by EmojiTextWrapper from the stored name on
 * every read.
 */
package com.tencent.wegame.dimens.model

import com.tencent.wegame.dimens.emoji.text.EmojiTextWrapper
import java.io.File

class CachedEmojicon(private val emojiconFile: File, private val emojiText: String) : BaseEmojicon() {
    override val text: CharSequence
        get() = EmojiTextWrapper.wrapEmojiText(emojiText)

    override val file: File
        get() = emojiconFile
}
