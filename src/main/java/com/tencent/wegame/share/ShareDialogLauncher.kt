/*
 * Shows the share dialog. It fills in a fallback image when none is given, builds the button list,
 * shortens long text and sends clicks back to the caller's listener. actionListener.onPrepare runs
 * before anything else is built.
 */
package com.tencent.wegame.share

import android.app.Activity
import android.view.View

object ShareDialogLauncher {



    interface ShareActionListener{
        fun onPrepare()
        fun onShareTypeClick(shareType: ShareType?)
    }


    fun showShareDialog(
        activity: Activity,
        shareTitle: String, shareSummary: String, shareImgUrl: String,
        shareUrl: String,
        bussButtons: List<ShareType>,
        buttonTitleMap: MutableMap<ShareType, String>,
        buttonIconMap: MutableMap<ShareType, Int>,
        bussClickCallBack: ShareDialog.ShareItemClickListener,
        actionListener: ShareActionListener?
    ) {
        var shareTitle = shareTitle
        var shareSummary = shareSummary
        actionListener?.onPrepare()

        var shareImgUrlFinal = shareImgUrl
        if (shareImgUrl.isEmpty()) {
            shareImgUrlFinal = "https://cdn.example/logo.png"
        }

        val shareDialogInstance = ShareDialog2(activity)
        shareDialogInstance.setIconResources(buttonIconMap)
        shareDialogInstance.setTitleResources(buttonTitleMap)
        shareDialogInstance.setInterceptor(bussClickCallBack)

        // Copy comes first, then the caller's buttons in their given order, then whatever
        // ShareTypeUtils.addDefaultShareTypes adds.
        val shareList = mutableListOf<ShareType> (
            ShareType.SHARE_TYPE_COPY
        )

        shareList.addAll(bussButtons)

        ShareTypeUtils.addDefaultShareTypes(shareList)
        // Titles over 40 characters keep only their first 39: a 45-character title becomes 39,
        // while one of exactly 40 stays as is. The summary follows the same rule with 120 and 119.
        if (shareTitle.length > 40) {
            shareTitle = shareTitle.substring(0, 39)
        }
        if (shareSummary.length > 120) {
            shareSummary = shareSummary.substring(0, 119)
        }

        shareDialogInstance.setShareInfo(shareList,
                shareTitle,
                shareSummary,
                shareUrl,
                mutableListOf(shareImgUrlFinal))
        // Every click is reported to actionListener and answered with true; the caller's
        // bussClickCallBack was set separately as the interceptor.
        shareDialogInstance.setCallback(object : ShareDialog.ShareItemClickListener {
            override fun onInterceptClick(view: View, shareType: ShareType?): Boolean {
                actionListener?.onShareTypeClick(shareType)

                return true
            }
        })
        shareDialogInstance.show()
    }

}
