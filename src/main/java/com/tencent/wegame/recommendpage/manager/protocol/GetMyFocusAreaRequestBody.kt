/*
 * Request body for the focused-areas call, holding only the tgpid string.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep

@Keep
class GetMyFocusAreaRequestBody {
    var tgpid: String = ""
}
