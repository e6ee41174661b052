/*
 * Request body that ActivityDestroyReporter fills through these setters, one call each, before
 * passing it to ActivityDestroyProtocol.reportActivityDestroy.
 */
package com.tencent.wegame.core.report

class ActivityDestroyReportReq {
    fun setVersionCode(versionCode: Int) {

    }

    fun setCostTime(costTime: Long) {

    }

    fun setActivity(activity: String) {

    }

    fun setType(networkOnly: String) {

    }

    fun setActivityPath(activityStack: String) {

    }

    fun setDumpStack(lastApmStackDump: String) {

    }

    fun setVersionName(versionNameString: String) {

    }

}
