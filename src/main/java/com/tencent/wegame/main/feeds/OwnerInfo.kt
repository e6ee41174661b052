/*
 * Owner holder: nullable strings start empty and type starts at -1.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class OwnerInfo {

    var uid: String? = ""
    var nick: String? = ""
    var faceurl: String? = ""
    var type = -1
}
