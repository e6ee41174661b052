/*
 * Runnable that downloads the image at url, blurs it, crops and enlarges part of it, and posts the
 * result on the default EventBus tagged with the home-page tab code; nothing is posted when
 * blurring returns null.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.tab.BitmapResult
import com.tencent.wegame.framework.common.tab.TabType2
import org.greenrobot.eventbus.EventBus

internal class BlurBitmapTask (private val url: String, private val context: Context) : Runnable {

    override fun run() {
        val original = UtilTools.downloadBitmap(url)
        val bitmap2 = UtilTools.blurBitmap(context, original, 20)
        bitmap2?.also {
            val matrixnew = Matrix()
            // For a 400x300 blurred bitmap the crop below starts at x=100, spans 200x150, and this
            // 2x scale turns it back into 400x300.
            matrixnew.postScale(2.0F, 2.0F)
            // 取模糊图上半部分的中间区域并放大两倍
            val resizeBmp = Bitmap.createBitmap(it, it.width / 4, 0, it.width / 2, it.height / 2, matrixnew, true)
            EventBus.getDefault().post(BitmapResult(resizeBmp!!, TabType2.HOME_PAGE.code))
        }

    }
}
