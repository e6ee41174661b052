/*
 * Models an article-info response. Success depends on the inherited result equalling 1. The
 * article payload sits in data.article_info, which may be null.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

import cache.http.Result

@Keep
class ResponseArticleInfo: Result() {

    var data: Data? = null

    /**
     * Reads the inherited result field, not Data.result, since the nested class's field is not in
     * scope here.
     */
    override fun isSuccess(): Boolean {
        return 1 == result
    }

    @Keep
    class Data {
        /**
         * Stays -1 until set; isSuccess never reads this field.
         */
        var result:Int = -1
        var errmsg: String? = null
        var article_info: ArticleInfo? = null;
    }

    @Keep
    class ArticleInfo {
        var cover: String? = null// 封面
        var abstract: String? = null;// 摘要
        var title: String? = null;// 标题
        var content: String? = null;// 内容
        var article_id: String? = null;// 文章id
        var send_date: String? = null;// 发布时间
        var owner: String? = null//文章来源
        var iid: String? = null;// 文档id
    }
}
