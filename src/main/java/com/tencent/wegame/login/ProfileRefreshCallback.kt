/*
 * Handles a failed profile refresh by logging it through RegisterActivity's logger.
 */
package com.tencent.wegame.login

import app.error.BaseError
import app.userprofile.ProfileLoader

internal object ProfileRefreshCallback : ProfileLoader.LoadErrorCallback {
  override fun onError(error: BaseError) {
    RegisterActivity.logger.error("refreshProfiles failed")
  }
}
