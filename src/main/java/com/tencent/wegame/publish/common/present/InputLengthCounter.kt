/*
 * Shows how many characters remain in whichever of the two fields has focus, then colours that
 * count by how it compares with the limit. The title uses a fixed limit of 25, measured with
 * EmojiHelper.getTextLength. The body uses a limit read from an integer resource and is measured
 * by raw character count. Each call recomputes from the current focus and text, so nothing carries
 * over between calls except the limits.
 */
package com.tencent.wegame.publish.common.present

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.resources2.ColorRes2
import com.tencent.wegame.resources2.IntegerIds
import app.ui2.ViewBackgroundUtils

class InputLengthCounter(editTitle: EditText, editBody: EditText, remaining: TextView) {
    private val titleEdit: EditText
    private val bodyEdit: EditText
    private val remainingView: TextView

    private val context: Context
    private val maxTitleLength: Int
    /**
     * The 1000 is overwritten in init by the integer resource, so it never reaches
     * updateRemaining.
     */
    private var maxLength: Int = 1000

    init {
        this.titleEdit = editTitle
        this.bodyEdit = editBody
        this.remainingView = remaining
        context = bodyEdit.context
        maxTitleLength = 25
        maxLength = context.resources.getInteger(IntegerIds.max_length_count)
    }

    fun updateRemaining() {
        val isTitleEditing = titleEdit.isFocused
        val isBodyEditing = bodyEdit.isFocused
        // With neither field focused, the counter is cleared so that no stale number stays
        // visible.
        if (!isTitleEditing && !isBodyEditing) {
            remainingView.text = null
            return
        }
        // If both fields report focus, the title branch wins.
        if (isTitleEditing) {
            val text = titleEdit.text
            val textLength = EmojiHelper.getTextLength(text, true)
            // Example: a title counted as 27 gives 25 - 27 = -2, which is shown as "-2" and gets
            // the exceed colour.
            val remainingLength = maxTitleLength - textLength
            remainingView.text = "" + remainingLength
            updateRemainingColor(remainingLength, maxTitleLength)
        } else {
            val text = bodyEdit.text
            // The body counts raw String length, unlike the emoji-aware count used for the title.
            val length = if (text == null) 0 else text.length
            val remainingLength = maxLength - length
            remainingView.text = "" + remainingLength
            updateRemainingColor(remainingLength, maxLength)
        }
    }

    private fun updateRemainingColor(remainingLength: Int, maxLength: Int) {
        // There are three bands: an empty field (remaining equals the limit), 0 up to limit-1, and
        // negative when over the limit.
        if (remainingLength == maxLength) {
            ViewBackgroundUtils.setColor(remainingView, context.resources.getColor(ColorRes2.text_max_length))
        } else if (remainingLength >= 0) {
            ViewBackgroundUtils.setColor(remainingView, context.resources.getColor(ColorRes2.text_left_length))
        } else {
            ViewBackgroundUtils.setColor(remainingView, context.resources.getColor(ColorRes2.text_exceed_length))
        }
    }
}
