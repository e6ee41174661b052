/*
 * Forwards praise results to the picture gallery: on each change it asks the presenter's
 * commentList for its current adapter and, if one exists, updates its like state.
 */
package com.tencent.wegame.moment.fmmoment

import com.tencent.wegame.moment.praise.PraiseListener

class PicWatchListener(
    private val presenter: CommentPresenter
) : PraiseListener {

    override fun onPraiseChanged(
        succ: Boolean,
        event: String,
        id: String,
        canLike: Boolean,
        greatNum: Int,
        extra: Map<String, Any>?
    ) {
        val adapter = presenter.commentList.currentAdapter()
        adapter?.updateLike(id, canLike, greatNum)
    }

}
