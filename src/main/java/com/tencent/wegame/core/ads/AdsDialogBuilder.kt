/*
 * Builds and immediately shows an ad dialog with a background image, a gift image and a title. The
 * setters return the builder so calls can be chained before build(). Inside build(), the OK button
 * runs the positive listener, sets clickedPositive and then dismisses. The dismiss listener runs
 * the negative listener only while that flag is false, so closing by the close button, a
 * background tap or back counts as declining.
 */
package com.tencent.wegame.core.ads

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import app.lifecycle.DestroyStatus
import app.log2.Logger
import com.tencent.wegame.core.AdsStyles
import com.tencent.wegame.core.LayoutRes2
import com.tencent.wegame.core.ViewIds
import com.tencent.wegame.framework.common.image.RequestManager

class AdsDialogBuilder{

    private var picBgUrl: String = ""
    private var giftPicUrl: String = ""
    private var giftTitle: String = ""

    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: NegativeClickListener? = null
    /**
     * Lives on the builder, not on the dialog, and build() does not reset it. A second dialog
     * built after a positive click skips the negative listener unless setClickedPositive(false) is
     * called first.
     */
    private var clickedPositive = false

    interface NegativeClickListener{
        fun onClick()
    }

    fun setGiftPicUrl(picUrlGift: String): AdsDialogBuilder{
        giftPicUrl = picUrlGift
        return this
    }

    fun setGiftTitle(giftTitle: String): AdsDialogBuilder{
        this.giftTitle = giftTitle
        return this
    }

    fun setPicBgUrl(picBgUrl: String): AdsDialogBuilder{
        this.picBgUrl = picBgUrl
        return this
    }

    fun setPositiveListener(positiveClickListener: View.OnClickListener): AdsDialogBuilder{
        positiveListener = positiveClickListener
        return this
    }

    fun setNegativeListener(negativeClickListener: NegativeClickListener): AdsDialogBuilder{
        negativeListener = negativeClickListener
        return this
    }

    fun isClickedPositive(): Boolean {
        return clickedPositive
    }

    fun setClickedPositive(clicked: Boolean) {
        this.clickedPositive = clicked
    }

    /**
     * Returns null without showing anything when the context reports it is already destroyed;
     * otherwise returns the dialog already on screen.
     */
    fun build(context: Context): Dialog?{
        if (context is DestroyStatus && context.alreadyDestroyed()){
            return null
        }
        val dialog = BaseDialog(context, AdsStyles.AdsDialog)
        dialog.setContentView(LayoutRes2.item_hang_ads_dialog)
        dialog.setDimAmount(0.7f)
        dialog.setWatchOutside(false)
        dialog.setCancelable(true)
        RequestManager.with(context).load(picBgUrl).into(dialog.findViewById<View>(ViewIds.adsBac))
        RequestManager.with(context).load(giftPicUrl).into(dialog.findViewById<View>(ViewIds.adsImg))
        // A tap on the background image also dismisses the dialog, which reaches the dismiss
        // listener as a negative answer.
        dialog.findViewById<View>(ViewIds.adsBac).setOnClickListener { dialog.dismiss() }
        (dialog.findViewById(ViewIds.adsTitle) as TextView).text = giftTitle
        dialog.findViewById<View>(ViewIds.buttonOk).setOnClickListener{
            positiveListener?.onClick(it)
            // Must run before dismiss(), because dismiss triggers the dismiss listener that reads
            // this flag.
            setClickedPositive(true)
            dialog.dismiss()
        }
        dialog.findViewById<View>(ViewIds.close).setOnClickListener{
            dialog.dismiss()
        }
        // Dismissing without the positive button counts as a negative answer
        dialog.setOnDismissListener {
            Logger.debug("AdsDialogBuilder", "setOnDismissListener isClickPositive:$clickedPositive")
            if (!isClickedPositive()){
                Logger.debug("AdsDialogBuilder", "negativeClickListener")
                negativeListener?.onClick()
            }
        }
        dialog.show()
        return dialog
    }

}
