/*
 * Describes a season read through SerializedName keys: its id, year, name, program list and
 * default program and live ids. The stored background style code is turned into a banner drawable
 * by the companion helper. Each field starts at zero or empty, so a missing key leaves that
 * default.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.google.gson.annotations.SerializedName

@Keep
class Season {

    companion object {
        const val BKG_STYLE_LPL = 1
        const val BKG_STYLE_LCK = 2
        const val BKG_STYLE_MSI = 3

        /**
         * Codes 1, 2 and 3 pick the LPL, LCK and MSI banners. A null or any other code, such as 0,
         * falls through to the LPL banner.
         */
        fun bannerResIdForStyle(headerBkgStyleCode: Int?): Int {
            when (headerBkgStyleCode) {
                BKG_STYLE_LPL -> return LivestreamDrawableIds.match_group_banner_lol_lpl
                BKG_STYLE_LCK -> return LivestreamDrawableIds.match_group_banner_lol_lck
                BKG_STYLE_MSI -> return LivestreamDrawableIds.match_group_banner_lol_msi
            }
            return LivestreamDrawableIds.match_group_banner_lol_lpl
        }
    }

    @SerializedName("season_id")
    var id: Long = 0

    @SerializedName("background_style")
    var headerBkgStyleCode: Int = 0

    @SerializedName("season_year")
    var year: String = ""

    @SerializedName("season_name")
    var name: String = ""

    @SerializedName("default_play_program_id")
    var defaultProgramId: Long = 0

    @SerializedName("default_live_id")
    var defaultLiveId: Long = 0

    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    @SerializedName("program_list")
    var programList: List<Program> = emptyList()
}
