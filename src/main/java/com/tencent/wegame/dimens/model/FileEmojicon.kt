/*
 * Emoji backed by an image file, shaped like CachedEmojicon. EmojiTextWrapper wraps the stored
 * name into its text each time it is read.
 */
package com.tencent.wegame.dimens.model

import com.tencent.wegame.dimens.emoji.text.EmojiTextWrapper
import java.io.File

class FileEmojicon(private val emojiconFile: File, private val emojiText: String) : BaseEmojicon() {
    override val text: CharSequence
        get() = EmojiTextWrapper.wrapEmojiText(emojiText)

    override val file: File
        get() = emojiconFile
}
