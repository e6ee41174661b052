/*
 * Plain holder for an Android package download's URL, size, version and checksum fields.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep class AndroidDownloadInfo {
    var download_url: String = ""
    var file_size: Long = 0
    var version:String = "0"
    var file_size_str:String = ""
    var md5 : String = ""
}
