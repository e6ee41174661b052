/*
 * Runs when the storage-permission dialog is confirmed. It asks for the permissions in the shared
 * reference through the splash activity's permission helper, with
 * SplashActivity.PermissionGrantListener handling a grant and PermissionDeniedKiller handling a
 * denial.
 */
package com.tencent.wegame.splash

import com.tencent.wegame.splash.c.StoragePermissionDialog
import kotlin.jvm.internal.Ref

class PermissionConfirmListener(val activity: SplashActivity, val permissions: Ref.ObjectRef<Array<String>>): StoragePermissionDialog.ConfirmCallback {
    override fun confirm() {
        val permissionHelper = SplashActivity.getPermissionHelper(activity)
        permissionHelper?.let {
            it.setGrantListener(SplashActivity.PermissionGrantListener(activity))
            it.setDenyListener(PermissionDeniedKiller)
            // Reads element when confirm runs, so the array set last in the reference is
            // requested. If the helper is null, nothing is requested.
            it.request(activity, permissions.element)
        }
    }
}
