/*
 * Pairs each feed sort choice with a fixed integer code.
 */
package com.tencent.wegame.moment.fmmoment

enum class FeedSortType( val code: Int) {
    GENERAL(0),
    TIME(1),
    ELITE(2);

}
