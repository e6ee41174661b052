/*
 * Upload target from apply_upload.php, holding the server ip, port, upload key and file id as
 * strings, plus local file details.
 */
package com.tencent.wegame.uploader.video

import android.support.annotation.Keep
import java.io.File

@Keep
class UploadVideoIpInfo {

    var exists = ""
    var svr_ip = ""
    var svr_port = ""
    var upload_key = ""
    var fileid = ""
    /**
     * Transient fields are skipped by Gson, so the file, fileSize and filesha values never come
     * from or go into JSON.
     */
    @Transient
    var file: File? = null
    @Transient
    var fileSize: Long = 0
    @Transient
    var filesha: String? = null

    /**
     * Gives the upper 32 bits of fileSize, so a file of 0x100000005 bytes gives 1.
     */
    fun fileSizeH(): Int = (fileSize shr 32).toInt()

    override fun toString(): String {
        return "exists:" + exists + ", svr_ip:" + svr_ip + ", svr_port:" + svr_port + ", upload_key:" + upload_key +
                ", fileid:" + fileid
    }
}
