/*
 * Gives the app one entry point for emoji work by passing each call to the EmojiManager singleton,
 * or to a new FacePanelsPresenter for the picker panel. init has to load the emoji set first.
 * Until it has, the text helpers find no known names, and tags stay as plain text.
 */
package com.tencent.wegame.dimens

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tencent.wegame.dimens.manager.EmojiManager
import com.tencent.wegame.face.presenter.FacePanelsPresenter
import ext.span.text.util.SpanTextUtils

object EmojiHelper {
    fun init(context: Context) {
        EmojiManager.getInstance().loadEmojis(context)
    }

    fun setEmojiText(context: Context, textView: TextView, msg: CharSequence) {
        textView.text = EmojiManager.getInstance().replaceEmojiText(context, msg)
    }

    fun createPanelView(fm: FragmentManager, parent: ViewGroup, editText: EditText): View {
        return FacePanelsPresenter().inflatePanels(fm, parent, editText)
    }

    /**
     * Same conversion as setEmojiText, but SpanTextUtils applies the result instead of a direct
     * assignment to textView.text.
     */
    fun setEmojiTextCompat(context: Context, textView: TextView, msg: CharSequence) {
        SpanTextUtils.setSpannedText(textView, EmojiManager.getInstance().replaceEmojiText(context, msg), false)
    }

    /**
     * With compact true, each "[/name]" tag counts as one character. With false, the raw character
     * count is returned.
     */
    fun getTextLength(txt: CharSequence, compact: Boolean): Int {
        return EmojiManager.getInstance().getLength(txt, compact)
    }

}
