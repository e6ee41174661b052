/*
 * A compound view that inflates the tips layout into itself and fills its text from the
 * tipsContent styled attribute, so a tip can be declared in layout XML alone.
 */
package com.tencent.motegame.channel.gamelistpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.motegame.channel.R.styleable as ChannelStyleables
import com.tencent.motegame.channel.ChannelViewIds
import com.tencent.motegame.channel.LayoutIds

class TipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.tips_guide_item_view, this, true)
        // The caller's defStyleAttr is honoured, and 0 means there is no default style resource.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ChannelStyleables.TipsTextView,
            defStyleAttr,
            0
        )
        val tips = typedArray.getString(ChannelStyleables.TipsTextView_tipsContent)
        val textView = findViewById<TextView>(ChannelViewIds.text_tip)
        // A missing or empty attribute gives empty text, never null.
        textView.text = if (tips == null || tips.isEmpty()) "" else tips
    }
}
