/*
 * Finds the title and close views once in the given layout and forwards close taps to a listener
 * that can be replaced.
 */
package com.tencent.wegame.cloudplayer.view.title

import android.view.View
import android.widget.TextView
import com.tencent.wegame.cloudplayer.CloudPlayerIds

class TitleViewHolder(private val titleLayoutView: View) {
    private val titleText: TextView = titleLayoutView.findViewById<View>(CloudPlayerIds.title) as TextView
    private var closeListener: View.OnClickListener? = null

    init {
        // Installed once and reads closeListener at tap time, so a listener set later still works;
        // with none set, taps do nothing.
        titleLayoutView.findViewById<View>(CloudPlayerIds.close)
            .setOnClickListener { v ->
                closeListener?.onClick(v)
            }
    }

    fun setVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        titleLayoutView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTitleText(title: String) {

        titleText.text = title
    }

    fun setCloseListener(onClickListener: View.OnClickListener) {
        this.closeListener = onClickListener
    }
}
