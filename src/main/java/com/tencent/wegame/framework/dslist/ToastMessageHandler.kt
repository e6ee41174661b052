/*
 * Shows list messages as toasts. The context is passed on only when it is an Activity; otherwise
 * the ToastUtil overload that takes just the text is used.
 */
package com.tencent.wegame.framework.dslist

import android.app.Activity
import android.content.Context
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.MessageShower

class ToastMessageHandler : MessageShower {
    override fun showMessage(context: Context, msg: String) {
        if (context is Activity) {
            ToastUtil.showToast(context, msg)
        } else {
            ToastUtil.showToast(msg)
        }
    }
}
