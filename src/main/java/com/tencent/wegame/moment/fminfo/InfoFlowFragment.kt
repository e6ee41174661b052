package com.tencent.wegame.moment.fminfo

import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import adapter.merge.PlaceholderViewHolder
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fminfo.proto.GameInfoFlow

class InfoFlowFragment {

    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Scroll events go to backgroundHelper only while this is not visible, and are dropped
            // when it is null.
            if (!isVisible) {
                backgroundHelper?.onScrolled(recyclerView, dx, dy)
            }

            val layoutManager = infoList.layoutManager as LinearLayoutManager
            val count = layoutManager.itemCount
            // Loads early: with 20 items, the next page is requested once position 15 is visible.
            // It loads only when scrolling down and no load is pending.
            if (layoutManager.findLastVisibleItemPosition() >= count - 5 && dy > 0 && !isLoadingMore) {
                // scroll to bottom, load more
                isLoadingMore = true
                // The flag is set before posting, so later scroll events cannot queue a second
                // load. The load itself runs after this callback returns.
                recyclerView?.post(LoadMoreRunnable())
            }
        }

        private inner class LoadMoreRunnable : Runnable {

            override fun run() {
                retryLoadMore()
            }
        }
    }


    open inner class InfoFlowAdapter : RecyclerView.Adapter<PlaceholderViewHolder>() {

        private inner class ArticleDetailClickListener(private val flow: GameInfoFlow, private val holder: PlaceholderViewHolder) : View.OnClickListener {

            override fun onClick(v: View) {
                // A click does nothing unless both iid and sid are present. The iid is recorded
                // before the article page opens.
                if (!TextUtils.isEmpty(flow.iid) && !TextUtils.isEmpty(flow.sid)) {
                    recordIid(flow.iid)
                    PageNavigator.openUri(holder.itemView.context, Uri.Builder().scheme(holder.itemView.context.getString(MomentStrings.app_page_scheme))
                            .authority("game_tab_article_detail")
                            .appendQueryParameter("iid", flow.iid)
                            .appendQueryParameter("articleId", flow.sid)
                            .appendQueryParameter("gameId", gameId.toString())
                            .build().toString()
                    )
                }
            }
        }

        private inner class VideoDetailClickListener(private val flow: GameInfoFlow, private val holder: PlaceholderViewHolder) : View.OnClickListener {

            override fun onClick(v: View) {
                // A video click needs both ext_info and iid, and the parsed ext_info must also
                // carry a vid. Otherwise the click is ignored.
                if (!TextUtils.isEmpty(flow.ext_info) && !TextUtils.isEmpty(flow.iid)) {
                    val extInfo = parseExtInfo(flow.ext_info)
                    if (extInfo.vid != null) {
                        recordIid(flow.iid)
                        PageNavigator.openUri(holder.itemView.context, Uri.Builder().scheme(holder.itemView.context.getString(MomentStrings.app_page_scheme))
                                .authority("game_tab_video_detail")
                                .appendQueryParameter("iid", flow.iid)
                                .appendQueryParameter("vid", extInfo.vid)
                                .appendQueryParameter("gameId", gameId.toString())
                                .build().toString()
                        )
                    }
                }
            }
        }
    }

}
