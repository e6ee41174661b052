/*
 * Item factory that wraps each TakePhotoItem bean in a TakePhotoViewItem bound to the given
 * context, for the adapter to display.
 */
package com.tencent.wegame.mediapicker

import android.content.Context
import com.tencent.wegame.mediapicker.photo.TakePhotoItem
import com.tencent.wegame.mediapicker.photo.TakePhotoViewItem
import app.adapter.data.ItemFactory

object MediaItemFactory : ItemFactory<TakePhotoItem> {
    override fun createItem(context: Context, bean: TakePhotoItem): TakePhotoViewItem {
        return TakePhotoViewItem(context, bean)
    }
}
