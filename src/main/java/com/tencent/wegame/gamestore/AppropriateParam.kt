/*
 * Carries a single tgpid value, defaulting to zero, as a parameter object.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep class AppropriateParam {
    var tgpid: Long = 0
}
