/*
 * Three string identifiers, for user, item and article, that name the article being requested.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class ArticleInfoParam(
        var uid: String,
        var iid: String,
        var article_id: String
)
