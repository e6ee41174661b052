/*
 * Renders the "take photo" cell with the item_take_photo layout. Any tap on the cell posts a
 * "TakePhoto" event with true; it carries no other data.
 */
package com.tencent.wegame.mediapicker.photo

import android.content.Context
import com.tencent.wegame.mediapicker.MediaPickerLayouts
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class TakePhotoViewItem constructor(context: Context, item: TakePhotoItem) : DataItem<TakePhotoItem>(context, item) {

    override fun getLayoutId(): Int {
        return MediaPickerLayouts.item_take_photo
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        viewHolder.itemView.setOnClickListener {
            postEvent("TakePhoto", true)
        }
    }
}
