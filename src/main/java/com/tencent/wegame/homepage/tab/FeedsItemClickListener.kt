/*
 * Turns a tap on a feed row into navigation: rows of type 11 open the article screen and rows of
 * type 8 open the video screen, and each is followed by a report event that carries the row
 * position. Other rows, and rows missing the needed ids, do nothing.
 */
package com.tencent.wegame.homepage.tab

import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds

internal class FeedsItemClickListener(private val section: GameFeedsSection) : BaseRecyclerAdapter.OnItemClickListener<GameTabFragment.GameFeedsItem> {

    override fun onItemClick(pos: Int, data: GameTabFragment.GameFeedsItem?) {
        val fragment = section.fragment
        if (data!!.type == 11) {

            if (data.iid != null && data.sid != null) {
                GameTabArticleActivity.launch(section.context, data.iid!!, data.sid!!, fragment.pageTypeValue.toString())
                EventReporter.reportEvent(UserEventIds.game_zone.jump_article_detail,
                        "gameid" to fragment.pageType, "articleid" to data.sid,"position" to pos)
            }
        } else if (data.type == 8 && data.ext_info != null && data.iid != null) {
            // The video id is only inside the ext_info JSON; an empty string gives a GameTabExt
            // whose fields are all null, so no screen opens.
            val ext = fragment.parseExt(data.ext_info!!)
            if (ext.vid != null) {
                GameTabVideoActivity.launch(section.context, data.iid!!, ext.vid!!, fragment.pageTypeValue.toString())
                EventReporter.reportEvent(UserEventIds.game_zone.jump_video_detail,
                        "gameid" to fragment.pageType, "vid" to ext.vid,"position" to pos)
            }
        }
    }
}
