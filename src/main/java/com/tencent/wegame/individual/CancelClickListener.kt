/*
 * Shared dialog button listener whose only action is to dismiss the dialog it belongs to.
 */
package com.tencent.wegame.individual

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
