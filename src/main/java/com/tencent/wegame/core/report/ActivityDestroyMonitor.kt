/*
 * Measures how long each activity takes from finish to onDestroy and reports it. onActivityFinish
 * records a start time, keyed by the activity's toString(), and snapshots the current activity
 * stack. onActivityDestroyed then reads that time back and passes the elapsed time to
 * reportActivityDestroy. That method sends a Beacon event whenever the time lies between 0 and
 * MAX_COST. When the beta switch is on, a ReportManager is started on finish and flushed on
 * destroy, and its uploader keeps the latest stack dump. A slow destroy with a non-empty stack and
 * dump is also uploaded through ActivityDestroyReporter. A destroy with no earlier finish for the
 * same key reports nothing.
 */
package com.tencent.wegame.core.report

import android.app.Activity
import android.text.TextUtils
import app.log2.Logger
import app.device2.AppInfoUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.qt.apm.strategy.ApmBetaConfig

internal object ActivityDestroyMonitor {

    /**
     * Holds the finish time in epoch millis for each activity key. A second finish before the
     * destroy overwrites the first time, which shortens the measured duration.
     */
    private val destroyStartTimes = HashMap<String, Long>()

    /**
     * 是否启用监控
     */
    private var enabled: Boolean = true


    /**
     * 销毁超时时间
     * 超出此值时对ondestroy的超时和其before堆栈进行上报
     */
    private var destroyTimeoutMs = 1000L

    /**
     * A single snapshot shared by all activities. Every finish overwrites it, so a destroy reports
     * the stack from the most recent finish, even if another activity finished it.
     */
    private var activityStack: String = ""

    /**
     * Holds only the string most recently handed to the uploader; a null upload becomes "", which
     * stops the slow-destroy upload.
     */
    private var lastApmStackDump: String = ""

    /**
     * The beta switch is checked only once, when the object is first used. If it turns on later,
     * no uploader is installed and lastApmStackDump stays empty.
     */
    init {
        if (isBetaEnabled()) {
            ReportManager.applyConfig(object : ReportManager.ReportUploader {
                override fun upload(s: String?) {
                    lastApmStackDump = s ?: ""
                }

                override fun getPeriod() = 200

                override fun getMaxItems() = 20
            })
        }
    }

    fun onActivityFinish(activity: Activity) {
        if (!enabled) {
            return
        }
        activityStack = buildActivityStack()
        Logger.debug("<APM>__ActivityDestroyMonitor", " onFinish ActivityUtils.getActivityList: $activityStack")
        destroyStartTimes[activity.toString()] = System.currentTimeMillis()
        if (isBetaEnabled()) {
            Logger.info("<APM>__ActivityDestroyMonitor", "MainStackHelper.getInstance().start() for finishActivityStackString:${activityStack}")
            ReportManager.getInstance().start()
        }
    }

    fun onActivityDestroyed(activity: Activity) {
        if (!enabled) {
            return
        }

        try {
            val key = activity.toString()
            // A null here means onActivityFinish was never recorded for this key, so nothing is
            // reported.
            val startTime = destroyStartTimes[key]

            if (startTime != null) {
                val destroyDuration = System.currentTimeMillis() - startTime

                reportActivityDestroy(activity, destroyDuration)

                // This log uses a strict >, while isSlowDestroy uses >=, so a cost of exactly 1000
                // ms is uploaded but not logged as an error.
                if (destroyDuration > destroyTimeoutMs) {
                    Logger.error("<APM>__ActivityDestroyMonitor", "$activity onDestroy finishToDestroy cost:${destroyDuration}ms")
                }
            }

            // The key is removed whether or not a report was made, so each finish leads to at most
            // one report.
            destroyStartTimes.remove(key)
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    private fun isBetaEnabled(): Boolean {
        return ApmBetaConfig.getInstance().isOnDestroyEnabled
    }

    // 120s
    fun reportActivityDestroy(activity: Activity, costTime: Long) {
        // Only costs in the open range 0 to 120000 ms are reported. For example, 0 and 150000 are
        // dropped, while 1500 goes on.
        if (costTime < MAX_COST && costTime > 0) {
            if (TextUtils.isEmpty(activity.javaClass.name)) {
                Logger.error("<APM>__ActivityDestroyMonitor", "$activity name is empty,${activity.javaClass.name}")
                return
            }

            if (isBetaEnabled()) {
                // flush is called before lastApmStackDump is read; that field is set only through
                // the uploader installed in init.
                ReportManager.getInstance().flush()

                Logger.debug("<APM>__ActivityDestroyMonitor", "MainStackHelper.getInstance().stop() for finishActivityStackString:${activityStack}")
                Logger.debug("<APM>__ActivityDestroyMonitor", "uploadOnDestroyTimeOutStack ready finishActivityStackString:${activityStack},cost:$costTime")
                Logger.debug("<APM>__ActivityDestroyMonitor", "lastApmStackDumpString.length:${lastApmStackDump.length}")
                // All three conditions must hold. With the default 1000 ms, a cost of 800 sends
                // only the Beacon event, while 1200 with a non-empty stack and dump also calls
                // ActivityDestroyReporter.
                if (!TextUtils.isEmpty(activityStack) && isSlowDestroy(costTime) && !TextUtils.isEmpty(lastApmStackDump)) {
                    ActivityDestroyReporter.reportActivityDestroy(
                        activity.javaClass.name,
                        AppInfoUtils.getVersionName(activity.applicationContext),
                        AppInfoUtils.getVersionCode(activity.applicationContext),
                        costTime,
                        activityStack,
                        lastApmStackDump
                    )
                }
                Logger.debug("<APM>__ActivityDestroyMonitor", "uploadOnDestroyTimeOutStack end")
            }

            Logger.debug("<APM>__ActivityDestroyMonitor", "APMActivityDestroy start report")
            val map: MutableMap<String, String> = HashMap()
            map["activity"] = activity.javaClass.name
            map["versionCode"] = AppInfoUtils.getVersionCode(activity.applicationContext).toString()
            if (!TextUtils.isEmpty(activityStack)) {
                map["activityStack"] = activityStack
            }
            // The return code is fixed at -1; the activityStack key is left out when the snapshot
            // is empty.
            BeaconReporter.reportUserAction("APMActivityDestroy", true, costTime, -1, map)
            Logger.debug("<APM>__ActivityDestroyMonitor", "APMActivityDestroy end report finishActivityStackString: $activityStack")
        }
    }

    private fun isSlowDestroy(activityDestroyActivityQuitCost: Long): Boolean {
        return activityDestroyActivityQuitCost >= destroyTimeoutMs
    }

    private const val MAX_COST = 120000L

    /**
     * Joins the simple class names with " -> ", for example "MainActivity -> DetailActivity". An
     * empty list gives "", which turns off both the upload and the activityStack parameter.
     */
    private fun buildActivityStack(): String {
        val activityList: List<Activity> = ActivityUtils.getActivityList()
        val sb = StringBuffer()
        activityList.forEachIndexed { index, activity ->
            if (index > 0) {
                sb.append(" -> ")
            }
            sb.append(activity.javaClass.simpleName)
        }

        return sb.toString()
    }
}
