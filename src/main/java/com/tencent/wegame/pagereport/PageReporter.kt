/*
 * Turns activity resume and pause events into page-visible begin and end reports, and holds the
 * six listeners those reports end up in. Once registered on the Application, the callbacks pick a
 * ReportMode for each activity, and that ReportMode forwards to the listener it read from one of
 * these vars. The default listeners only write a debug log tagged with their mode. ReportMode
 * reads each var once, when the enum is first initialized, so a replacement listener must be
 * assigned before ReportMode is first used or it is never called.
 */
package com.tencent.wegame.pagereport

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

object PageReporter {

    /**
     * Target of ReportMode.PI, which is also used for any activity that does not implement
     * ReportablePage; the default only logs the page name.
     */
    var piReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[PI] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[PI] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    /**
     * Target of ReportMode.EI; like every default below, it logs and keeps no timing of its own.
     */
    var eiReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[EI] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[EI] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    var eiWithDurationReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[EI_WITH_DURATION] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[EI_WITH_DURATION] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    var noneReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[NONE] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[NONE] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    var onlyEiReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[ONLY_EI] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[ONLY_EI] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    var onlyEiWithDurationReporter: PageVisibilityListener = object : PageVisibilityListener {
        override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[ONLY_EI_WITH_DURATION] [reportPageVisibleBegin] page=${page.pageName}")
        }

        override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
            Log.d("PageReport", "[ONLY_EI_WITH_DURATION] [reportPageVisibleEnd] page=${page.pageName}")
        }
    }

    /**
     * A single shared instance, so registering it links every activity's resume and pause to
     * reporting; the other lifecycle events are ignored.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        // Resume marks the start of visibility. A ReportablePage activity is passed as both
        // context and page and reports through its own mode. Any other activity is reported in PI
        // mode under a wrapper whose pageName is its class name, e.g. com.example.MainActivity. A
        // null activity is skipped.
        override fun onActivityResumed(activity: Activity?) {
            if (activity is ReportablePage) {
                activity.reportMode.reportPageVisibleBegin(activity, activity)
            } else if (activity != null) {
                ReportMode.PI.reportPageVisibleBegin(activity, object : ReportablePage {
                    override val reportMode: ReportMode
                        get() = ReportMode.PI

                    override val pageName: String
                        get() = activity::class.java.name
                })
            }
        }

        // Mirrors onActivityResumed for the end of visibility. The wrapper built here is a new
        // object, so for a plain activity the begin and end calls receive different page instances
        // with the same name and mode.
        override fun onActivityPaused(activity: Activity?) {
            if (activity is ReportablePage) {
                activity.reportMode.reportPageVisibleEnd(activity, activity)
            } else if (activity != null) {
                ReportMode.PI.reportPageVisibleEnd(activity, object : ReportablePage {
                    override val reportMode: ReportMode
                        get() = ReportMode.PI

                    override val pageName: String
                        get() = activity::class.java.name
                })
            }
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }
    }

    /**
     * Lifecycle reporting starts only after this is called with the Application, and covers
     * activities resumed or paused from then on.
     */
    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
