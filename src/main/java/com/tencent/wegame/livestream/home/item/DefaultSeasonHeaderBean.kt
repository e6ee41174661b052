/*
 * Header data for a season group, filled from a Program through merge and grouped by its day-start
 * time.
 */
package com.tencent.wegame.livestream.home.item

import android.support.annotation.Keep
import com.tencent.wegame.livestream.protocol.BeginYearMonthDayProvider
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.ProgramMerger

@Keep
class DefaultSeasonHeaderBean : BeginYearMonthDayProvider, ProgramMerger {
    var gameId: Long = 0
    var groupDateInMS: Long = 0
    var title: String = ""           // header content

    /**
     * DayMatchAdapter's getHeaderId reads this value to group items under a day header.
     */
    override val beginYearMonthDayInMS: Long get() {
        return this.groupDateInMS
    }

    /**
     * Copies the season name and day start from the program and returns true only if either
     * changed; a null program changes nothing and returns false. gameId is never touched here.
     */
    override fun merge(program: Program?): Boolean {
        if (program == null) {
            return false
        }
        var modified = false

        if (this.title != program.seasonName) {
            this.title = program.seasonName
            modified = true
        }
        if (this.groupDateInMS != program.beginYearMonthDayInMS) {
            this.groupDateInMS = program.beginYearMonthDayInMS
            modified = true
        }
        return modified
    }

}
