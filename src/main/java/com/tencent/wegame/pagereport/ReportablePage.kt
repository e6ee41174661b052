/*
 * Describes a page to the reporters: its name, the ReportMode that handles it, and two optional
 * property sets that default to null.
 */
package com.tencent.wegame.pagereport

import java.util.Properties

interface ReportablePage {
    val reportMode: ReportMode

    val extraProperties: Properties?
        get() = null

    val defaultProperties: Properties?
        get() = null

    val pageName: String

    /** The hooks' defaults, for pages that implement them as methods. */
    object Defaults {
        @JvmStatic
        fun extraProperties(page: ReportablePage): Properties? = null

        @JvmStatic
        fun defaultProperties(page: ReportablePage): Properties? = null
    }
}
