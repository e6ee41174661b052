/*
 * Lets a page name its reporting style as an enum value, while the matching listener in
 * PageReporter does the actual work.
 */
package com.tencent.wegame.pagereport

import android.content.Context

enum class ReportMode(workerGetter: () -> PageVisibilityListener) : PageVisibilityListener {
    PI(workerGetter = {
        PageReporter.piReporter
    }),
    EI(workerGetter = {
        PageReporter.eiReporter
    }),
    EI_WITH_DURATION(workerGetter = {
        PageReporter.eiWithDurationReporter
    }),
    NONE(workerGetter = {
        PageReporter.noneReporter
    }),

    ONLY_EI(workerGetter = {
        PageReporter.onlyEiReporter
    }),
    ONLY_EI_WITH_DURATION(workerGetter = {
        PageReporter.onlyEiWithDurationReporter
    });

    /**
     * Evaluated once per constant when the enum initializes, so the worker is fixed from then on;
     * reassigning a PageReporter var afterward does not change where that mode forwards.
     */
    private val worker: PageVisibilityListener = workerGetter()

    override fun reportPageVisibleBegin(context: Context, page: ReportablePage) {
        worker.reportPageVisibleBegin(context, page)
    }

    override fun reportPageVisibleEnd(context: Context, page: ReportablePage) {
        worker.reportPageVisibleEnd(context, page)
    }
}
