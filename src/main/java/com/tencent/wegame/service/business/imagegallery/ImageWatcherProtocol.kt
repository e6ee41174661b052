/*
 * Image viewer service handle: initImageWatcher takes the host activity, and show takes a start
 * index plus a list of picture URLs.
 */
package com.tencent.wegame.service.business.imagegallery

import android.support.v4.app.FragmentActivity
import app.service2.ServiceHandle

interface ImageWatcherProtocol : ServiceHandle {

    /**
     * 初始化 imageWatcher
     */
    fun initImageWatcher(activity: FragmentActivity)

    /**
     * 显示图片
     */
    fun show(index: Int, picUrls: List<String>)

}
