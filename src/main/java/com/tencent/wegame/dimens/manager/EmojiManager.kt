/*
 * Keeps the loaded emoji set in one process-wide instance and turns "[/name]" tags in text into
 * image spans. loadEmojis fills the category list, the name-to-Emojicon map and the drawable cache
 * from EmojiUnzipper's callback, and replaceEmojiText and getLength read them later. Before that
 * callback runs, the map is empty and cacheService is null, so every tag is left as plain text.
 */
package com.tencent.wegame.dimens.manager

import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import com.tencent.wegame.dimens.manager.cache.EmojiDrawableCache
import com.tencent.wegame.res.text.spans.EqualHeightImageSpan
import com.tencent.wegame.res.text.spans.FaceImageSpan
import com.tencent.wegame.dimens.model.EmojiCategory
import com.tencent.wegame.dimens.model.Emojicon
import com.tencent.wegame.dimens.util.EmojiLogger
import com.tencent.wegame.dimens.util.EmojiUnzipper
import java.util.regex.Pattern

class EmojiManager {
    val tag = "EmojiManager"

    /**
     * The nested object is initialised on its first access, so the manager is created only when
     * getInstance is first called.
     */
    private object SingletonHolder {
        val instance = EmojiManager()
    }

    /**
     * Stays null until the unzip callback runs, so the drawable lookups below yield null until
     * then.
     */
    private var cacheService: EmojiDrawableCache? = null
    private val emojiMap = HashMap<String, Emojicon>()
    val categories = ArrayList<EmojiCategory>()

    init {
        Handler()
    }

    companion object {
        fun getInstance(): EmojiManager {
            return SingletonHolder.instance
        }
    }

    /**
     * Errors thrown while starting the load are logged, not rethrown. Each callback appends to
     * categories again and overwrites map entries that share a name.
     */
    fun loadEmojis(context: Context) {
        try {
            EmojiUnzipper.loadEmoji(context, object : EmojiUnzipper.UnzipCallback {
                override fun onUnzipFinished(unZipEmojiInfo: EmojiUnzipper.UnZipEmojiInfo) {
                    EmojiLogger.error(tag,
                            "EmojiManager getEmojis success emojiSize:" + emojiMap.values.size)
                    // The !! assertions throw if the unzip result has no panel list or no map.
                    categories.addAll(unZipEmojiInfo.emojiPanels!!)
                    emojiMap.putAll(unZipEmojiInfo.emojiMap!!)
                    cacheService = EmojiDrawableCache(emojiMap.values)
                }

            })
        } catch (tr: Throwable) {
            val stackTrace = Log.getStackTraceString(tr)
            EmojiLogger.debug(tag, stackTrace)
        }

    }

    fun getEmojiCategories(): List<EmojiCategory> {
        return categories
    }

    /**
     * Walks the tag matches in order, copies the text between them and swaps each known tag for a
     * span. For example, "hi[/smile]!" with a png "smile" becomes "hi" + spanned "[/smile]" + "!".
     * Empty or null-length input returns an unspanned empty string.
     */
    fun replaceEmojiText(context: Context, msg: CharSequence): CharSequence {
        if (TextUtils.isEmpty(msg)) {
            return ""
        }

        val spannableString = SpannableStringBuilder(msg)

        // The non-greedy group makes "[/a][/b]" match twice, with names "a" and "b", rather than
        // once across both tags.
        val pattern = Pattern.compile("\\[/(.+?)\\]")
        val matcher = pattern.matcher(spannableString)
        val result = SpannableStringBuilder()

        var lastMatch = 0
        while (matcher.find()) {
            val name = matcher.group(1)
            val startMatch = matcher.start()
            val endMatch = matcher.end()
            // Copies the plain text between the end of the previous tag and the start of this one.
            if (startMatch > lastMatch) {
                result.append(spannableString.subSequence(lastMatch, startMatch))
            }
            val emoji = emojiMap[name]
            Log.i(tag, "parseFaceText name:$name, startMatch:$startMatch, endMatch:$endMatch, emoji:$emoji")
            val fullText = matcher.group(0)
            // An unknown name keeps the original tag text exactly as written.
            if (null == emoji) {
                result.append(fullText)
            } else {
                Log.i(tag, "parseFaceText ${emoji.file}")
                // The path suffix picks the renderer: a file ending in "png" gets a static bitmap
                // span, and any other file is loaded as a GIF.
                if (emoji.file.absolutePath.endsWith("png")) {
                    val spannable = SpannableString(fullText)
                    val drawable = cacheService?.getDrawable(context, emoji.file.absolutePath)
                    // With no drawable, which happens while cacheService is still null, the tag
                    // text is appended without a span.
                    drawable?.let {
                        spannable.setSpan(FaceImageSpan(drawable), 0, fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    result.append(spannable)
                } else {
                    val drawable = cacheService?.getGifDrawable(context, emoji.file.absolutePath)
                    if (null == drawable) {
                        result.append(fullText)
                    } else {
                        val span = EqualHeightImageSpan(context, drawable)
                        // The span is attached to the appended tag text, so the image replaces
                        // exactly those characters.
                        result.append(fullText, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            lastMatch = endMatch
        }
        // Appends any text after the last tag. Text with no tags is copied whole here.
        if (lastMatch < spannableString.length) {
            result.append(spannableString.subSequence(lastMatch, spannableString.length))
        }
        return result
    }

    /**
     * Each match, known or unknown, is shrunk to one character. For example, "ab[/smile]" has
     * length 10, the tag covers 8 characters, and 10 - 8 + 1 = 3.
     */
    fun getLength(txt: CharSequence, compact: Boolean): Int {
        if (TextUtils.isEmpty(txt)) {
            return 0
        }
        var count = txt.length
        if (compact) {
            // each emoji tag counts as a single character
            val pattern = Pattern.compile("\\[/(.+?)\\]")
            val matcher = pattern.matcher(txt)
            while (matcher.find()) {
                val startMatch = matcher.start()
                val endMatch = matcher.end()
                count -= endMatch - startMatch
                count += 1
            }
        }
        return count
    }
}
