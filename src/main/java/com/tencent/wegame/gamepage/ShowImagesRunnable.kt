/*
 * Runnable that opens the fragment's image viewer on imageUrls at the index held in the shared
 * AtomicReference.
 */
package com.tencent.wegame.gamepage

import java.util.concurrent.atomic.AtomicReference

internal class ShowImagesRunnable(
        private val callback: GameShopFragment.JsCallback,
        private val position: AtomicReference<Int?>,
        private val imageUrls: ArrayList<String>) : Runnable{

    override fun run() {
        val imageWatcher = callback.fragment.imageWatcher
        // Nothing happens when imageWatcher is null; position must be set before run, or !!
        // throws.
        imageWatcher?.showImages(position.get()!!, imageUrls)
    }

}
