/*
 * Shows a full-screen dialog on a live activity that back and outside touches cannot close. Its OK
 * button opens the app's login page through a scheme URI and then dismisses the dialog. Each call
 * replaces the dialog held in the shared currentDialog field.
 */
package com.tencent.wegame.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import app.log2.Logger
import com.tencent.wegame.core.ads.BaseDialog
import com.tencent.wegame.core.StyleIds as StyleResourceIds

class KickOffDialogHelper {

    companion object {

        /**
         * Overwritten on every call; an earlier dialog still showing is not dismissed here.
         */
        var currentDialog: BaseDialog? = null

        fun showKickOffDialog(activity: Activity) {
            // A destroyed or finishing activity cannot host a new dialog window, so the call only
            // logs and returns.
            if (activity.isDestroyed || activity.isFinishing) {
                Logger.error("KickOffDialogHelper", " $activity: ${activity.isDestroyed}, ${activity.isFinishing}")
                return
            }

            currentDialog = BaseDialog(activity, StyleResourceIds.wegame_dialog)
            // Captured locally so the click listener dismisses this dialog even if a later call
            // replaces currentDialog.
            val dialog = currentDialog
            currentDialog?.setContentView(LayoutResourceIds.common_kickoff_dialog)
            currentDialog?.setCanceledOnTouchOutside(false)
            currentDialog?.setCancelable(false)
            currentDialog?.show()
            currentDialog?.let {
                it.window?.decorView?.setPadding(0, 0, 0, 0)
            }

            val window = currentDialog?.window
            val lp = if (currentDialog != null && window != null) window.attributes else null
            // Width and height are set after show() and written back through window.attributes, so
            // the dialog fills the screen.
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            currentDialog?.window?.attributes = lp

            // Despite the variable name, this is the btn_ok button.
            val rootLayout = currentDialog?.findViewById<View>(ViewIds.btn_ok)
            rootLayout?.setOnClickListener {
                val intent = Intent()
                intent.data = Uri.parse("${activity.resources.getString(StringResourceIds.app_page_scheme)}://app_login")
                activity.startActivity(intent)
                dialog?.dismiss()
            }
        }
    }
}
