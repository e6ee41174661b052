/*
 * Request body for GamerStateProtocol.query, where role_set stays null until the caller sets it.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class GamerStateParam {
    var role_set: RoleSet? = null
}
