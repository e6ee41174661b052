/*
 * Configures the MtaTracker and StatService stats for the current process as a TaskRunner step.
 * When withSession is true, it also re-reports the account on every session-state change. It then
 * gives each PageReporter slot its own PageVisibilityListener and registers PageReporter for the
 * application's lifecycle callbacks. The listeners differ only in which ReportServiceProtocol
 * calls they make: page traces, single events or begin/end event pairs, with an extra class-name
 * page trace when the page is an Activity. In every event call, a page counts as a system page
 * exactly when its defaultProperties is non-null.
 */
package com.tencent.wegame.core.initsteps

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import app.log2.Logger
import com.tencent.gpframework.behaviortrack.mta.MtaTracker
import com.tencent.stat.StatAccount
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreInitializer
import com.tencent.wegame.pagereport.PageReporter
import com.tencent.wegame.pagereport.PageVisibilityListener
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthType
import app.task.TaskRunner
import app.service2.ServiceLocator

/**
 * withSession decides whether execute subscribes to session state. The step produces no result
 * value.
 */
internal class MtaInitStep(private val withSession: Boolean) : TaskRunner.Step<Void>() {

    companion object {
        val logger: Logger.TaggedLogger = Logger.TaggedLogger("AppCore", "MTAInitStep")

        /**
         * Reads every value fresh from the session service. It sets the tracker's custom user id,
         * reports a StatAccount built from that id, reports the account string, and then maps the
         * account type.
         */
        fun reportAccount(context: Context) {
            val sessionServiceProtocol = ServiceLocator.get(SessionServiceProtocol::class.java)
            logger.info("App Process [reportAccount] userId=${sessionServiceProtocol.userId()}, userAccount=${sessionServiceProtocol.userAccount()}\uff0c userAccountType=${sessionServiceProtocol.userAccountType()}")
            MtaTracker.setCustomUserId(sessionServiceProtocol.userId())
            StatService.reportAccount(context, StatAccount(sessionServiceProtocol.userId(), 7))
            StatService.reportQQ(context, sessionServiceProtocol.userAccount())
            reportAccountType(sessionServiceProtocol.userAccountType())
        }

        /**
         * Takes values from the caller instead of the session service. Nulls become empty strings,
         * so a null userId is reported as "" both as the custom id and in StatAccount.
         */
        fun reportAccountOther(context: Context, userId: String?, userAccount: String?, userAccountType: Int) {
            val mtaUserId = userId ?: ""
            val mtaUserAccount = userAccount ?: ""
            val mtaUserAccountType = userAccountType
            logger.info("Other Process [reportAccount] userId=$mtaUserId, userAccountType:$mtaUserAccountType")
            MtaTracker.setCustomUserId(mtaUserId)
            StatService.reportAccount(context, StatAccount(mtaUserId, 7))
            StatService.reportQQ(context, mtaUserAccount)
            reportAccountType(userAccountType)
        }

        // Maps the login type to the tracker's account type
        private fun reportAccountType(userAccountType: Int){
            // For example, AuthType.WX.value gives login type 2, and any value matching neither WT
            // nor WX gives -1.
            when(userAccountType) {
                AuthType.WT.value -> {
                    MtaTracker.setLoginType(1)
                }
                AuthType.WX.value -> {
                    MtaTracker.setLoginType(2)
                }
                else -> {
                    MtaTracker.setLoginType(-1)
                }
            }
        }
    }

    /**
     * Pairs traceEventStart with traceEventEnd for the same name and properties, so the report
     * service can time the event. It makes no page trace.
     */
    class EventTimingListener : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEventStart(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEventEnd(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }
    }

    /**
     * Same event timing as EventTimingListener, plus tracePageBegin and tracePageEnd keyed by the
     * class name when the page is an Activity. The proxy pages from FragmentVisibleReporter are
     * not Activities, so they get only the event calls.
     */
    class ActivityEventTimingListener : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            if (page is Activity) {
                ServiceLocator.get(ReportServiceProtocol::class.java).tracePageBegin(context, page.javaClass.name)
            }
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEventStart(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            if (page is Activity) {
                ServiceLocator.get(ReportServiceProtocol::class.java).tracePageEnd(context, page.javaClass.name)
            }
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEventEnd(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }
    }

    /**
     * Sends one traceEvent at begin and nothing at end, so no duration is recorded.
     */
    class EventListener2 : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {

        }
    }

    /**
     * Sends a single traceEvent at begin and none at end. For Activities it also adds begin/end
     * page traces.
     */
    class ActivityEventListener : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            if (page is Activity) {
                ServiceLocator.get(ReportServiceProtocol::class.java).tracePageBegin(context, page.javaClass.name)
            }
            val defaultProperties = page.defaultProperties
            val isSystemPage = defaultProperties != null
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, page.pageName, page.extraProperties, isSystemPage, defaultProperties)
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            if (page is Activity) {
                ServiceLocator.get(ReportServiceProtocol::class.java).tracePageEnd(context, page.javaClass.name)
            }
        }
    }

    /**
     * Traces pages by pageName rather than by class name, and sends no events.
     */
    class PageTraceListener : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            ServiceLocator.get(ReportServiceProtocol::class.java).tracePageBegin(context, page.pageName)
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            ServiceLocator.get(ReportServiceProtocol::class.java).tracePageEnd(context, page.pageName)
        }
    }

    /**
     * Fills the slot for pages whose mode requests no reporting.
     */
    class NoOpPageListener : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {

        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {

        }
    }

    override fun getName() = "MTA Init"

    /**
     * Concurrent-process mode is set before initWithChannel. The channel is the process name and
     * app id joined by "_", e.g. "com.x:push" and "123" give "com.x:push_123".
     */
    override fun execute() {
        StatConfig.setEnableConcurrentProcess(true)
        val buildConfigService: BuildConfigServiceProtocol = ServiceLocator.get(BuildConfigServiceProtocol::class.java)
        val appId: String = buildConfigService.appId
        val pName = CoreInitializer.getProcessName()
        MtaTracker.initWithChannel(context, "${pName}_${appId}", false)
        // Automatic activity stats are off; activity pages are traced instead by the listeners
        // installed below.
        MtaTracker.setAutoActivityLifecycleStat(false)

        if (withSession) {
            // The observer is never removed, so every later state change reports the account again
            // for the life of the process.
            ServiceLocator.get(SessionServiceProtocol::class.java)?.getSessionState()?.observeForever(object : Observer<SessionServiceProtocol.SessionState> {
                override fun onChanged(t: SessionServiceProtocol.SessionState?) {
                    reportAccount(context)
                }
            })
        }

        // All six slots are filled before registering the lifecycle callbacks, so the first
        // callback already finds its listener.
        PageReporter.piReporter = PageTraceListener()
        PageReporter.eiReporter = ActivityEventListener()
        PageReporter.eiWithDurationReporter = ActivityEventTimingListener()
        PageReporter.noneReporter = NoOpPageListener()
        PageReporter.onlyEiReporter = EventListener2()
        PageReporter.onlyEiWithDurationReporter = EventTimingListener()

        PageReporter.registerLifecycleCallbacks(ContextHolder.getApplication())
    }
}
