/*
 * Request body for the recommend list; count and offset default to -1, so callers set them before
 * posting.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LiveListReq {

    /* 一级分类 Id*/
    @SerializedName("tab_id")
    var tabId: String = ""
    /* 直播列表数量*/
    @SerializedName("count")
    var count: Int = -1
    /* 列表偏移*/
    @SerializedName("offset")
    var offset: Int = -1

    /* 标签ID */
    @SerializedName("sec_tab_id")
    var tagId: String = ""

    /* 首页标记*/
    @SerializedName("is_homepage")
    var homepageFlag: Int = HOMEPAGE_FLAG_DEFAULT

    companion object {
        /**
         * Default 1 marks every request as homepage unless a caller overrides it.
         */
        const val HOMEPAGE_FLAG_DEFAULT = 1
    }

}
