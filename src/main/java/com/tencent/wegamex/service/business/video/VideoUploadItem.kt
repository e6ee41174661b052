/*
 * Serializable upload item whose name anyone can read but only the class itself can set.
 */
package com.tencent.wegamex.service.business.video

import java.io.Serializable

class VideoUploadItem : Serializable {
    var name: String? = null
        private set
}
