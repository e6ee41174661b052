/*
 * Shows a video entry on a game tab. onAttached sets the layout, then bindVideoInfo fills the
 * title, source, play count, age and description from the video detail, sub-info and owner passed
 * in.
 */
package com.tencent.wegame.homepage

import android.widget.TextView
import app.controller.ViewController
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.main.feeds.OwnerInfo

class GameTabVideoController : ViewController() {

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_game_tab_video)
    }

    fun bindVideoInfo(videoDetailInfo: VideoDetailInfo, videoSubInfo: VideoSubInfo, ownerInfo: OwnerInfo) {
        // A null video in videoSubInfo leaves the title empty rather than failing.
        contentView.findViewById<TextView>(R.id.game_tab_title).text = videoSubInfo.video?.title
        contentView.findViewById<TextView>(R.id.game_tab_author).text = ResourceUtils.getString(R.string.src_from, ownerInfo.nick)
        // The play count is expose_num plus one, compacted by formatCountCompact, so a freshly
        // bound item never shows zero plays.
        contentView.findViewById<TextView>(R.id.game_tab_times).text =
                ResourceUtils.getString(R.string.play_nums, DurationFormatter.formatCountCompact(
                        videoDetailInfo.expose_num + 1))
        // The video time and the current time in milliseconds are passed together, and
        // formatRelativeTime turns them into a relative label.
        contentView.findViewById<TextView>(R.id.game_tab_clock).text = DurationFormatter.formatRelativeTime(videoDetailInfo.time, System.currentTimeMillis())
        contentView.findViewById<TextView>(R.id.game_tab_content).text = videoSubInfo.content
    }
}
