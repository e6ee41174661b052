/*
 * Request body for a paged list query: two user ids plus offset and count, which select the page
 * window.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class FansListParam {
    var uid: Long = 0
    var dst: Long = 0
    var offset: Int = 0
    var count: Int = 0
}
