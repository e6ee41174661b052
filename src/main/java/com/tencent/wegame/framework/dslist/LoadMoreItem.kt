/*
 * Load-more footer row that resolves its default hint text once, at construction. On each bind it
 * sets animation, hint, retry button and height from the inherited noMoreState, loadingState,
 * message and retryTask. Each view lookup is null-checked, so a layout lacking one of the ids
 * skips that part.
 */
package com.tencent.wegame.framework.dslist

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

open class LoadMoreItem(ctx: Context) : com.tencent.wegame.dslist.LoadMoreItem(ctx) {
    val loadMoreText: String

    init {
        loadMoreText = ResGet.getString(R.string.w_g_load_more_item)
    }

    override fun getLayoutId(): Int
        = R.layout.layout_wg_load_more_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val animView = viewHolder.findView<ImageView>(R.id.loading_anim_view)
        if (animView != null) {
            // The animation view is shown and runs only while noMoreState is true. Otherwise it is
            // hidden, stopped and rewound to frame 0, so it restarts from the beginning. Drawables
            // that are not AnimationDrawable are left untouched.
            animView.visibility = if (noMoreState) View.VISIBLE else View.GONE
            val animDrawable = animView.drawable
            (if (animDrawable is AnimationDrawable) animDrawable else null)?.run {
                if (noMoreState) {
                    start()
                } else {
                    stop()
                    selectDrawable(0)
                }
            }
        }

        val loadHintView = viewHolder.findView<TextView>(R.id.empty_hint_view)
        if (loadHintView != null) {
            loadHintView.visibility = if (!noMoreState && loadingState) View.VISIBLE else View.GONE
            // A null or empty message falls back to loadMoreText; for example, message "" shows
            // the resource string.
            loadHintView.text = (message?.run { if (isNotEmpty()) this else null }) ?: loadMoreText
        }

        val retryView = viewHolder.findView<TextView>(R.id.empty_retry_btn_view)
        if (retryView != null) {
            retryView.visibility =
                if (!noMoreState && loadingState && retryTask != null) View.VISIBLE else View.GONE
            // Rebound on every bind; the click handler does nothing if retryTask is null at
            // click time.
            retryView.setOnClickListener { _ -> retryTask?.run()  };
        }

        val params = viewHolder.itemView.layoutParams
        if (params != null) {
            // Height is the fixed dimension while either state is set and 0 otherwise, which
            // collapses the row. Only an existing params object is changed, so nothing happens
            // when itemView has no layout params yet.
            params.height = if (noMoreState || loadingState)
                context.resources.getDimensionPixelSize(R.dimen.wg_load_more_item_height)
            else
                0
        }
    }
}
