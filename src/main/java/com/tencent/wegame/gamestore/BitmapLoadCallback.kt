/*
 * Shows the bitmap from an image load in the pull-down game image view of its
 * GamePullDownController. The view is updated through the main handler so it is touched on the UI
 * thread, and results that arrive after the controller's context is null or destroyed are logged
 * and dropped.
 */
package com.tencent.wegame.gamestore

import android.graphics.Bitmap
import android.widget.ImageView
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ThreadExecutor
import com.tencent.wegame.framework.common.image.RequestManager as ImageLoader
import app.lifecycle.DestroyStatus

/**
 * 图片加载callback
 */
class BitmapLoadCallback(internal val pullDownController: GamePullDownController) : ImageLoader.RequestListener<String, Bitmap?> {

    override fun onResourceReady(bitmap: Bitmap?, s: String?) {
        if (pullDownController.context == null || (pullDownController.context as? DestroyStatus)?.alreadyDestroyed() == true) {
            GamePullDownController.logger.error(" mContext alreadyDestroyed ")
            return
        }
        ThreadExecutor.getMainHandler().post {
            pullDownController.contentView.findViewById<ImageView>(WeGameResourceIds.pullDownGameImg).setImageBitmap(bitmap)
        }
    }

    /**
     * Load failures are ignored, so the image view keeps whatever it already showed.
     */
    override fun onException(e: Exception?, s: String?) {}
}
