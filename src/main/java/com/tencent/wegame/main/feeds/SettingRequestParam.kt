/*
 * Settings request fields; version defaults to empty and platform to 1.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class SettingRequestParam {
    var version: String = ""
    var platform: Int = 1
}
