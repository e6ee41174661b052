/*
 * Receives a Glide bitmap, blurs it with UtilTools.blurBitmap at radius argument 20, and cuts a
 * centered 984:624 window from the blurred image. The cut is scaled by mScale and posted on the
 * default EventBus as a BitmapResult tagged with the home page tab code. Any Exception or Error
 * raised along the way, such as an out-of-memory error, is printed and nothing is posted.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.tab.BitmapResult
import com.tencent.wegame.framework.common.tab.TabType2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BlurredCoverTarget(private val mContext: Context, private val mScale: Float) :
    SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            //拿到高斯模糊处理的Bitmap
            val bmp = UtilTools.blurBitmap(mContext, resource, 20)
            // If blurring returns null, the method returns without posting an event.
            if (bmp==null){
                return
            }
            val m: Matrix = Matrix()// 自定义的 Matrix 矩阵（可实现旋转，平移等操作）
            m.postScale(mScale, mScale)
            //拿到裁剪的Bitmap
            val cropToW = bmp!!.width / 2
            val cropToHF = cropToW * 624f / 984f
            var cropToH = cropToHF.toInt()

            var cropFromH = ((bmp!!.height - cropToHF) / 2).toInt()
            // An image shorter than the aspect height gives a negative offset, which is clamped to
            // the top edge.
            cropFromH = if (cropFromH < 0) 0 else cropFromH
            // When the offset was clamped to 0, this caps the height at the image height so
            // createBitmap stays inside the source.
            cropToH = if ((cropFromH + cropToH) > bmp!!.height) bmp!!.height else cropToH
            val outBmp =
                Bitmap.createBitmap(bmp, bmp.width / 4, cropFromH, cropToW, cropToH, m, true)

            val releventEventBus = org.greenrobot.eventbus.EventBus.getDefault()

            releventEventBus.post(BitmapResult(outBmp!!, TabType2.HOME_PAGE.code))

        } catch (e: Exception) {
            e.printStackTrace()
        } catch (err: Error) {
            err.printStackTrace()
        }
    }
}
