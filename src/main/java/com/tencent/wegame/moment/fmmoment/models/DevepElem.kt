/*
 * Read-only record of one user's uid, face URL and nickname.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class DevepElem(
        val uid: String,
        val faceurl: String,
        val nick: String
)
