package com.tencent.wegame.main

import android.support.annotation.Keep

/**
 * The version-check answer: data is null when the server has no version for this client.
 */
@Keep
class ResponseAppVersionInfo {
    var code = -1
    var msg = ""
    var data: VersionData? = null

    @Keep
    class VersionData {
        var url: String? = null
        var desc: String? = null
        /**
         * Greater than 0 means the update is forced.
         */
        var force_update: Int = 0
        var update_flag: Int = 0
    }
}
