/*
 * Holds one image's local path, uploaded URL, MIME type and pixel size.
 */
package com.tencent.wegame.imagetype

class ImageInfo {
    var localPath: String = ""
    var urlPath: String = ""
    // 图片的mime-type
    var mimeType: String = "image/png"
    // 图片宽和高
    var width: Int = 0
    var height: Int = 0
}
