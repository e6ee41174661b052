/*
 * Gson model of the news detail response, with each JSON key mapped to a property through
 * SerializedName. Every property has a default, so keys that are absent keep that value. The flag
 * fields arrive as ints, and only two of them have Boolean getters. Keep stops shrinking from
 * renaming properties that reflection needs.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 资讯详情页协议信息
 */
@Keep
class NewsInfoRsp {

    /**
     * Stays -1 when the response has no result key.
     */
    @SerializedName("result")
    var errorCode = -1
    @SerializedName("errmsg")
    var errorMsg = ""
    @SerializedName("content_id")
    var contentId = ""
    @SerializedName("content_detail")
    var contentDetail = ""
    @SerializedName("title")
    var title = ""
    @SerializedName("author")
    var author = ""
    @SerializedName("author_icon")
    var authorIcon = ""

    @SerializedName("content_cover")
    var contentCover = ""

    /**
     * This is a Long, while the other numeric fields are Int.
     */
    @SerializedName("video_sec")
    var videoSec = 0L

    @SerializedName("video_url")
    var videoUrl = ""

    @SerializedName("summary")
    var summary = ""
    @SerializedName("detail_url")
    var detailUrl = ""

    @SerializedName("content_type")
    var contentType = 0

    //是否点赞收藏
    @SerializedName("is_like")
    var isLike = 0

    //总点赞
    @SerializedName("like_num")
    var likeNum = 0

    //是否关注
    @SerializedName("is_follow")
    var is_follow = 0

    //是否是微游戏官方
    @SerializedName("is_wegame_author")
    var is_wegame_author = 0

    //wegame官方头像显示逻辑
    @SerializedName("is_wegame_vip")
    var is_wegame_vip = 0

    //视频类型
    @SerializedName("video_source_type")
    var videoSourceType = ""

    //文章来源
    @SerializedName("source")
    var source = ""

    // 原贴来源
    @SerializedName("source_type")
    var sourceType = ""

    // 媒体id
    @SerializedName("source_id")
    var sourceId = ""

    //作者id
    @SerializedName("author_id")
    var authorId = ""

    /**
     * Kept as the raw string from the server, with no date parsing.
     */
    @SerializedName("content_date")
    var contentDate = ""

    @SerializedName("is_transparent")
    var isTransparent = 0

    @SerializedName("game_id")
    var gameId = 0

    //作者描述
    @SerializedName("author_desc")
    var author_desc = ""

    //作者主页
    @SerializedName("author_scheme")
    var author_scheme = ""

    //播放次数
    @SerializedName("play_num")
    var playNum = 0

    //热门评论数
    @SerializedName("hotreviews")
    var hotCommentCount: Int = 0

    //资讯回复数量
    @SerializedName("totalreviewer")
    var totalComment: Int = 0

    //内容下的回复数量
    @SerializedName("totalreplies")
    var totalReplies: Int = 0

    //微游资讯跳转评论要使用的APPID
    @SerializedName("comment_appid")
    var commentAppid : Int = 0

    /**
     * Only exactly 1 counts as liked, so 0, 2 or any other value give false.
     */
    fun getIsLike(): Boolean {
        return isLike == 1
    }

    /**
     * Same rule as getIsLike: only 1 yields true.
     */
    fun getIsTransparent(): Boolean {
        return isTransparent == 1
    }

    //图集资讯的阅读数展示
    @SerializedName("reading_num")
    var readNum: Int = 0

    //大卡片类型
    @SerializedName("big_card_style")
    var bigCardStyle = 0
}
