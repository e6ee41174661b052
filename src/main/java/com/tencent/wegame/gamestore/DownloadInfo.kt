/*
 * Carries the metadata of one downloadable package, with its size held both as a number defaulting
 * to 0 and as text.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

/**
 * 下载信息
 */
@Keep
class DownloadInfo {

    var pkg_name: String ? = null
    var version: String ? = null
    var md5: String ? = null
    var download_url: String ? = null
    var file_size: Long? = 0L
    var file_size_str: String ? = null

    var plat = 0

}
