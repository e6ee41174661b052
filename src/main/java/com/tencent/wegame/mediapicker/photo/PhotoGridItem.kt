/*
 * Binds one photo cell in the media picker grid from an ImageItem. bindView loads the file at
 * item.path into the thumbnail and shows the selection badge, the selected overlay and the
 * unselectable overlay from item.selected and item.checkable. Taps are reported through postEvent:
 * the badge area posts "onSelectedImg" and the rest of the cell posts "gotoAlbumImgGallery", each
 * with the item.
 */
package com.tencent.wegame.mediapicker.photo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.mediapicker.MediaPickerIds
import com.tencent.wegame.mediapicker.MediaPickerLayouts
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import java.io.File

class PhotoGridItem constructor(context: Context, item: ImageItem) : DataItem<ImageItem>(context, item) {

    /**
     * Keeps the bound ImageItem so bindView can read its path and selection flags.
     */
    val item: ImageItem

    init {
        this.item = item
    }

    /**
     * A single shared object, so binding rows never allocates a new listener per bind.
     */
    object UnselectableClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Swallows taps on the unselectable overlay so they don't reach the item
        }

    }

    override fun getLayoutId(): Int {
        return MediaPickerLayouts.media_listitem_photo_grid
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        // Loads the local file with no animation; a failed load shows the light empty drawable
        // instead.
        RequestManager
                .with(context)
                .load(File(item.path))
                .dontAnimate()
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .into(holder.findViewById<ImageView>(MediaPickerIds.img))
        val selected = item.selected



        if (selected) {
            // The badge shows a 1-based order number, so selectedIndex 0 displays "1".
            holder.findViewById<TextView>(MediaPickerIds.select_state).text = (item.selectedIndex + 1).toString()
        } else {
            // Clearing the text keeps a reused view from showing a number left over from an
            // earlier bind.
            holder.findViewById<TextView>(MediaPickerIds.select_state).text = null
        }
        holder.findViewById<TextView>(MediaPickerIds.select_state).isSelected = selected
        holder.findViewById<View>(MediaPickerIds.select_state_click).setOnClickListener {
            postEvent("onSelectedImg", item)
        }
        holder.findViewById<View>(MediaPickerIds.selected).visibility = if (selected) View.VISIBLE else View.GONE
        holder.findViewById<View>(MediaPickerIds.unselectable).setOnClickListener(UnselectableClickListener)
        // The overlay shows only when the item can't be checked and isn't selected; its no-op
        // listener absorbs taps so they never reach the cell's gallery listener.
        holder.findViewById<View>(MediaPickerIds.unselectable).visibility = if (!item.checkable && !selected) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            postEvent("gotoAlbumImgGallery", item)
        }
    }
}
