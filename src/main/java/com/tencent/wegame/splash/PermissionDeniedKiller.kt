/*
 * When the requester reports a denial, ends the app's own process outright.
 */
package com.tencent.wegame.splash

import com.tbruyelle.rxpermissions2.PermissionRequester

/**
 * 权限被拒绝时,杀掉App
 */
object PermissionDeniedKiller: PermissionRequester.DenyListener {
    override fun onDenied(permissions: Array<out String>?) {
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
