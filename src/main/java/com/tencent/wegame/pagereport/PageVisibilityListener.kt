/*
 * Contract for receiving the start and end of a page's visibility.
 */
package com.tencent.wegame.pagereport

import android.content.Context

interface PageVisibilityListener {
    fun reportPageVisibleBegin(context: Context, page: ReportablePage)

    fun reportPageVisibleEnd(context: Context, page: ReportablePage)
}
