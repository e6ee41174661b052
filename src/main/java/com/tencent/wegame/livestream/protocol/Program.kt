/*
 * Models one match schedule entry that Gson fills from server JSON. The transient season and
 * server-time fields are set separately and Gson skips them. Getters turn the numeric status and
 * flags into text and booleans, and format the start time (seconds) as local strings. equals and
 * hashCode cover all fourteen stored fields, the transient ones included. merge folds a newer copy
 * into this one, taking only nonzero or non-empty values, and returns whether anything changed.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import android.util.SparseIntArray
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.livestream.getDayStartMillis
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects

// 赛程 实体
@Keep
class Program : BeginYearMonthDayProvider {
    /**
     * Zero equals FAKED_PROGRAM_ID, and merge never copies a zero id over a real one.
     */
    @SerializedName("program_id")
    var id: Long = 0

    /**
     * Only 1 counts as followed in hasFollow, and followState writes just 0 or 1.
     */
    @SerializedName("sub_status")// {0:未关注，1:已关注}
    var subStatus: Int = 0

    /**
     * Expected to hold one of the STATUS_* constants (1, 2 or 3); any other value reads as
     * "UNKNOWN" and ".".
     */
    @SerializedName("status")
    var status: Int = 0

    /**
     * Only the value 1 makes hasPlayback true.
     */
    @SerializedName("have_playback_video")
    var playbackFlag: Int = 0

    // 赛程开始时间 (秒)
    @SerializedName("match_date")
    var beginTimestampInSec: Int = 0

    @SerializedName("live_id")
    var liveId: Long = 0

    @SerializedName("thumb_program_id")
    var thumbId: String = ""

    @SerializedName("team_list")
    var teamList: MutableList<Team> = ArrayList()

    //----- 赛季信息数据，不参与序列化
    @Transient
    var seasonId: Long = 0
    /**
     * Gson skips these JVM-transient fields, so they stay at their defaults after parsing until
     * code or merge sets them.
     */
    @Transient
    var seasonName: String = ""
    @Transient
    var seasonYear: String = ""
    @Transient
    var seasonHeaderBkgStyleCode: Int = 0
    @Transient
    var seasonDefaultProgramId: Long = 0

    //----- 服务器时间戳信息，不参与序列化
    @Transient
    var serverTimestampInSec: Int = 0

    /**
     * Used by toString so logs show a word instead of the raw code.
     */
    val statusText: String
        get() = when (status) {
            STATUS_OVER -> "OVER"
            STATUS_PLAYING -> "PLAYING"
            STATUS_FUTURE -> "FUTURE"
            else -> "UNKNOWN"
        }

    // 取消关注==0
    val hasFollow: Boolean
        get() = subStatus == 1

    val hasPlayback: Boolean
        get() = playbackFlag == 1

    val statusIndicatorText: String
        get() = when (status) {
            STATUS_PLAYING -> "P"
            STATUS_FUTURE -> "F"
            STATUS_OVER -> "O"
            else -> "."
        }

    /**
     * Prefixes the year only when the name lacks it, ignoring case. With year "2019", "Spring
     * 2019" stays as is and "Spring" becomes "2019Spring". An empty year is always contained, so
     * the name comes back unchanged.
     */
    val seasonTitle: String
        get() = if (seasonName.contains(seasonYear, ignoreCase = true)) {
            seasonName
        } else {
            seasonYear + seasonName
        }

    /**
     * Passes the start time in seconds to getDayStartMillis.
     */
    override val beginYearMonthDayInMS: Long
        get() = getDayStartMillis(beginTimestampInSec)

    val serverTodayYearMonthDayInMS: Long
        get() = getDayStartMillis(serverTimestampInSec)

    /**
     * Every field takes part, so two copies that differ only in season or server-time data are
     * unequal; teams are compared with equalsWithMismatches.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is Program) {
            return false
        }

        val right = other as Program?

        return (right!!.id == this.id
                && right.status == this.status
                && right.playbackFlag == this.playbackFlag
                && right.beginTimestampInSec == this.beginTimestampInSec
                && right.liveId == this.liveId
                && right.thumbId == this.thumbId
                && right.teamList.equalsWithMismatches(this.teamList)
                && right.subStatus == this.subStatus
                && right.seasonId == this.seasonId
                && right.seasonName == this.seasonName
                && right.seasonYear == this.seasonYear
                && right.seasonHeaderBkgStyleCode == this.seasonHeaderBkgStyleCode
                && right.seasonDefaultProgramId == this.seasonDefaultProgramId
                && right.serverTimestampInSec == this.serverTimestampInSec)
    }

    /**
     * The teams are spread as separate varargs, so each team's hash adds to the result in list
     * order.
     */
    override fun hashCode(): Int {
        return Objects.hash(id,
                status,
                playbackFlag,
                beginTimestampInSec,
                liveId,
                thumbId,
                subStatus,
                seasonId,
                seasonName,
                seasonYear,
                seasonHeaderBkgStyleCode,
                seasonDefaultProgramId,
                serverTimestampInSec,
                *teamList.toTypedArray())
    }

    override fun toString(): String {
        return "Program{" +
                "id=" + id +
                ", status=" + statusText +
                ", date=" + beginYearMonthDayHourMinuteSec +
                ", liveId=" + liveId +
                ", thumbId=" + thumbId +
                ", teamList=" + teamList +
                '}'
    }

    /**
     * The 1000L keeps the product a Long. For example, 1_600_000_000 s × 1000 would overflow Int.
     * Formatting uses the default locale and the formatter's default time zone.
     */
    val beginYear: String
        get() = TimeUtils.millis2String(beginTimestampInSec * 1000L,
                SimpleDateFormat("yyyy", Locale.getDefault()))

    val beginYearMonthDayHourMinuteSec: String
        get() = TimeUtils.millis2String(beginTimestampInSec * 1000L,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))

    val beginMonthDay: String
        get() = TimeUtils.millis2String(beginTimestampInSec * 1000L,
                SimpleDateFormat("MM-dd", Locale.getDefault()))

    val beginHourMinute: String
        get() = TimeUtils.millis2String(beginTimestampInSec * 1000L,
                SimpleDateFormat("HH:mm", Locale.getDefault()))

    /**
     * Sets the local follow state, including unfollow (0), which merge cannot carry over.
     */
    fun followState(isFollowed: Boolean) {
        subStatus = if (isFollowed) 1 else 0
    }

    /**
     * For each scalar field, the other value wins only if it differs and is not 0 or "". So a
     * blank newer copy never erases known data. The return value is true if any field or team
     * changed.
     */
    fun merge(other: Program): Boolean {
        var refreshFlag = false

        if (id != other.id && other.id != 0L) {
            id = other.id
            refreshFlag = true
        }

        if (status != other.status && other.status != 0) {
            status = other.status
            refreshFlag = true
        }

        if (playbackFlag != other.playbackFlag && other.playbackFlag != 0) {
            playbackFlag = other.playbackFlag
            refreshFlag = true
        }

        if (beginTimestampInSec != other.beginTimestampInSec && other.beginTimestampInSec != 0) {
            beginTimestampInSec = other.beginTimestampInSec
            refreshFlag = true
        }

        if (liveId != other.liveId && other.liveId != 0L) {
            liveId = other.liveId
            refreshFlag = true
        }

        if (thumbId != other.thumbId && other.thumbId.isNotEmpty()) {
            thumbId = other.thumbId
            refreshFlag = true
        }

        // 按下标逐个合并队伍，新列表多出的追加，旧列表多出的移除
        val forRemove: MutableList<Team> = ArrayList()
        val forAdd: MutableList<Team> = ArrayList()
        // Changes are collected first and applied after the loop, so the indices being read stay
        // stable.
        for (index in 0 until Math.max(teamList.size, other.teamList.size)) {
            val oldValid = (index in teamList.indices)
            val newValid = (index in other.teamList.indices)

            if (oldValid && newValid) {
                if (teamList[index].merge((other.teamList[index]))) {
                    refreshFlag = true
                }
            } else {
                if (newValid) {
                    forAdd.add(other.teamList[index])
                } else {
                    forRemove.add(teamList[index])
                }
                refreshFlag = true
            }
        }
        // At most one of the two lists has entries, since only one side can be longer.
        teamList.removeAll(forRemove)
        teamList.addAll(forAdd)

        // A 0 (unfollowed) from the other copy is ignored, so merging cannot clear a follow.
        if (subStatus != other.subStatus && other.subStatus != 0) {
            subStatus = other.subStatus
            refreshFlag = true
        }

        if (seasonId != other.seasonId && other.seasonId != 0L) {
            seasonId = other.seasonId
            refreshFlag = true
        }

        if (seasonName != other.seasonName && other.seasonName.isNotEmpty()) {
            seasonName = other.seasonName
            refreshFlag = true
        }

        if (seasonYear != other.seasonYear && other.seasonYear.isNotEmpty()) {
            seasonYear = other.seasonYear
            refreshFlag = true
        }

        if (seasonHeaderBkgStyleCode != other.seasonHeaderBkgStyleCode && other.seasonHeaderBkgStyleCode != 0) {
            seasonHeaderBkgStyleCode = other.seasonHeaderBkgStyleCode
            refreshFlag = true
        }

        if (seasonDefaultProgramId != other.seasonDefaultProgramId && other.seasonDefaultProgramId != 0L) {
            seasonDefaultProgramId = other.seasonDefaultProgramId
            refreshFlag = true
        }

        // The server clock is replaced only by a nonzero time, keeping serverTodayYearMonthDayInMS
        // based on the last known value.
        if (serverTimestampInSec != other.serverTimestampInSec && other.serverTimestampInSec != 0) {
            serverTimestampInSec = other.serverTimestampInSec
            refreshFlag = true
        }

        return refreshFlag
    }

    companion object {
        // 1未开赛，2进行中， 3已结束
        const val STATUS_OVER = 3
        const val STATUS_PLAYING = 2
        const val STATUS_FUTURE = 1
        /**
         * Equals the default id, marking a program without a real id.
         */
        const val FAKED_PROGRAM_ID = 0L
        // 3 -> 1, 2 -> 2, 1 -> 3
        val statusOrder: SparseIntArray = SparseIntArray().apply {
            // Keys are statuses and values are ranks, reusing the status constants as numbers, so
            // a finished match gets rank 1. SparseIntArray.get returns 0 for an unknown status.
            put(STATUS_OVER, STATUS_FUTURE)
            put(STATUS_PLAYING, STATUS_PLAYING)
            put(STATUS_FUTURE, STATUS_OVER)
        }
    }
}
