/*
 * Handles a successful profile change during registration. It marks the user registered, shows a
 * toast and reports the event, then closes the registration screen with RESULT_OK.
 */
package com.tencent.wegame.login

import android.app.Activity
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ThreadExecutor
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.userprofile.ProfileModifier
import app.userprofile.UserProfile

internal class RegisterSuccessListener(private val activity: RegisterActivity) : ProfileModifier.ModifyCallback {
  override fun onSuccess(profile: UserProfile) {
    // The registered flag is set before anything else, so any later check already sees the user as
    // registered.
    CoreContext.getServiceHolder().setRegistered(true)
    ToastUtil.showToast(activity, ResourceUtils.getString(R.string.register_activity_4))

    RegisterReporter.reportRegisterSuccess(activity)

    // The one-second delay lets the toast show before the activity finishes and returns RESULT_OK
    // to its caller.
    ThreadExecutor.getMainHandler().postDelayed({
      activity.setResult(Activity.RESULT_OK)
      activity.finish()
    }, 1000L)
  }

}
