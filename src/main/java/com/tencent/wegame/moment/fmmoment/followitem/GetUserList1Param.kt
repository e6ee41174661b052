/*
 * Request body for GetUserList1Service, carrying one tgpid.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep

@Keep
class GetUserList1Param {
    var tgpid: Long = 0
}
