package com.tencent.wegame.moment.fmmoment.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.proto.DeleteParam
import com.tencent.wegame.moment.fmmoment.proto.HideParam
import com.tencent.wegame.share.ShareType
import com.tencent.wegamex.service.business.SessionServiceProtocol
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

/**
 * Menu actions hold their Context through a WeakReference, so a pending action does not keep a
 * finished screen alive.
 */
class FeedShareMenuHelper {

    class DeleteMomentAction(private val outer: FeedShareMenuHelper,
                             private val reference: WeakReference<Context>,
                             private val dialog: Dialog?,
                             private val protocol: SessionServiceProtocol, private val bean: FeedBean,
                             private val listener: ActionResultListener):
            ActionCallback {
        override fun onAction() {
            // If the context has been collected, the action does nothing. The context must be an
            // Activity for the confirmation dialog.
            reference.get() ?: return

            val builder = AlertDialogBuilder.create(reference.get() as Activity)
            builder.setMessage(ResourceUtils.getString(MomentStrings.feed_menu_helper_2))
            builder.setPositiveButton(ResourceUtils.getString(MomentStrings.ok), DeleteConfirmListener(this))
            builder.setNegativeButton(ResourceUtils.getString(MomentStrings.common_cancel), CancelDialogListener.instance)
            builder.show()
        }

        class DeleteConfirmListener(private val action: DeleteMomentAction): DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, p1: Int) {
                // The confirmation is dismissed before the progress dialog is shown. That dialog
                // is then handed to requestDelete together with the listener.
                di.dismiss()

                action.dialog?.show()
                // Deletes exactly one moment: the current user's id plus a single-item iid list.
                val param = DeleteParam(action.protocol.userId(),
                        listOf(action.bean.iid))
                action.outer.requestDelete(param, action.bean.iid, ShareType.BUSS_DEFINE_3, action.dialog, action.listener)
            }
        }
    }

    class ExposeMomentAction(private val reference: WeakReference<Context>,
                             private val protocol: SessionServiceProtocol, private val bean: FeedBean):
            ActionCallback {
        override fun onAction() {
            reference.get() ?: return
            // A logged-out user is sent to the login page instead of the expose page.
            if (!protocol.isUserLoggedIn()) {
                OpenSDK.peekInstance().handle(reference.get() as Activity,
                        "${(reference.get() as Activity).resources.getString(MomentStrings.app_page_scheme)}://app_login")
            } else {
                OpenSDK.peekInstance().handle(reference.get() as Activity,
                        "${(reference.get() as Activity).resources.getString(MomentStrings.app_page_scheme)}://app_expose?uuid=${bean.iid}&type=${ContentType.DYNAMIC_STATE.label}")
            }
        }
    }

    class HideMomentAction(private val outer: FeedShareMenuHelper,
                           private val reference: WeakReference<Context>,
                           private val dialog: Dialog?,
                           private val protocol: SessionServiceProtocol, private val bean: FeedBean,
                           private val resultRef: Ref.ObjectRef<String>,
                           private val listener: ActionResultListener):
            ActionCallback {
        override fun onAction() {
            reference.get() ?: return

            val builder = AlertDialogBuilder.create(reference.get() as Activity)
            builder.setMessage(ResourceUtils.getString(MomentStrings.feed_menu_helper_8))
            builder.setPositiveButton(ResourceUtils.getString(MomentStrings.ok), HideConfirmListener(this))
            builder.setNegativeButton(ResourceUtils.getString(MomentStrings.common_cancel), CancelDialogListener.instance)
            builder.show()
        }

        class HideConfirmListener(private val action: HideMomentAction): DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, p1: Int) {
                di.dismiss()

                action.dialog?.show()
                // resultRef.element is read when the user confirms, not when the action is built,
                // so a value set in between is the one sent.
                val param = HideParam(action.protocol.userId(), action.bean.game_id.toString(),
                        action.bean.iid, action.resultRef.element)
                action.outer.requestHide(param, ShareType.BUSS_DEFINE_4, action.dialog, action.listener)
            }
        }
    }

    private class CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, p1: Int) {
            di.dismiss()
        }

        /**
         * Stateless, so one shared instance serves every cancel button.
         */
        companion object { val instance = CancelDialogListener() }
    }
}
