/*
 * Shows a title and a description in a full-width PopupWindow that closes when its content is
 * tapped. The constructor inflates and fills the views at once, so both texts are fixed when the
 * popup is created. On API 24 and later, showAsDropDown stretches the popup from the anchor's
 * bottom edge to the bottom of the screen. setWindowAlpha dims the hosting window and requires the
 * context to be an Activity.
 */
package com.tencent.wegame.individual.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ViewIds

/**
 * 自定义dialog
 */
class RuleDialog(private val context: Context, private val title: String, private val desc: String) :
    PopupWindow(context) {

    private var titleView: TextView? = null
    private var detailView: TextView? = null
    private lateinit var dialogView: View

    init {
        this.setupViews()
    }

    private fun setupViews() {
        val root = LinearLayout(context)
        // With a non-null root, inflate attaches the layout to root and returns root, so
        // dialogView is the LinearLayout that wraps the inflated layout.
        dialogView = LayoutInflater.from(context).inflate(IndividualLayoutIds.dialog_rule, root)
        dialogView.isFocusableInTouchMode = true
        this.contentView = dialogView

        // A tap anywhere on the content dismisses the popup.
        contentView.setOnClickListener { dismiss() }

        this.titleView = contentView.findViewById(ViewIds.rule_title)
        titleView?.text = this.title
        this.detailView = contentView.findViewById(ViewIds.rule_detail)
        detailView?.text = desc

        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        this.isFocusable = true

        // 测量获取面板实际宽高
        dialogView.measure(0, 0)
    }

    override fun showAsDropDown(anchor: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            // Example: heightPixels 2000 and an anchor bottom at 300 give a height of 1700, which
            // fills the space below the anchor. Below API 24 the WRAP_CONTENT height from
            // setupViews stays.
            val height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
            this.height = height
        }
        super.showAsDropDown(anchor)
    }

    fun setWindowAlpha(alpha: Float) {
        // Throws when the popup was built with a context that is not an Activity.
        val holderActivity = context as? Activity ?: throw Exception("context is not activity!")
        val params = holderActivity.window.attributes
        params.alpha = alpha
        // FLAG_DIM_BEHIND is added on every call, and the attributes are assigned back so the
        // window applies the new alpha.
        holderActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        holderActivity.window.attributes = params
    }

    fun onFocusChanged(hasFocus: Boolean) {
    }
}
