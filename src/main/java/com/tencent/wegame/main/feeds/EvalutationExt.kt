/*
 * Gson-mapped holder for an evaluation's score, description, game id and top class.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class EvalutationExt{
    var score: String ?= ""
    var desc: String ?= ""
    var game_id: String ?= ""
    var top_class:String = ""
}
