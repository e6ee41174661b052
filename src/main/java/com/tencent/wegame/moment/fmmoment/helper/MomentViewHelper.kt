/*
 * Stateless view-binding helpers for feed items. They cover text and emoji binding that hides
 * empty views, relative times, image loading and rewriting of the size segment in image URLs,
 * badges and spans for user names and tags, owner descriptions, page navigation, and a walk up the
 * view tree to the enclosing feed item. The methods share no state, so they can be called in any
 * order. Several of them hide a view on empty input and also reset its content, so a recycled view
 * shows nothing from the previous item.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.ViewBackgroundUtils
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.framework.moment.span.IconBadgeSpan
import com.tencent.wegame.framework.moment.span.ImageSpanItem
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.layoutids.FeedItemView
import com.tencent.wegame.moment.view.Releasable
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.FeedType
import com.tencent.wegame.moment.fmmoment.MomentStyle
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.OwnerInfo
import com.tencent.wegame.service.business.bean.DevGameReg

object MomentViewHelper {

    ///////////////////////////////////////////////////////////////////////////
    // 文字相关
    ///////////////////////////////////////////////////////////////////////////
    @JvmStatic
    fun bindText(context: Context, textView: TextView, text: CharSequence?) {
        // Always takes the compat emoji path of setStyledText.
        MomentViewHelper.setStyledText(context, textView, text, true)
    }

    @JvmStatic
    fun setTextOrHide(textView: TextView, text: CharSequence?) {
        // The text is cleared as well as hidden so a recycled view does not keep the previous
        // item's text.
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE

            textView.text = ""
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    @JvmStatic
    fun setStyledText(context: Context, textView: TextView, text: CharSequence?, requiredEmpty: Boolean) {
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
            textView.text = ""
        } else {
            textView.visibility = View.VISIBLE
            // requiredEmpty picks the compat emoji setter when true and the plain one otherwise;
            // empty or null text hides the view instead.
            if (requiredEmpty) {
                EmojiHelper.setEmojiTextCompat(context, textView, text!!)
            } else {
                EmojiHelper.setEmojiText(context, textView, text!!)
            }
        }
    }

    @JvmStatic
    fun formatTime(createTime: Long?, base: Long?): String {
        var timeStr = ""
        // createTime is divided by 1000 before formatting while base is passed unchanged, so
        // 1,700,000 becomes 1,700; if either value is null the result is an empty string.
        if (createTime != null && base != null) {
            timeStr = TimeFormatter.formatRelativeTime(createTime / 1000, base)
        }
        return timeStr
    }

    ///////////////////////////////////////////////////////////////////////////
    // 图片相关
    ///////////////////////////////////////////////////////////////////////////
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, width: Int = 0, height: Int = 0) {
        // Uses the application context rather than the view's, with the same light blank drawable
        // as placeholder and error image; the size override applies only when both width and
        // height are positive.
        val context = AppContextHolder.getContext()
        val blankDrawable = EmptyDrawableFactory.createLightEmptyDrawable(context)
        val requestBuilder = RequestManager.with(context).load(url)
                .error(blankDrawable).placeholder(blankDrawable)
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        }
        requestBuilder.into(imageView)
    }

    // Replaces a trailing "/0" size segment with the requested size (360 or 512 only)
    @JvmStatic
    fun resizeImageUrl(url: String?, size: Int = 512, contentType: String? = null): String? {
        // Null, empty and GIF URLs come back untouched. Example: a URL ending in "/0" with size
        // 360 becomes the same prefix plus "/360"; size 256, or a URL ending in "/1", returns the
        // URL as it is.
        if (TextUtils.isEmpty(url)
                || TextUtils.equals(contentType, "image/gif")) return url

        val suffix = url!!.substring(url.length - 2, url.length)

        if (!TextUtils.equals(suffix, "/0")) return url

        if (size != 360 && size != 512) return url

        val prefix = url.substring(0, url.length - 2)
        return "$prefix/$size"
    }

    ///////////////////////////////////////////////////////////////////////////
    // 道具类
    ///////////////////////////////////////////////////////////////////////////
    @JvmStatic
    fun setIconResource(imageView: ImageView, @DrawableRes res: Int) {
        // Resource 0 hides the view, and passing 0 on also clears the previous image.
        imageView.visibility = if (res == 0) View.GONE else View.VISIBLE
        imageView.setImageResource(res)
    }

    @JvmStatic
    fun setItemBackground(view: View, select: Boolean) {
        // Selected items get the forward background and equal top and bottom padding; unselected
        // ones are transparent with zero vertical padding. Horizontal padding is always kept.
        if (select) {
            view.setBackgroundColor(MomentStyle.forwardBgColor)
            view.setPadding(view.paddingLeft, MomentStyle.forwardContentPadding,
                    view.paddingRight, MomentStyle.forwardContentPadding)
        } else {
            view.setBackgroundColor(MomentStyle.transparentColor)
            view.setPadding(view.paddingLeft, 0,
                    view.paddingRight, 0)
        }
    }

    // 处理转达的数据
    @JvmStatic
    fun <Bean> resolveForward(bean: FeedBean) : Bean? {
        // Forwarded feeds yield their forward payload and all others the bean itself, each cast to
        // the caller's type.
        return if (bean.isForward) {
            try {
                bean.forward as Bean
            } catch (e: ClassCastException) {
                null
            }
        } else {
            bean as Bean
        }
    }

    @JvmStatic
    fun setEvaluationBadge(textView: TextView, flag: String?) {
        // Flag "1" shows the recommend badge, "0" the other text and drawables, and any other
        // value, including null, hides the view.
        if (TextUtils.equals(flag, "1")) {
            textView.visibility = View.VISIBLE
            textView.text = ResourceUtils.getString(MomentStrings.recommend_txt)
            ViewBackgroundUtils.setBackgroundResource(textView, MomentDrawableIds.bg_evaluation_badge)
            textView.setCompoundDrawablesWithIntrinsicBounds(MomentDrawableIds.icon_evaluation_badge, 0, 0, 0)
        } else if (TextUtils.equals(flag, "0")) {
            textView.visibility = View.VISIBLE
            textView.text = ResourceUtils.getString(MomentStrings.activity_add_comment_1)
            ViewBackgroundUtils.setBackgroundResource(textView, MomentDrawableIds.bg_evaluation_unbadge)
            textView.setCompoundDrawablesWithIntrinsicBounds(MomentDrawableIds.icon_evaluation_unbadge, 0, 0, 0)
        } else {
            textView.visibility = View.GONE
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Page操作
    ///////////////////////////////////////////////////////////////////////////
    @JvmStatic
    fun openPersonPage(context: Context, userId: String) {
        // The context is cast to Activity, so callers must pass one.
        OpenSDK.peekInstance().handle(context as Activity, "${context.resources.getString(MomentStrings.app_page_scheme)}://person_page?userId=${userId}")
    }

    @JvmStatic
    fun openMomentDetail(context: Context, iid: String, position: Long) {
        var url = "moment_detail?iid=${iid}"
        // The position is appended only when positive: iid "a" with position 3 gives
        // "moment_detail?iid=a&position=3".
        if (position > 0) url = "${url}&position=${position}"

        PageNavigator.openByHost(context, url)
    }


    @JvmStatic
    fun buildNameWithBadge(context: Context, name: String?, maxLen: Int, iconType: Int?): CharSequence {
        // Names longer than maxLen are cut to maxLen characters and get "...", so with maxLen 4
        // "abcdefg" becomes "abcd..."; null or empty names stay as they are and add nothing below.
        val name_ = name.let {
            var n = it
            if (!TextUtils.isEmpty(n)) {
                if (n!!.length > maxLen) {
                    n = n.substring(0, maxLen)
                    n += "..."
                }
            }
            n
        }
        val result = SpannableStringBuilder()

        if (!name_.isNullOrEmpty()) {
            // The trailing space separates the name from the icon span.
            result.append("$name_ ")
        }

        val getIconRes = getUserIconRes(iconType)

        // Only iconType 1, 2 and 5 give a resource; the icon is drawn by an ImageSpanItem over a
        // single space, sized to the drawable's intrinsic bounds.
        if (getIconRes > 0) {
            val drawable = ContextCompat.getDrawable(context, getIconRes)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = ImageSpanItem(drawable, ImageSpan.ALIGN_BASELINE)
                span.setOption(span.getOption().apply {
                })
                val image = SpannableString(" ")
                image.setSpan(span, 0, image.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                result.append(image)
            }
        }
        return result
    }

    @JvmStatic
    fun buildTagSpan(context: Context, name: String?, tag: String?, iconType: Int?) : CharSequence {
        val result = SpannableStringBuilder()

        if (!name.isNullOrEmpty()) {
            result.append(name)
        }
        var colorString = ""
        var bgString = ""
        // iconType 1 picks one text and fill colour pair, and any other value, including null,
        // picks the other; the fill strings carry an alpha byte in #AARRGGBB form.
        if (iconType ?: 0 == 1) {
            colorString = "#915e8a"
            bgString = "#4db085aa"
        } else {
            colorString = "#21a49d"
            bgString = "#1a56bcb7"
        }
        // The tag is appended after two spaces as its own span-covered text; without a tag, only
        // the name is returned.
        if (!tag.isNullOrEmpty()) {
            result.append("  ")
            val span = IconBadgeSpan()
            span.setOption(IconBadgeSpan.SpanOption().apply {
                this.textSize = context.resources.getDimensionPixelSize(MomentResources.T8)
                this.textColor = Color.parseColor(colorString)
                this.fillColor = Color.parseColor(bgString)
                this.cornerRadius = WindowUtil.dpToPx(context, 2f)

                this.backgroundPaddingTop = 0
                this.backgroundPaddingBottom = 0
                this.iconLeftMargin = WindowUtil.dpToPx(context, 2f)
                this.trailingMargin = WindowUtil.dpToPx(context, 2f)
            })
            val image = SpannableString(tag)
            image.setSpan(span, 0, image.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.append(image)
        }

        return result
    }

    @JvmStatic
    fun getUserIconRes(iconType: Int?): Int {
        // 1, 2 and 5 map to badges; everything else, including null, gives 0, which the callers
        // here treat as no icon.
        return when (iconType) {
            1 -> MomentDrawableIds.vip_icon
            2 -> MomentDrawableIds.icon_game_account
            5 -> MomentDrawableIds.icon_user_dev
            else -> 0
        }
    }

    @JvmStatic
    fun getUserIconResId(roleId: Int?) = when (roleId) {
        1 -> MomentDrawableIds.vip_icon
        2 -> MomentDrawableIds.icon_game_account
        5 -> MomentDrawableIds.icon_user_dev
        else -> 0
    }

    @JvmStatic
    fun getOwnerDesc(ownerInfo: OwnerInfo?, game_id: Long, contentType: Int, desc:String?): String {
        var vdesc = ""
        // Evaluation feeds use the given desc; other feeds take it from the owner, and a null
        // owner gives an empty string.
        if (contentType == FeedType.EVALUATION.code) {
            vdesc = desc ?: ""
        } else {
            ownerInfo?.let {
                vdesc = getDescByType(game_id, it.type, it.vdesc, it.dev_game_list)
            }
        }
        return vdesc
    }

    @JvmStatic
    fun getDescByType(game_id: Long, type: Int, vdesc: String?, devGameRegList: List<DevGameReg>?): String {
        var rs = ""
        // Types 0 and 5 take the desc of the first registration whose gameid equals game_id. Type
        // 1 uses vdesc, and type 2 takes the first registration's desc whatever its game. Other
        // types, or an empty list, give "". Example: type 5 with registrations for games 7 and 9
        // and game_id 9 returns the second desc.
        when (type) {
            0 -> if ((devGameRegList?.size ?: 0) > 0) {
                for (it in devGameRegList!!) {
                    if (it.gameid == game_id) {
                        rs = it.desc
                        break
                    }
                }
            }
            1 -> rs = vdesc ?: ""
            2 -> if ((devGameRegList?.size ?: 0) > 0) {
                rs = devGameRegList!![0].desc
            }
            5 -> if ((devGameRegList?.size ?: 0) > 0) {
                for (it in devGameRegList!!) {
                    if (it.gameid == game_id) {
                        rs = it.desc
                        break
                    }
                }
            }
        }
        return rs
    }

    // Walks up to the nearest FeedItemView ancestor and returns it if it is Releasable
    @JvmStatic
    fun findSpecialParent(view: View): Releasable? {
        // The search starts at the parent, so the view itself is never returned; the result is
        // null when there is no FeedItemView ancestor or that ancestor is not Releasable.
        var parent = view.parent
        while (parent != null && parent !is FeedItemView<*, *>) {
            parent = parent.parent
        }
        return parent as? Releasable
    }

    @JvmStatic
    fun setEmptyState(textView: TextView, dyStyle: Boolean, empty: CharSequence) {
        // The dy style clears the text and uses left gravity with no vertical padding; otherwise
        // the empty text is centred with feedEmptyPadding above and below.
        if (dyStyle) {
            textView.setPadding(textView.paddingLeft, 0,
                    textView.paddingRight, 0)
            textView.gravity = Gravity.LEFT
            ViewBackgroundUtils.setBackgroundColor(textView, MomentStyle.feedTextColor)
            textView.text = ""
        } else {
            textView.gravity = Gravity.CENTER
            textView.setPadding(textView.paddingLeft, MomentStyle.feedEmptyPadding,
                    textView.paddingRight, MomentStyle.feedEmptyPadding)
            ViewBackgroundUtils.setBackgroundColor(textView, MomentStyle.emptyTextColor)
            textView.text = empty
        }
    }


}
