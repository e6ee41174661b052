/*
 * Request body for the home area call, holding only tgpid.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class HomeAreaParam {
    var tgpid: Long = 0

}
