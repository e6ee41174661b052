/*
 * Finds a dialog layout's views by id; a missing id throws rather than returning null.
 */
package com.tencent.wegame.framework.common.dialog

import android.view.View

/** The views of a BaseDialog's layout. */
class DialogHolder(val convertView: View) {
    fun <T : View> getView(id: Int): T = convertView.findViewById<T>(id)!!
}
