/*
 * Holds assembleProgramList output: the mixed header/program list, per-day count beans, today's
 * day start, and seasons by id.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.livestream.home.item.DayMatchCountBean

data class ProgramListAssembleResult(
    val beanList: List<Any>,
    val dayMatchCountBook: MutableMap<Long, DayMatchCountBean>,
    val serverTodayYearMonthDayInMS: Long,
    val seasonDefaultLiveIdBook: LinkedHashMap<Long, Season>
)
