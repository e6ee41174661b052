/*
 * Registration response fields, defaulting to -1; it is written to cache only when successful and
 * is_finish_reg is not 0.
 */
package com.tencent.wegame.login

import android.support.annotation.Keep
import cache.http.Result

@Keep
class RegisterResponseData : Result() {
  var limit = -1
  var no_limit_status = -1
  var is_finish_reg = -1

  override fun isWriteCache(): Boolean {
    return isSuccess() && is_finish_reg != 0
  }
}
