/*
 * Form for posting an article; it adds cover, title and abstract fields to the inherited BaseForm.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
class ArticleForm: BaseForm() {
    // 文章封面
    var cover: String? = null

    // 文章标题
    var title: String? = null

    // 文章摘要
    var `abstract`: String? = null

    var article_id: String? = null

    var version_game_id: Int = 0 // 版本游戏ID
}
