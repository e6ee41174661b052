/*
 * List fragment for comment messages that resets the comment count in the MessageCenter tree. It
 * resets the count after every load that reports success with error code 0.
 */
package com.tencent.wegame.messagebox

import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.DataLoader
import lib.message.box.MessageTree as TreeItem
import lib.message.box.MessageCenter

class CommentMsgListFragment : DSListFragment() {
    // Resets the unread comment badge
    private fun computeVisibleHeight() {
        // Looks up the comment child under the messagebox tree node; if either lookup yields null,
        // nothing is reset.
        var child: TreeItem? = MessageCenter.getInstance().getNode(getString(MessageBoxRes.messagebox_tree))?.getChild(MessageBoxRes.messagebox_comment)
        if (null != child)
            child.setCount(0)
    }

    override fun onDataLoaded(success: Boolean, loadedAll: Boolean, errorCode: Int, msg: String?, result: DataLoader.LoadResult?) {
        super.onDataLoaded(success, loadedAll, errorCode, msg, result)
        // Both conditions must hold; a success with a nonzero error code leaves the count
        // untouched.
        if (success && errorCode == 0)
            computeVisibleHeight()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
