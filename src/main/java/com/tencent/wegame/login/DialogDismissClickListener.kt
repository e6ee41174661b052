/*
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
package com.tencent.wegame.login

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }
}
