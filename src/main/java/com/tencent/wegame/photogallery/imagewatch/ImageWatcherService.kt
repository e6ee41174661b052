/*
 * Passes image-viewing requests on to an ImageWatcherController built from the given activity.
 */
package com.tencent.wegame.photogallery.imagewatch

import android.support.v4.app.FragmentActivity

import com.tencent.wegame.service.business.imagegallery.ImageWatcherProtocol

class ImageWatcherService : ImageWatcherProtocol {

    private var mController: ImageWatcherController? = null

    override fun initImageWatcher(activity: FragmentActivity) {
        mController = ImageWatcherController(activity)
    }

    override fun show(position: Int, list: List<String>) {
        // Until initImageWatcher has run, this call does nothing.
        mController?.showImages(position, list)
    }

}
