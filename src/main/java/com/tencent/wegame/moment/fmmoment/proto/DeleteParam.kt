/*
 * Request body that names a user and the list of item ids to delete.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class DeleteParam(
    var uid: String,
    var iid_list: List<String>
)
