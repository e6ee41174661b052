/*
 * Request body for GetUserList2Service, carrying one tgpid.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep

@Keep
class GetUserList2Param {
    var tgpid: Long = 0
}
