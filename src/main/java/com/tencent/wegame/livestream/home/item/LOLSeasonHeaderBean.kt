/*
 * Header data for a season group with year, title, background style and day start. merge refreshes
 * all four from a Program.
 */
package com.tencent.wegame.livestream.home.item

import android.support.annotation.Keep
import com.tencent.wegame.livestream.protocol.BeginYearMonthDayProvider
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.ProgramMerger

@Keep
class LOLSeasonHeaderBean : BeginYearMonthDayProvider, ProgramMerger {
    var year: String = ""             // header year
    var title: String = ""           // header content
    var bkgStyleCode: Int = 0      // header bkg style
    var groupDateInMS: Long = 0L

    /**
     * Read as the grouping key, the same as in the default header bean.
     */
    override val beginYearMonthDayInMS: Long get() = groupDateInMS

    /**
     * Each of the four fields is compared and overwritten on its own. The result is true if any
     * one changed: an identical program returns false, and a new season name alone returns true. A
     * null program returns false.
     */
    override fun merge(program: Program?): Boolean {
        if (program == null) {
            return false
        }
        var modified = false

        if (this.year != program.seasonYear) {
            this.year = program.seasonYear
            modified = true
        }
        if (this.title != program.seasonName) {
            this.title = program.seasonName
            modified = true
        }
        if (this.bkgStyleCode != program.seasonHeaderBkgStyleCode) {
            this.bkgStyleCode = program.seasonHeaderBkgStyleCode
            modified = true
        }
        if (this.groupDateInMS != program.beginYearMonthDayInMS) {
            this.groupDateInMS = program.beginYearMonthDayInMS
            modified = true
        }
        return modified
    }
}
