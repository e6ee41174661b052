/*
 * Turns fragment visibility callbacks into page-report begin and end calls. For each fragment it
 * resolves a report mode, a page name and two property sets, reading the fragment's arguments
 * first and falling back to the fragment itself when it implements ReportablePage. Reporting
 * happens only when a mode and a non-empty name are both found. The mode then receives an
 * anonymous ReportablePage: its mode and name are fixed when it is built, while its property
 * getters resolve again on every read.
 */
package com.tencent.wegame.core.initsteps

import android.support.v4.app.Fragment
import app.log2.Logger
import com.tencent.wegame.appbase.FragmentVisibleListener as FragmentVisibilityListener
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import java.util.Properties

/**
 * Mode and name are resolved separately, so one can come from arguments and the other from the
 * fragment.
 */
internal class FragmentVisibleReporter: FragmentVisibilityListener {
    companion object

    /**
     * An argument value wins over the fragment's own property. A value of another type fails the
     * safe cast and falls through to the fragment.
     */
    private fun resolveReportMode(f: Fragment): ReportMode? {
        // No arguments, a missing key and a non-ReportMode value all give null here.
        val fromArguments = f.arguments?.get("_report_mode") as? ReportMode
        return if (fromArguments != null) {
            fromArguments
        } else {
            (f as? ReportablePage)?.reportMode
        }
    }
    /**
     * For example, an argument name "home" beats the fragment's pageName "x". With no argument, a
     * fragment that is not a ReportablePage yields null.
     */
    private fun resolvePageName(f: Fragment): String? {
        val nameFromArguments = f.arguments?.getString("_report_page_name")
        return if (nameFromArguments != null) {
            nameFromArguments
        } else {
            (f as? ReportablePage)?.pageName
        }
    }
    /**
     * Extra properties are stored under their own argument key, with the same argument-first
     * fallback.
     */
    private fun resolvePageParams(f: Fragment): Properties? {
        val nameFromArguments = f.arguments?.getSerializable("_report_page_params") as? Properties
        return if (nameFromArguments != null) {
            nameFromArguments
        } else {
            (f as? ReportablePage)?.extraProperties
        }
    }
    /**
     * This feeds defaultProperties, which the listeners in MtaInitStep treat as the system-page
     * flag when it is non-null.
     */
    private fun resolveServerParams(f: Fragment): Properties? {
        val nameFromArguments = f.arguments?.getSerializable("_report_server_params") as? Properties
        return if (nameFromArguments != null) {
            nameFromArguments
        } else {
            (f as? ReportablePage)?.defaultProperties
        }
    }

    override fun onInvisible(fragment: Fragment) {
        Logger.debug("DSFragVisible", "[onVisibleEnd] $fragment")
        val mode: ReportMode? = resolveReportMode(fragment)
        val name: String? = resolvePageName(fragment)
        // A null mode, null name or empty name skips reporting entirely.
        if (mode != null && name != null && name.isNotEmpty()) {
            // The fragment must have a context when this runs; a null context throws here.
            mode.reportPageVisibleEnd(fragment.context!!, object: ReportablePage {
                override val defaultProperties: Properties?
                    get() = resolveServerParams(fragment)

                override val reportMode: ReportMode
                    get() = mode

                override val pageName: String
                    get() = name

                override val extraProperties: Properties?
                    get() = resolvePageParams(fragment)

            })
        }
    }

    /**
     * This mirrors onInvisible step for step but calls reportPageVisibleBegin.
     */
    override fun onVisible(fragment: Fragment) {
        Logger.debug("DSFragVisible", "[onVisibleBegin] $fragment")
        val mode: ReportMode? = resolveReportMode(fragment)
        val name: String? = resolvePageName(fragment)
        if (mode != null && name != null && name.isNotEmpty()) {
            mode.reportPageVisibleBegin(fragment.context!!, object: ReportablePage {
                override val defaultProperties: Properties?
                    get() = resolveServerParams(fragment)

                override val reportMode: ReportMode
                    get() = mode

                override val pageName: String
                    get() = name

                override val extraProperties: Properties?
                    get() = resolvePageParams(fragment)

            })
        }
    }
}
