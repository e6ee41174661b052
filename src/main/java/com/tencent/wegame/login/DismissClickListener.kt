/*
 * Shared stateless button listener that closes whichever dialog delivered the click.
 */
package com.tencent.wegame.login

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
