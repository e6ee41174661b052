/*
 * Screens a playback can start from; buildPlayProperties writes the constant's name as the from
 * value, so renaming a constant changes the reported data.
 */
package com.tencent.wegame.framework.common.videoreport

import android.support.annotation.Keep

@Keep
enum class PlayFrom {
    unknown,
    live_card,
    gametopic_live_card,
    live_history,
    search,
    my_follows_outside,
    my_follows_detail,
    live_detail,
    rec_detail,
    moment_list,
    moment_detail,
    moment_ugc_list,
    news_detail_video,
    game_news_detail_video,
    feed_list,
}
