/*
 * Maps the numeric comment source types to enum values and back.
 */
package com.tencent.wegame.service.business

/**
 * Comment source types: the numeric value sent with comment requests and in the `type` parameter of the
 * dialog_comment / reply_comment links. RE_* are the home feed's articles and videos (their jump_type),
 * WE_* the moment feed types (moment FeedType codes).
 */
object CommentTypes {

    enum class CommentSourceType(val value: Int) {
        UNKNOW(0),
        RE_ARTICLE(1),
        RE_VIDEO(2),
        WE_TEXT(4),
        WE_POST(5),
        WE_VIDEO_TVK(6),
        WE_VIDEO_UGC(8),
        WE_GALLERY(10),
        WE_ARTICLEH5(11);

        companion object {
            /**
             * Searches the values in order. A number with no entry, such as 3, 7 or 9, falls back
             * to UNKNOW rather than failing.
             */
            fun fromType(type: Int): CommentSourceType = values().firstOrNull { it.value == type } ?: UNKNOW
        }
    }
}
