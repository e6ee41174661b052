/*
 * Shared helpers for search results: decoding a video-extension JSON string with Gson, turning a
 * price stored in hundredths into display text, and classifying a game's release state from its id
 * and release config; the search item binder uses the last two.
 */
package com.tencent.wegame.search

import com.google.gson.Gson

// 游戏相关共用功能

fun parseVideoExt(str_ext_data: String): VideoExt {
    var ext_data: VideoExt
    // Strings of five characters or fewer skip Gson and give a default VideoExt; longer text that
    // is not valid JSON makes fromJson throw.
    if (str_ext_data.length > 5) {
        val myGson = Gson()
        ext_data = myGson.fromJson(str_ext_data, VideoExt::class.java)
    } else {
        ext_data = VideoExt()
    }

    return ext_data
}

fun formatPrice(price: Int): String {
    var price_str = "\uFFE5"

    // Prices are in hundredths, and the format drops trailing zeros: 1200 gives "12", 1250 gives
    // "12.5", 1299 gives "12.99".
    if (price % 100 == 0) {
        price_str += (price / 100).toString()
    } else if (price % 10 == 0) {
        price_str += String.format("%.1f", price / 100.0)
    } else {
        price_str += String.format("%.2f", price / 100.0)
    }

    return price_str
}

fun getReleaseConfigType(game_id: String, config: ItemReleaseConfig?): GameReleaseConfigType {
    var ret = GameReleaseConfigType.GameReleaseConfigTypeNormal

    val hide_ids = listOf<String>(
            "2000293",
            "2000444",
            "2000445",
            "2000405",
            "2000408",
            "2000409",
            "2000410",
            "2000417",
            "2000418",
            "2000419",
            "2000420",
            "2000427",
            "2000428",
            "2000476",
            "2000477",
            "2000478",
            "2000412",
            "2000413",
            "2000319",
            "2000475")

    // Listed ids are hidden whatever the config says. Otherwise a null config stays Normal. A sell
    // state other than 2 means Coming. A sell state of 2 with download or play not at 2 means
    // Presell.
    if (hide_ids.contains(game_id)) {
        ret = GameReleaseConfigType.GameReleaseConfigTypeHide
    } else if (config != null) {
        if (config!!.sell.state != 2) {
            ret = GameReleaseConfigType.GameReleaseConfigTypeComing
        } else if (config!!.download.state != 2 || config!!.play.state != 2) {
            ret = GameReleaseConfigType.GameReleaseConfigTypePresell
        } else {
            ret = GameReleaseConfigType.GameReleaseConfigTypeNormal
        }
    }

    return ret
}
