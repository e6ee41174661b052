/*
 * Shows a titled list of VideoUploadItem names in a RecyclerView, and hides the whole section when
 * there is nothing to show. updateData decides whether the root and the title are visible, then
 * passes the list to IntroductionAdapter. The adapter copies the items into its own list and
 * redraws every row on each update. Each row shows a name, shortened if it is long, and reports a
 * tap with its row index through OnItemClickListener.
 */
package com.tencent.wegame.cloudplayer.view

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqlive.utils.CollectionUtils
import com.tencent.wegame.cloudplayer.CloudPlayerIds
import com.tencent.wegame.cloudplayer.DrawableResources
import com.tencent.wegame.cloudplayer.LayoutIds
import com.tencent.wegamex.service.business.video.VideoUploadItem
import ui.list.decoration.divider.DividerDecorations

class IntroductionView(private val rootView: View?) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private val titleView: TextView? = rootView?.findViewById(CloudPlayerIds.introducation_title)
    private val listView: RecyclerView? = rootView?.findViewById(CloudPlayerIds.introducation_list)

    private val adapter: IntroductionAdapter

    init {
        // The same drawable is used for item dividers, view-type-0 dividers and list edges; this
        // step is skipped when the list view is absent.
        listView?.let {
            val introductionItemDecor = DividerDecorations.builder(it.context)
            introductionItemDecor.dividerDrawable(DrawableResources.shape_decoration_trasparent_w_5)
            introductionItemDecor.typeDividerDrawable(0, DrawableResources.shape_decoration_trasparent_w_5)
            introductionItemDecor.edgeDrawable(DrawableResources.shape_decoration_trasparent_w_5)
            it.addItemDecoration(introductionItemDecor.build())
        }
        adapter = IntroductionAdapter()
        listView?.adapter = adapter
    }

    fun updateData(title: String?, list: ArrayList<VideoUploadItem>?) {
        // Null and empty lists both hide the root and return early, so the adapter keeps the rows
        // it had before.
        if (null == list || CollectionUtils.isEmpty(list)) {
            rootView?.visibility = View.GONE
            return
        }

        if (TextUtils.isEmpty(title)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }

        rootView?.visibility = View.VISIBLE
        adapter.setItems(list)
    }

    class IntroductionAdapter : RecyclerView.Adapter<IntroductionAdapter.IntroductionViewHolder>() {

        /**
         * Assigned by callers; while it is null, row taps are ignored.
         */
        var itemClickListener: OnItemClickListener? = null

        private val items = ArrayList<VideoUploadItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroductionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_card, parent, false)
            return IntroductionViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: IntroductionViewHolder, position: Int) {
            val item = items[holder.adapterPosition]
            holder.bind(item)
            // The row index is kept in the view's tag and read back at tap time, so a recycled
            // view reports the position it was last bound to.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.onItemClick(v!!, v.getTag() as Int)
                }

            })
        }

        /**
         * The items are copied, so later changes to the caller's list do not affect the rows until
         * setItems runs again; notifyDataSetChanged redraws every row.
         */
        fun setItems(data: ArrayList<VideoUploadItem>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        class IntroductionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val introTextView: TextView

            init {
                introTextView = itemView.findViewById(CloudPlayerIds.introducation)
            }

            fun bind(item: VideoUploadItem) {
                // Names over 10 characters are cut to their first 7 characters plus "...", so a
                // 12-character name shows as 10 characters. A null name counts as length 0 and is
                // set as is.
                if ((item.name ?: "").length > 10) {
                    introTextView.text = (item.name ?: "").subSequence(0,7).toString() + "..."
                } else {
                    introTextView.text = item.name
                }
            }
        }

    }
}
