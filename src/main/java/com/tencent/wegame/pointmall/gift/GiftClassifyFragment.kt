package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.merge.PlaceholderViewHolder
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.pointmall.LayoutIds
import com.tencent.wegame.pointmall.ViewIds
import com.tencent.wegame.pointmall.protocol.ItemClassify

class GiftClassifyFragment {

    /**
     * Binds each classify row from classifyList: a title bar, an optional "all gifts" entry, and
     * up to three gift cells; cells beyond the third are never shown here.
     */
    inner class GiftClassifyAdapter : BaseRecyclerAdapter<ItemClassify, PlaceholderViewHolder>() {

        override fun getItemCount(): Int {
            return classifyList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PlaceholderViewHolder {

            val view = performCreate().inflate(LayoutIds.gift_listitem, parent, false)

            return PlaceholderViewHolder(view)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder?, position: Int) {
            super.onBindViewHolder(holder, position)

            val view: View? = holder?.itemView

            if (view != null) {
                val classify = getItem(position)

                // With hasNextPageFlag set, only position 0 keeps the title bar and the "all
                // gifts" entry is always hidden; the second branch rebinds both views on every
                // call so recycled rows never keep a stale state.
                if (hasNextPageFlag) {
                    if (position != 0) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.GONE
                    } else {
                        view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.VISIBLE
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.GONE
                    }
                } else {
                    view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.VISIBLE
                    // A null gift_info or gift_list counts as zero gifts, so the entry then
                    // depends on next_index alone.
                    val size: Int = classify.gift_info?.gift_list?.size ?: 0
                    // The "all gifts" entry is shown when more than three gifts exist or another page follows
                    if (size > 3 || classify.gift_info?.next_index != null && classify.gift_info?.next_index != "") {
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.VISIBLE
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).setOnClickListener(ClassifyClickListener(this, classify))
                    } else {
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.GONE
                    }
                }

                view.findViewById<TextView>(ViewIds.gift_title).text = classify.classify_name

                // When gift_list is null none of the three cells is touched, so a recycled view
                // keeps whatever the previous binding left in them.
                classify.gift_info?.gift_list?.let {
                    // An empty list matches none of the size checks below, so all three cells keep
                    // their earlier visibility and content.
                    if (it.size > 0) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_1).visibility = View.VISIBLE
                        // Each cover gets a square columnWidth x columnWidth box, replacing the
                        // layout params from the inflated layout.
                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_1).layoutParams = params
                        // The cast fails with a ClassCastException if the adapter's context is not
                        // an Activity.
                        RequestManager.with(context as Activity).load(it.get(0).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_1))
                        // Null and empty corner strings both hide the badge; it must be set GONE
                        // explicitly because the view may be recycled from a row that showed one.
                        if (it.get(0).gift_corner != null && it.get(0).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_1).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(0).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_1))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_1).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_1).text = it.get(0).gift_name
                        view.findViewById<RelativeLayout>(ViewIds.gift_1).setOnClickListener(FirstGiftClickListener(this, classify))
                        // Shows the points value followed by the 积分 suffix, e.g. a gift_point of
                        // 200 gives "200积分".
                        view.findViewById<TextView>(ViewIds.tv_score_1).text = "" + it.get(0).gift_point + "积分"
                    }

                    if (it.size == 1) {
                        // INVISIBLE rather than GONE keeps the empty cells' space, so a single
                        // gift still takes one column's width instead of stretching.
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).visibility = View.INVISIBLE
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.INVISIBLE
                    }

                    if (it.size > 1) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).visibility = View.VISIBLE
                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_2).layoutParams = params
                        RequestManager.with(context as Activity).load(it.get(1).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_2))
                        if (it.get(1).gift_corner != null && it.get(1).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_2).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(1).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_2))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_2).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_2).text = it.get(1).gift_name
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).setOnClickListener(SecondGiftClickListener(this, classify))
                        view.findViewById<TextView>(ViewIds.tv_score_2).text = "" + it.get(1).gift_point + "积分"

                        // With exactly two gifts the third cell stays in the layout but blank,
                        // keeping the three-column spacing.
                        if (it.size == 2) {
                            view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.INVISIBLE
                        }
                    }

                    // Gifts after index 2 are not rendered in this row; the "all gifts" entry
                    // above covers lists longer than three.
                    if (it.size > 2) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.VISIBLE

                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_3).layoutParams = params
                        RequestManager.with(context as Activity).load(it.get(2).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_3))
                        if (it.get(2).gift_corner != null && it.get(2).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_3).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(2).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_3))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_3).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_3).text = it.get(2).gift_name
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).setOnClickListener(ThirdGiftClickListener(this, classify))
                        view.findViewById<TextView>(ViewIds.tv_score_3).text = "" + it.get(2).gift_point + "积分"
                    }
                }
            }
        }
    }

}
