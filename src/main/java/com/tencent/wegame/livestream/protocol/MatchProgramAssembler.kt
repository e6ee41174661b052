/*
 * Turns match service responses into display data. pickGame resolves the selected game.
 * assembleProgramList stamps each program with its season's fields, sorts by start time then
 * status rank, and groups by start day and then by season into a flat list of season headers and
 * programs. It also builds one count bean per day, always including today, and a season lookup
 * keyed by id.
 */
package com.tencent.wegame.livestream.protocol

import app.log2.Logger
import com.blankj.utilcode.util.TimeUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.getDayStartMillis
import com.tencent.wegame.livestream.home.item.DayMatchCountBean
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Falls back to the first game when the selected id is null or not found; updatedSelection is true
 * whenever the chosen id differs, so an empty list with a non-null selection also reports a
 * change.
 */
fun pickGame(selectedGameId: Long?, response: GetMatchGameListRsp): GameListAssembleResult {
    val gameList = response.gameList
    val gameInfo = gameList.firstOrNull { it.id == selectedGameId }
        ?: gameList.firstOrNull()

    val updatedSelection = gameInfo?.id != selectedGameId
    return GameListAssembleResult(gameList, updatedSelection, gameInfo)
}

fun assembleProgramList(
    logger: Logger.TaggedLogger,
    gameId: Long,
    response: GetMatchSeasonListRsp
): ProgramListAssembleResult {
    val result = mutableListOf<Any>()

    val dayMatchCountBook: MutableMap<Long, DayMatchCountBean> = mutableMapOf()

    val serverTodayYearMonthDayInMS = getDayStartMillis(response.serverTimestampInSec)
    /*
    1. 按 season 整理 program，在获得 season desc 时增加到对应 program 信息中，方便 header 样式使用；
    * 仅保留 date >= serverTodayYearMonthDayInMS 的 program；

    2. group dateBook -> seasonBook -> programList

    3. 塞如 header/program
     */
    val seasonBook = LinkedHashMap<Long, Season>()
    response.seasonList.map { it.id }.toMutableList().apply { sort() }

    // A later season with a repeated id replaces the earlier one in seasonBook, but the programs
    // of both are kept.
    val wrapperList = response.seasonList
        .flatMap { season ->
            seasonBook[season.id] = season

            season.programList
                .map { program ->
                    program.seasonId = season.id
                    program.seasonName = season.name
                    program.seasonYear = season.year
                    program.seasonHeaderBkgStyleCode = season.headerBkgStyleCode
                    program.seasonDefaultProgramId = season.defaultProgramId
                    program.serverTimestampInSec = response.serverTimestampInSec

                    program
                }
                .filter { it.beginYearMonthDayInMS >= it.serverTodayYearMonthDayInMS }
        }

    // Statuses missing from statusOrder rank as 0; groupBy keeps encounter order, so days come out
    // ascending and, within a day, seasons follow the order of their earliest program.
    val programsByDay = wrapperList
        .sortedWith(
            compareBy<Program>(
                { it.beginTimestampInSec },
                { Program.statusOrder.get(it.status, 0) }
            )
        )
        .groupBy { it.beginYearMonthDayInMS }
        .mapValues { (_, programs) ->
            programs.groupBy { it.seasonId }
        }

    programsByDay.forEach { (dayInMS, dayPrograms: Map<Long, List<Program>>) ->
        logger.debug(
            "[assembleProgramList] date=" +
                TimeUtils.millis2String(dayInMS, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        )

        // Counts programs across every season of the day, not per season.
        var dayMatchCount = 0
        dayPrograms.forEach { (seasonId: Long, programList: List<Program>) ->
            logger.debug("[assembleProgramList]     seasonId=$seasonId")
            // Marks where this season's block starts, so the header can be inserted ahead of its
            // programs once they are added; e.g. season A (a1, a2) then B (b1) yields [hA, a1, a2,
            // hB, b1].
            val index = result.size

            // Reassigned on every iteration, so the header is built from the group's last program;
            // groupBy never yields an empty group, so it is always initialized.
            lateinit var firstProgram: Program
            programList
                .forEach { program ->
                    firstProgram = program
                    result.add(program)
                    dayMatchCount++

                    logger.debug("[assembleProgramList]         program=$program")
                }

            // the season header goes in front of this season's programs
            val headerKey = ProgramHeaderFactory.forGame(gameId).create(firstProgram)
            result.add(index, headerKey)
        }

        dayMatchCountBook[dayInMS] = DayMatchCountBean()
            .apply {
                this.gameId = gameId

                val dateString =
                    if (dayInMS == serverTodayYearMonthDayInMS) {
                        "今天"
                    } else {
                        TimeUtils.millis2String(dayInMS, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    }

                // The title is the date label followed by the day's total, e.g. three programs
                // give a title ending in 共3场直播.
                this.title = "$dateString"
                    .plus("共").plus(dayMatchCount).plus("场直播")

                this.dateProgramCount = dayMatchCount
            }
    }

    // Ensures today has an entry, with count 0 and a resource-string title, even when no program
    // starts today.
    if (!dayMatchCountBook.contains(serverTodayYearMonthDayInMS)) {
        dayMatchCountBook[serverTodayYearMonthDayInMS] =
            DayMatchCountBean().apply {
                this.gameId = gameId
                this.title = ResGet.getString(R.string.match_program_list_protocol_2)

                this.dateProgramCount = 0
            }
    }

    return ProgramListAssembleResult(
        result,
        dayMatchCountBook,
        serverTodayYearMonthDayInMS,
        seasonBook
    )
}
