/*
 * Open base of post forms such as ArticleForm, holding content, media and mentions.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
open class BaseForm {
    //内容
    var content: String? = null
    //用于发表@功能
    var contentChar: CharSequence? = null

    //版本号
    var number: Int = 0

    //系统标记
    var source: String? = null

    //视频地址列表
    var video_urls: List<VideoElem>? = null

    //插图地址列表
    var inline_image_urls: Any? = null

    //分享链接
    var link_urls: MutableList<LinkElem> = mutableListOf()

    //被@的用户列表
    var at_list: List<AtElem>? = null
}
