package com.tencent.wegame.splash

import com.tbruyelle.rxpermissions2.b_2

/**
 * 权限被拒绝时,杀掉App
 */
object PermissionDeniedKiller: b_2.f_2 {
    /**
     * Any denial ends the whole process at once; no cleanup or callback runs after this.
     */
    override fun a(permissions: Array<out String>?) {
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
