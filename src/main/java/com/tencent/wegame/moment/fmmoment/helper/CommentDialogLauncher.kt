/*
 * Builds an app-page URI that opens the comment dialog for one feed item, carrying its ids and
 * comment counts, and hands it to OpenSDK.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.R

object CommentDialogLauncher {

    fun openCommentDialog(context: Context?, iid: String, gameId: Long, uid: String, commentCount: Int, hotCount: Int) {
        // A null context does nothing: no URI is built or opened.
        if (context == null) return

        // The scheme comes from the app_page_scheme string resource, counts go out as decimal
        // strings, and type is fixed at 1.
        val url = Uri.Builder().scheme(context.getString(R.string.app_page_scheme)).authority("dialog_comment")
                .appendQueryParameter("gameId", gameId.toString())
                .appendQueryParameter("iid", iid)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("comment_num", commentCount.toString())
                .appendQueryParameter("hot_comm_num", hotCount.toString())
                .appendQueryParameter("type", "1")
                .build().toString()

        OpenSDK.getInstance().handle(context as Activity, url)

    }
}
