/*
 * Builds styled CharSequence text for feed items: icon badges, coloured name prefixes, warning
 * placeholders, length-limited text, and media tags in form content replaced by text or clickable
 * link spans. The instance methods need a Context for drawables and colours and put a prefix and
 * then the content into one SpannableStringBuilder. The companion methods need no Context.
 * formatForm first cuts content with ellipsize and then rewrites tags with replaceMediaTags, which
 * uses parseMediaTag and buildLinkSpan for each match.
 */
package com.tencent.wegame.moment.fmmoment.span

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.moment.span.ForegroundSpanItem
import com.tencent.wegame.framework.moment.span.SpanInfo
import com.tencent.wegame.moment.ColorRes2
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.MomentStyle
import com.tencent.wegame.moment.fmmoment.models.BaseForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.ParsedTag
import java.util.regex.Pattern

class FeedTextBuilder(private val context: Context) {

    // [可选前缀: 置顶/精华图标 + 可选作者] + content
    fun buildHeader(content: CharSequence?, bean: FeedBean, showOwner: Boolean): CharSequence { // 样式化 content，前缀：图标 + 发帖人昵称
        val header = SpannableStringBuilder()
        header.append(buildBadge(bean))
        header.append(buildOwnerPrefix(bean, showOwner))
        if (!content.isNullOrEmpty()) {
            header.append(content)
        }
        return header
    }

    /**
     * An empty nick adds no prefix, and null or empty content adds nothing, so both empty give an
     * empty builder.
     */
    fun buildNickHeader(content: CharSequence?, nick: String): CharSequence {
        val header = SpannableStringBuilder()
        // 前缀昵称与内容（可为空）
        if (nick.isNotEmpty()) {
            header.append(buildNickPrefix(nick))
        }
        if (!content.isNullOrEmpty()) {
            header.append(content)
        }
        return header
    }

    // 警告图标 + 原因（为空时用默认文本）
    fun buildPlaceholder(empty: String, reason: String?): CharSequence {
        // A null or empty reason falls back to the given default text, which is placed after the
        // warning icon.
        val content = if(!TextUtils.isEmpty(reason)) reason else empty
        val out = SpannableStringBuilder()
        out.append(this.buildWarningIcon())
        out.append(content)
        return out
    }

    // 占位图标span
    private fun buildWarningIcon(): CharSequence {
        val out = SpannableStringBuilder()
        // The single space is the character the IconSpan draws over, covering range 0 to 1. The
        // icon gets 4dp of padding.
        out.append(" ")
        val iconDrawableId = MomentDrawableIds.icon_warning
        val padding = WindowUtil.dpToPx(context, 4f)
        out.setSpan(
            IconSpan(context, iconDrawableId, 0, padding),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return out
    }

    // 构建置顶/精华前缀图标
    private fun buildBadge(bean: FeedBean): CharSequence {
        val badge = SpannableStringBuilder()
        // The top flag takes precedence over elite. Elite is bit 1 of essential_code: a value of 2
        // or 3 gives (value shr 1) and 1 = 1, so it counts as elite, while 1 gives 0 and shows no
        // badge. When neither applies, an empty builder is returned.
        val iconId = when {
            bean.top_flag != 0 -> MomentDrawableIds.icon_feed_top_left
            ((bean.essential_code shr 1) and 0x01) == 1 -> MomentDrawableIds.icon_feed_elite_left
            else -> 0
        }
        if (iconId == 0) return badge
        // The icon span covers only the first of the two spaces. The second stays as plain text
        // after the icon.
        badge.append("  ")
        badge.setSpan(
            IconSpan(
                context,
                iconId,
                0,
                MomentStyle.feedTextLabelPadding
            ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return badge
    }

    // 发帖人
    private fun buildOwnerPrefix(bean: FeedBean, showOwner: Boolean): CharSequence {
        // No prefix is built when showOwner is false or the owner's nick is null or empty.
        // Otherwise the whole "nick：" text, including the full-width colon, gets the forward-name
        // colour.
        if (TextUtils.isEmpty(bean.owner_info?.nick) || !showOwner) return ""
        val prefix = SpannableStringBuilder("${bean.owner_info!!.nick}：")
        val color = ContextCompat.getColor(context, ColorRes2.forward_name_color)
        prefix.setSpan(
            ForegroundSpanItem(color),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return prefix
    }

    // 源feed昵称
    private fun buildNickPrefix(nick: String): CharSequence {
        // The same shape as the owner prefix, but coloured with C7 and taking the nick directly.
        if (TextUtils.isEmpty(nick)) return ""
        val prefix = SpannableStringBuilder("${nick}：")
        prefix.setSpan(
                ForegroundSpanItem(ContextCompat.getColor(context, ColorRes2.C7)),
                0,
                prefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return prefix
    }

    companion object {
        /**
         * Matches tags such as [link|0|title], [video|2] or [image|1] with any whitespace around
         * them. The lazy body stops at the nearest ']', and the surrounding whitespace is removed
         * together with the tag.
         */
        private const val FORM_TAG_REGEX = "\\s*\\[(video|link|image)\\|\\d+\\|?[\\s\\S]*?\\]\\s*"

        /**
         * The content is first limited to a width of 110 by ellipsize, with a spanner_builder_1
         * ending coloured #409ccc. The shortened text is then passed to replaceMediaTags.
         */
        fun formatForm(form: BaseForm?): CharSequence? {
            val content = ellipsize(
                    form?.content,
                    110,
                    ResourceUtils.getString(MomentStrings.spanner_builder_1),
                    "#409ccc"
            )
            return replaceMediaTags(content, form, FORM_TAG_REGEX)
        }

        /**
         * Rewrites tags in content that is already prepared, without any truncation.
         */
        fun formatFormSequence(
                content: CharSequence?,
                form: BaseForm?
        ): CharSequence? {
            return replaceMediaTags(content, form, FORM_TAG_REGEX)
        }

        /**
         * Null or empty content is returned unchanged. Text between matches is copied across, and
         * each tag is replaced according to its type. An image tag, a tag that cannot be parsed,
         * or a link without a usable url is dropped entirely. For example, "see [link|0|docs] now"
         * with link_urls[0].url set gives "see", then the link span "docs", then "now", with no
         * spaces between them.
         */
        private fun replaceMediaTags(
                content: CharSequence?,
                form: BaseForm?,
                regex: String
        ): CharSequence? {
            if (content.isNullOrEmpty()) return content

            val result = SpannableStringBuilder()
            val matcher = Pattern.compile(regex).matcher(content)
            var handled = false
            var lastEnd = 0

            while (matcher.find()) {
                handled = true

                val parsed = parseMediaTag(matcher.group())
                val start = matcher.start()
                val end = matcher.end()

                result.append(content.subSequence(lastEnd, start).toString())

                if (parsed != null) when (parsed.type) {
                    "link" -> {
                        // An index outside link_urls, including the -1 that parseMediaTag gives
                        // for a non-numeric index, yields a null url. The tag is then removed
                        // without adding any text.
                        val url = form?.link_urls
                                ?.takeIf { parsed.index >= 0 && parsed.index < it.size }
                                ?.get(parsed.index)
                                ?.url
                        if (!url.isNullOrEmpty()) {
                            // An empty title is replaced by the default spanner_builder string, so
                            // the link always has visible text.
                            val title = if (parsed.title.isNullOrEmpty()) {
                                ResourceUtils.getString(MomentStrings.spanner_builder)
                            } else {
                                parsed.title
                            }
                            result.append(buildLinkSpan(title, url))
                        }
                    }

                    "video" -> {
                        if (!parsed.title.isNullOrEmpty()) {
                            result.append(parsed.title)
                        }
                    }
                }

                lastEnd = end
            }

            // With no match, the content is copied into a new builder, which keeps its existing
            // spans.
            return if (!handled) {
                SpannableStringBuilder(content)
            } else {
                // minOf keeps the start of the tail within the content's length before the text
                // after the last tag is added.
                result.append(content.subSequence(minOf(lastEnd, content.length), content.length).toString())
                result
            }
        }

        /**
         * Counts a width while copying characters: '\n' counts 20, '\t' counts 4 and any other
         * character counts 1. Copying stops at the first character that brings the total to
         * maxWidth or beyond. That character is kept, then "..." and the coloured ending are
         * added. For example, with a width of 110, five newlines reach 100 and the tenth character
         * after them ends the copy. Null or empty input gives an empty builder.
         */
        fun ellipsize(
                contentText: CharSequence?,
                maxWidth: Int,
                ending: String?,
                tailColor: String
        ): CharSequence {
            val sb = SpannableStringBuilder()
            if (contentText.isNullOrEmpty()) return sb

            var width = 0
            var truncated = false

            for (char in contentText) {
                sb.append(char)
                width += when (char) {
                    '\n' -> 20
                    '\t' -> 4
                    else -> 1
                }
                if (width >= maxWidth) {
                    truncated = true
                    break
                }
            }

            if (truncated) {
                sb.append("...")
                if (!ending.isNullOrEmpty()) {
                    // tailColor goes to Color.parseColor, which throws IllegalArgumentException
                    // for a string it cannot parse.
                    val endingSpan = SpannableStringBuilder(ending).apply {
                        setSpan(
                                ForegroundSpanItem(Color.parseColor(tailColor)),
                                0,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    sb.append(endingSpan)
                }
            }

            return sb
        }

        /**
         * Splits a matched tag on '[' and '|'. For "[link|3|Title]" the type is "link", the index
         * text is "3" and the title is "Title". For "[video|2]" there is no third '|', so the
         * index runs up to ']' and the title comes out "". A null tag gives null.
         */
        private fun parseMediaTag(tag: String?): ParsedTag? {
            val value = tag?.trim() ?: return null
            val firstSeparator = value.indexOf("[")
            val secondSeparator = value.indexOf("|", firstSeparator)
            val type = value.substring(firstSeparator + 1, secondSeparator)

            var thirdSeparator = value.indexOf("|", secondSeparator + 1)
            if (thirdSeparator == -1) {
                thirdSeparator = value.lastIndexOf("]")
            }

            val indexText = value.substring(secondSeparator + 1, thirdSeparator)
            // Index text that is not a number, such as "3abc" from a tag without a third
            // separator, becomes -1.
            val index = indexText.toIntOrNull() ?: -1

            val titleStart = thirdSeparator + 1
            val closeIndex = value.lastIndexOf("]")
            // The title reaches to the last ']', so any '|' inside a title stays part of the
            // title.
            val title = if (closeIndex > titleStart) value.substring(titleStart, closeIndex) else ""
            return ParsedTag(type, index, title)
        }

        /**
         * Colours the title #f99911. The url is stored on the span's owner SpanInfo under the key
         * "url", and LinkSpanHandler.linkClickListener is set as the span's mark.
         */
        private fun buildLinkSpan(title: CharSequence, url: String): SpannableString {
            return SpannableString(title).apply {
                val span = ForegroundSpanItem(Color.parseColor("#f99911"))
                span.setOwner(SpanInfo().apply {
                    put("url", url)
                })
                span.setMark(LinkSpanHandler.linkClickListener)
                setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
