/*
 * List fragment for like messages that clears the like-message badge count in the message center
 * after a refresh succeeds.
 */
package com.tencent.wegame.messagebox

import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.DataLoader
import lib.message.box.MessageCenter

class LikeMsgListFragment : DSListFragment() {

    //遍历红点，找到点赞消息的节点，把消息清0。
    private fun computeVisibleHeight() {
        val redDot = MessageCenter.getInstance().getNode(getString(R.string.messagebox_tree))
        redDot?.getChild(R.string.messagebox_like)?.setCount(0)
    }

    override fun onDataLoaded(isRefresh: Boolean, hasNext: Boolean, errorCode: Int, errorMsg: String?, result: DataLoader.LoadResult?) {
        super.onDataLoaded(isRefresh, hasNext, errorCode, errorMsg, result)
        // Only a successful refresh zeroes the count; load-more pages and errors leave it
        // unchanged.
        if (isRefresh && errorCode == 0) {
            computeVisibleHeight()
        }
    }
}
