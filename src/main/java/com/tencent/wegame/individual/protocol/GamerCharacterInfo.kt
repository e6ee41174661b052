/*
 * Holds the reply of the role-card list request made through GamerCharacterProtocol. The reply is
 * a list of CharacterInfoData cards, each with nullable CF, LOL and DNF card slots, plus one flag
 * for the whole list. Property names are the JSON keys themselves, so renaming one changes the key
 * it binds to. @Keep stops code shrinking from renaming them.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.tencent.wegame.individual.bean.RoleCardBean

@Keep
class GamerCharacterInfo : Result() {
    /**
     * Null until a reply sets it, so callers must handle null as well as an empty list.
     */
    var role_card_list: ArrayList<CharacterInfoData>? = null
    /**
     * Keeps -1 when the reply omits the key.
     */
    var is_all_hidden = -1

    @Keep
    class CfInfoData {
        var area_name: String? = null
        var area_id: Int = -1
        var role_id: Int = -1
        var role_name: String? = null
        var kill_num: Long = 0
        var tier_name: String? = null
        var tier_url: String? = null
        var rank_score: Int = 0
        var face_url: String? = null
        var military_rank_icon: String? = null
        var level: Int = -1
        var play_cnt: Int = -1
        /**
         * scheme fields default to an empty string, not null, so they can be read without a null
         * check.
         */
        var scheme = ""
    }

    @Keep
    class LolInfoData {
        var area_id: Int = -1
        var area_name: String? = null
        var role_name: String? = null
        var game_logo_url: String? = null
        var game_level: Int = -1       // 召唤师等级
        var tier: Int = -1           // 段位
        var tier_name: String?=null  // 段位名字
        var tier_url: String?=null   // 段位图标URL
        var rank: Int = -1          // 排名
        var total_games: Int = -1     // 总场次
        var win_rate: Int = -1        // 胜率
        var mvp: Int = -1    // MVP 上榜率
        var scheme = ""
        var module: Int = -1
        var avg_rank: String? = null //场均排名
        var top3_rate: String? = null // 前三占比
        var peak_rate: String? = null //登顶占比

        // 云顶之弈
        var yd_tier: Int = 0           // 段位
        var yd_total_games: Int = 0      // 总场次
        var yd_tier_name: String = ""  // 段位名字
        var yd_tier_url: String = ""   // 段位图标URL
        var yd_scheme = ""
        var slol_id: String? = null

    }

    @Keep
    class DnfInfoData {
        var area_id: Int = -1         // 大区id
        var area_name: String? = null   // 大区
        var role_id: Int = -1          // 角色id
        var role_name: String? = null  // 角色
        var capacity_value: Int = -1
        var basic_score: Int = -1       // 时空评分
        var capacity_logo: String? = null  // 综合战力等级图片
        var capacity_level: Int = -1               // 综合战力等级
        var got_achi_num: Int = -1          // 已获得成就数
        var level: Int = -1           // 角色等级
        var face_url: String? = null        // 职业头像
        var tgpid: String? = null
        var scheme = ""
    }

    @Keep
    class CharacterInfoData : RoleCardBean() {
        /**
         * Defaults to 1 when the reply gives no game_id.
         */
        var game_id = 1
        var report_jump_url: String? = null
        var report_new_flag: Int = -1
        var game_name: String? = null
        /**
         * Each card slot is nullable and separate, so check the one you read for null.
         */
        var cf_role_card: CfInfoData? = null
        var lol_role_card: LolInfoData? = null
        var dnf_role_card: DnfInfoData? = null
        var isYd = false
    }
}
