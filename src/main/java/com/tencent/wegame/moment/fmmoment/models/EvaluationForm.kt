/*
 * Mutable form that adds a game id and optional evaluation texts to BaseForm; strings stay null
 * until set and the id starts at 0.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
class EvaluationForm : BaseForm() {

    // 游戏id
    var game_id: Long = 0

    // 评星id
    var cmt_id: String? = null

    // 第三方id
    var third_id: String? = null

    // 封面
    var cover: String? = null

    // 标题
    var title: String? = null

    // 勋章
    var badge: String? = null

    // 综述
    var summary: String? = null
}
