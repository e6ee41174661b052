/*
 * Binds a ThumbnailImgBean to a list item. A highlighted thumbnail gets a selection background, an
 * unselected one gets a visible overlay, and the image is loaded from imgUrl. The same dark empty
 * drawable serves as both placeholder and error image.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder

class ThumbnailImgItem(context: Context, val thumbnail: ThumbnailImgBean) : AdapterItem(context) {


    override fun getLayoutId(): Int {
        return R.layout.thumbnail_img_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

        // The background is cleared in the else branch, because a reused view holder may still
        // carry the highlight from an earlier item.
        if (thumbnail.highlighted) {
            android.support.v4.view.ViewCompat.setBackground(viewHolder.itemView, context.resources.getDrawable(DrawableResources.thumbnail_img_selectedbg))
        } else {
            android.support.v4.view.ViewCompat.setBackground(viewHolder.itemView, null)
        }

        if (thumbnail.selected) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            viewHolder.findViewById<View>(R.id.unselected_bg).visibility = View.INVISIBLE
        } else {
            viewHolder.findViewById<View>(R.id.unselected_bg).visibility = View.VISIBLE
        }

        val drawable = EmptyDrawableFactory.createDarkEmptyDrawable(context)

        RequestManager.with(context).load(thumbnail.imgUrl).dontAnimate()
                .error(drawable).placeholder(drawable)
                .into(viewHolder.findViewById<View>(R.id.img) as ImageView)
    }
}
