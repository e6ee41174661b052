/*
 * Detects a fresh install or an app update by comparing the current version name with the one
 * stored in preferences, through one shared instance. checkVersion must run before
 * hasVersionChanged means anything. Because checkVersion stores the current version, a second call
 * in the same run reports no change.
 */
package com.tencent.wegame.core

import com.tencent.wegame.framework.common.url.PreferenceUtils
import app.device2.AppInfoUtils

class VersionChecker private constructor() {
    private var versionStatus = VERSION_NON
    /**
     * True after checkVersion has found a first launch or a different stored version; false before
     * any check.
     */
    fun hasVersionChanged(): Boolean {
        return versionStatus != VERSION_NON
    }

    fun checkVersion() {
        val lastVersion = PreferenceUtils.getPreference(AppContextHolder2.onKickOff(), KEY_LAST_VERSION, "String", "") as String
        val curVersion = AppInfoUtils.getVersionName(AppContextHolder2.onKickOff())
        if (lastVersion == "") {
            versionStatus = VERSION_NEW
            PreferenceUtils.putPreference(AppContextHolder2.onKickOff(), KEY_LAST_VERSION, "String", curVersion)
        } else if (curVersion != lastVersion) {
            versionStatus = VERSION_UPDATE
            PreferenceUtils.putPreference(AppContextHolder2.onKickOff(), KEY_LAST_VERSION, "String", curVersion)
        } else {
            versionStatus = VERSION_NON
        }
    }

    companion object {
        private val instance: VersionChecker = InstanceHolder.instance
        private const val VERSION_NON = 3
        private const val VERSION_NEW = 1
        private const val VERSION_UPDATE = 2
        private const val KEY_LAST_VERSION = "lastVersion"

        fun getInstance(): VersionChecker {
            return instance
        }
    }

    private object InstanceHolder {
        val instance = VersionChecker()
    }
}
