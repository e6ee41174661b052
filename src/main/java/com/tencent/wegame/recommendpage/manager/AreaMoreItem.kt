/*
 * List item that shows a load-more tip for one area type; tapping the tip requests the next page
 * of areas, starting at the item's startIndex. The request either hides the item or forwards the
 * first returned area. bindView stores the view holder, which showLoading and hideLoading later
 * use to swap the tip for the loading animation and back. isEmptyPage is set once a request
 * returns no areas, so later rebinds keep the item hidden.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.viewmodel.GetAreaListModel
import app.adapter.core.ItemViewHolder
import app.log2.Logger
import app.adapter.data.DataItem

class AreaMoreItem(context: Context, private val areaItemInfo: AreaMoreInfo) : DataItem<AreaMoreInfo>(context, areaItemInfo) {
    val tag = "AreaMoreItem"

    /**
     * Holder from the latest bindView; while it is still null, showLoading and hideLoading change
     * nothing.
     */
    private var holder: ItemViewHolder? = null

    /**
     * Set only after a successful empty response and never reset, so every later bind hides the
     * item.
     */
    private var isEmptyPage = false

    override fun getLayoutId(): Int =
        R.layout.area_more_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        holder = viewHolder
        viewHolder.itemView.visibility = if (isEmptyPage) View.GONE else View.VISIBLE
        viewHolder.findView<View>(R.id.load_more_tip).setOnClickListener { loadMoreArea(viewHolder) }
        val margin = AreaLayoutUtil.getImageMargin(context)
        // Left and right padding match the grid image margin; only the last item gets bottom
        // padding of the divider size, the others get 0.
        viewHolder.itemView.setPadding(margin, 0, margin, if (areaItemInfo.isLastItem) context.resources.getDimensionPixelSize(R.dimen.area_grid_divider) else 0)
    }

    private fun loadMoreArea(viewHolder: ItemViewHolder) {
        val requestBody = GetAreaListRequestBody()
        requestBody.areaTypes.add(areaItemInfo.areaType)
        requestBody.startIndex = areaItemInfo.startIndex

        // focusCount comes from the item's extras and may be null; an extra that is not an Int
        // makes this cast throw.
        val model = GetAreaListModel(getExtra("focusCount") as Int?)
        // The context must be a LifecycleOwner, or this cast throws ClassCastException; the
        // observer is attached before loading starts.
        model.observe(context as LifecycleOwner, {
            hideLoading()
            when {
                it == null -> throw NullPointerException()
                // A successful response with no areas hides the item and marks the page empty, and
                // otherwise only areas[0] is posted as LoadMoreArea. A failure shows errmsg as a
                // toast, or the area_more_item string when errmsg is empty.
                it.isSuccess() -> {
                    if (it.areas.isEmpty()) {
                        isEmptyPage = true
                        viewHolder.itemView.visibility = View.GONE
                        Logger.error(tag, "loadMoreArea areaType:" + areaItemInfo.areaType + ",startIndex:" + areaItemInfo.startIndex + " it.areas.isEmpty()")
                    } else {
                        postEvent("LoadMoreArea", it.areas[0])
                    }
                }
                else -> ToastUtil.showToast(if (TextUtils.isEmpty(it.errmsg)) ResourceUtils.getString(R.string.area_more_item) else it.errmsg)
            }
        })

        showLoading()
        model.load(requestBody, isRefresh = true, isManual = false)
    }

    /**
     * The animation starts only if the drawable is an AnimationDrawable; INVISIBLE rather than
     * GONE keeps the tip's space in the layout.
     */
    private fun showLoading(){
        val imageView = holder?.findView<ImageView>(R.id.more_loading_anim_view)
        (imageView?.drawable as? AnimationDrawable)?.start()
        imageView?.visibility = View.VISIBLE
        holder?.findView<View>(R.id.load_more_tip)?.visibility = View.INVISIBLE
    }
    /**
     * Stops the animation and rewinds it to frame 0 so the next showLoading starts from the first
     * frame, then shows the tip again.
     */
    private fun hideLoading(){
        val drawable = (holder?.findView<ImageView>(R.id.more_loading_anim_view)?.drawable as? AnimationDrawable)
        drawable?.stop()
        drawable?.selectDrawable(0)
        holder?.findView<View>(R.id.more_loading_anim_view)?.visibility = View.INVISIBLE
        holder?.findView<View>(R.id.load_more_tip)?.visibility = View.VISIBLE
    }
}
