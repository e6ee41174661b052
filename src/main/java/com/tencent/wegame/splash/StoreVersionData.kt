/*
 * Keeps a version code together with whether it has already been reported.
 */
package com.tencent.wegame.splash

import android.support.annotation.Keep

@Keep
class StoreVersionData {
    var versionCode: String = ""
    var isReported: Boolean = false
}
