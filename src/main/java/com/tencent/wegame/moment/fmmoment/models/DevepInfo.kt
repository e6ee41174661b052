/*
 * Holds one immutable record of user, game and level values along with a nested list of DevepGame
 * entries, and gets value equality, copy and toString from its constructor properties.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class DevepInfo(val area_id: Int, val dev_game_list: List<DevepGame>, val faceurl: String, val game_comments: String,
					 val game_dynamic_background: String, val game_id: Int, val game_is_testing: Int,
					 val game_top_class: Int, val game_type: Int, val gender: Int, val judge_exp: Int,
					 val judge_level: Int, val judge_level_next_need: Int, val level: Int, val new_name: String,
					 val nick: String, val poster_url_v: String, val regtime: Long, val result: Int,
					 val showid: Int, val sign: String, val type: Int, val uid: String, val vdesc: String,
					 val vip: Int, val vtime: Int
)
