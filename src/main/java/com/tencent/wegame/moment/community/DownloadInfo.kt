/*
 * Plain @Keep data holder for a downloadable file's size, version, URL and md5.
 */
package com.tencent.wegame.moment.community

import android.support.annotation.Keep

@Keep
class DownloadInfo {
    var file_size: Long = 0
    var version = 0
    var download_url = ""
    var md5 = ""
}
