/*
 * Pairs each feed kind with a fixed integer code; the codes are not contiguous.
 */
package com.tencent.wegame.moment.fmmoment

enum class FeedType(val code: Int) {
    TEXT(4),
    IMAGE(5),
    VIDEO(6),
    FORWARD(7),
    UGC(8),
    IMAGE_GALLERY(10),
    ARTICLE(11),
    EVALUATION(1001);
}
