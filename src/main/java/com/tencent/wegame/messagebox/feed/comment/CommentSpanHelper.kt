/*
 * Builds the styled text of a comment inside a TextView. The text is an optional reply prefix with
 * the replied user's nickname, then the comment body, then, when the comment has a picture, an
 * inline icon and a label that open an image viewer. Each clickable piece is a SpannableString
 * carrying an UnderlinelessClickSpan and a nickname-colored ForegroundColorSpan. A tap on a span
 * opens a scheme through OpenSDK or shows the picture, then passes the scheme or "view image" to
 * the caller's schemeJumpReport callback. A tap elsewhere on the TextView opens the comment's own
 * scheme.
 */
package com.tencent.wegame.messagebox.feed.comment

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.log2.Logger
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.messagebox.DrawableResources
import com.tencent.wegame.messagebox.MessageBoxColorIds
import com.tencent.wegame.messagebox.MessageBoxRes
import com.tencent.wegame.messagebox.bean.CommentInfo
import com.tencent.wegame.messagebox.item.helper.textview.CenteredImageSpan
import com.tencent.wegame.messagebox.item.helper.textview.TextViewLinkHelper
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.dimens.EmojiHelper

object CommentSpanHelper {
    /**
     * Log tag used when a nickname span is tapped but has no scheme.
     */
    val tag = "CommentSpannelHelper"

    /**
     * Shows commentInfo in textView, or hides the view when commentInfo is null; the callback
     * receives each scheme or action that a tap opens.
     */
    fun bind(commentInfo: CommentInfo?,
             textView: TextView, schemeJumpReport: (String) -> Unit) {
        if (commentInfo == null) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        val context = textView.context
        val spannableStringBuilder = SpannableStringBuilder()
        appendContent(context, spannableStringBuilder, commentInfo, textView, schemeJumpReport)
    }

    private fun appendContent(context: Context, spannableStringBuilder: SpannableStringBuilder,
                              commentInfo: CommentInfo, descTextView: TextView, schemeJumpReport: (String) -> Unit) {
        // The reply prefix and the replied nickname are added together, so a comment with no
        // replied nick carries neither.
        if (!TextUtils.isEmpty(commentInfo.replied_nick)) {
            spannableStringBuilder.append(ResourceUtils.getString(MessageBoxRes.comments_reply_popwindow_1))
            spannableStringBuilder.append(getNickSpannableString(context, commentInfo.replied_nick,
                    commentInfo.replied_user_scheme, schemeJumpReport))
        }
        spannableStringBuilder.append(commentInfo.comment_content)
        if (!TextUtils.isEmpty(commentInfo.comment_pic)) {
            // The space separates the icon from the comment body; the icon and the label after it
            // share one listener, so both open the same picture.
            spannableStringBuilder.append(" ")
            val imageClickListener = ImageWatchClickListener(context, commentInfo, schemeJumpReport)
            spannableStringBuilder.append(buildImageSpan(context, DrawableResources.comment_img_icon, imageClickListener))
            spannableStringBuilder.append(buildClickSpan(context, ResourceUtils.getString(MessageBoxRes.comment_spannel_helper), imageClickListener))

        }
        // Taps that miss every clickable span fall through to the whole view and open
        // comment_scheme.
        descTextView.setOnClickListener(CommentSchemeClickListener(commentInfo, context, schemeJumpReport))
        // A transparent highlight stops a pressed span from painting a colored background.
        descTextView.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)

        // The built text is handed to EmojiHelper here; nothing else in this method sets the
        // view's text.
        EmojiHelper.setEmojiTextCompat(context, descTextView, spannableStringBuilder)
        TextViewLinkHelper.enableLinks(descTextView)
    }

    /**
     * Wraps a nickname as a clickable, colored span: nick "Tom" becomes " Tom: ", six characters,
     * all clickable. An empty nick yields an empty string with no spans.
     */
    private fun getNickSpannableString(context: Context, nick: String, scheme: String,
                                       schemeJumpReport: (String) -> Unit): SpannableString {
        if (TextUtils.isEmpty(nick)) {
            return SpannableString("")
        }
        return buildSchemeSpan(context, " $nick: ", scheme, schemeJumpReport)
    }

    /**
     * Pairs the text with a NickClickListener that opens scheme and keeps the text for its error
     * log.
     */
    private fun buildSchemeSpan(context: Context, s: String, scheme: String, schemeJumpReport: (String) -> Unit): SpannableString {
        return buildClickSpan(context, s, NickClickListener(scheme, context, schemeJumpReport, s))
    }

    /**
     * Puts a click span and a nickname-color span over all of s, from 0 to s.length.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the spans. An empty s
     * returns an empty string.
     */
    private fun buildClickSpan(context: Context, s: String, listener: View.OnClickListener): SpannableString {
        if (TextUtils.isEmpty(s)) {
            return SpannableString("")
        }
        val spannableString = SpannableString(s)
        spannableString.setSpan(
                UnderlinelessClickSpan(ClickDelegate(listener)),
                0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, MessageBoxColorIds.msg_nick))
        spannableString.setSpan(colorSpan, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Opens the nickname's scheme and reports it; an empty scheme only logs an error with the span
     * text. The context must be an Activity for the cast to succeed.
     */
    private class NickClickListener(private val scheme: String, private val context: Context,
                                    private val schemeJumpReport: (String) -> Unit, private val text: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!TextUtils.isEmpty(scheme)) {
                OpenSDK.getInstance().handle(context as Activity, scheme)
                schemeJumpReport(scheme)
            } else {
                Logger.error(CommentSpanHelper.tag, "getNickSpannableString scheme is empty, text:$text")
            }
        }
    }

    /**
     * Forwards the click unchanged to the wrapped listener.
     */
    private class ClickDelegate(private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onClick(v)
        }
    }

    /**
     * Same forwarding as ClickDelegate, used for the image icon span.
     */
    private class ImageClickDelegate(private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onClick(v)
        }
    }

    /**
     * Handles taps on the TextView as a whole. comment_scheme is read at click time, and an empty
     * scheme does nothing.
     */
    private class CommentSchemeClickListener(private val commentInfo: CommentInfo,
                                             private val context: Context,
                                             private val schemeJumpReport: (String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            val scheme = commentInfo.comment_scheme
            if (!TextUtils.isEmpty(scheme)) {
                OpenSDK.getInstance().handle(context as Activity, scheme)
                schemeJumpReport(scheme)
            }
        }
    }

    /**
     * Opens a viewer on the comment's single picture at index 0, then reports the fixed action
     * "view image". The context must be a FragmentActivity.
     */
    private class ImageWatchClickListener(private val context: Context,
                                          private val commentInfo: CommentInfo,
                                          private val schemeJumpReport: (String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            val activity = context as FragmentActivity
            val controller = ImageWatcherController(activity)
            val arrayList = ArrayList<String>()
            arrayList.add(commentInfo.comment_pic)
            controller.showImages(0, arrayList)
            schemeJumpReport("view image")
        }
    }

    // The "IMG" placeholder text is drawn as the icon and made clickable
    private fun buildImageSpan(context: Context, id: Int, listener: View.OnClickListener): CharSequence {
        // The builder holds "IMG " (four characters), and both spans cover indices 0 to 3. Only
        // "IMG" is drawn as the icon and made clickable; the trailing space stays plain.
        val builder = SpannableStringBuilder()
        builder.append("IMG").append(" ")
        val start = 0
        val imageSpan = CenteredImageSpan(context.applicationContext, id)
        builder.setSpan(
                imageSpan,
                start, start + 3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(
                UnderlinelessClickSpan(ImageClickDelegate(listener)),
                start, start + 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Like bind, but puts the comment author's clickable nickname before the content and never
     * hides the view. For example, Tom replying to Ann gives " Tom: ", the reply resource text, "
     * Ann: ", then the comment body.
     */
    fun bindNickAndComment(commentInfo: CommentInfo, textView: TextView, schemeJumpReport: (String) -> Unit) {
        val context = textView.context
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(
                getNickSpannableString(context, commentInfo.comment_nick, commentInfo.comment_user_scheme, schemeJumpReport))
        appendContent(context, spannableStringBuilder, commentInfo, textView, schemeJumpReport)
    }
}
