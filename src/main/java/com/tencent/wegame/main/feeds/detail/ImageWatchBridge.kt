/*
 * Lets page JavaScript open a list of image URLs in the native image viewer at a chosen position.
 * WebView calls JavascriptInterface methods off the UI thread, so the work is posted to the main
 * handler.
 */
package com.tencent.wegame.main.feeds.detail

import android.webkit.JavascriptInterface
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController

/**
 * 当前类注释: js bridge 处理，提供可以查看图片的方法。
 */
class ImageWatchBridge(val imageWatcherController: ImageWatcherController) {

    @JavascriptInterface
    fun openImage(imgs: Array<String>, position: Int) {
        // The array is copied into an ArrayList for showImages. Any exception, such as a bad
        // position, is printed and then dropped.
        AppMainHandler.get().post {
            try {
                val list = ArrayList<String>()
                imgs.map {
                    list.add(it)
                }
                imageWatcherController.showImages(position, list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
