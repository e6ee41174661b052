/*
 * Base for single-layout dialogs: the layout is inflated and set as content once, and every show
 * calls bind before the dialog appears.
 */
package com.tencent.wegame.framework.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

/**
 * A dialog made of one layout: it is inflated at the first show, and bind is called at every
 * show with the layout's holder (isFirstTime at the first).
 */
abstract class BaseDialog(context: Context, private val layoutId: Int) : Dialog(context) {

    private var holder: DialogHolder? = null

    abstract fun bind(holder: DialogHolder, isFirstTime: Boolean)

    override fun show() {
        // Read before the inflation below sets holder, so it is true only on the first show.
        val first = holder == null
        val current = holder ?: DialogHolder(LayoutInflater.from(context).inflate(layoutId, null)).also {
            holder = it
            setContentView(it.convertView)
        }
        bind(current, first)
        super.show()
    }
}
