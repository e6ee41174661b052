/*
 * Runs a recycler section that hosts a child picture list and keeps that list's adapter fed with
 * post data and comment counts. onAttached adds the child, turns off nested scrolling and
 * registers with TopicBus and PraiseManager. onDestroy undoes both registrations, so the two calls
 * are paired. postComment pushes the scores into the current adapter before adding the pictures.
 * Comment events from the bus then adjust the adapter's count for one item.
 */
package com.tencent.wegame.moment.fmmoment

import adapter.merge.RecyclerSectionController
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.praise.PraiseManager

class CommentPresenter(private val fragment: MomentPostDetailFragment) : RecyclerSectionController() {

    val commentList = MomentPostDetailFragment.PicListFragment()

    override fun onDestroy() {
        super.onDestroy()
        TopicBus.getInstance().unregister(this)
        PraiseManager.getInstance().unregister(commentListener)
    }

    override fun onAttached() {
        super.onAttached()
        // The child must be added before the recycler view is changed, so the list is in place
        // when the view is set up.
        run {
            addChild(commentList)
            recyclerView.apply {
                isNestedScrollingEnabled = false
            }
        }
        TopicBus.getInstance().register(this@CommentPresenter)
        PraiseManager.getInstance().register(commentListener, listOf("1"))
    }

    fun postComment(momentInfo: ArrayList<MomentPostDetailFragment.PicInfo>?, iid: String?, authorUid: String, scorel: Int, scorec: Int, scores: Int, scoreg: Int) {
        run {
            commentList.currentAdapter()?.apply {
                // A null gameId is passed on as an empty string instead.
                updateData(iid, authorUid, fragment.gameId ?: "", scorel, scorec, scores, scoreg)
            }
        }
        commentList.addPics(momentInfo)
    }

    @Topic(topic = "MomentCommentEventEx")
    fun onCommentResult(data: Map<String, Any>) {
        // If iid or optype is missing or is not a String, the cast throws.
        val iid = data["iid"] as String
        // An optype of "1" gives +1 and any other value gives -1, so each event moves the count by
        // one.
        val flag = if ("1" == data["optype"] as String) {
            1
        } else {
            -1
        }
        commentList.currentAdapter()?.apply {
            updateCommentCount(flag, iid)
        }
    }

    /**
     * This is set when the presenter is constructed, so it already exists when onAttached
     * registers it.
     */
    private val commentListener = PicWatchListener(this)
}
