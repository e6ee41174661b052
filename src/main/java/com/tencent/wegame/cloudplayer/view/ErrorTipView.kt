/*
 * Shows an error message with a retry control inside the given layout, and hides that layout
 * again.
 */
package com.tencent.wegame.cloudplayer.view

import android.view.View
import android.widget.TextView
import com.tencent.wegame.cloudplayer.CloudPlayerIds

class ErrorTipView(errorTipLayoutView: View) {

    private var retryClickListener: View.OnClickListener? = null

    private val rootView: View = errorTipLayoutView

    private val errorTextView: TextView = rootView.findViewById(CloudPlayerIds.error_tip)

    init {
        val startMatchView = rootView.findViewById<View>(CloudPlayerIds.try_play)
        // The handler reads retryClickListener at tap time, so a listener set after construction
        // still works, and a tap before any is set does nothing.
        startMatchView.setOnClickListener({ v -> retryClickListener?.onClick(v) })
    }

    fun setRetryClickListener(onClickListener: View.OnClickListener) {
        retryClickListener = onClickListener
    }

    fun hideError() {
        rootView.setVisibility(View.GONE)
    }

    fun showError(errorMsg: String) {
        errorTextView!!.text = errorMsg
        rootView.setVisibility(View.VISIBLE)
    }
}
