/*
 * Item factory that turns each ImageItem bean into a PhotoGridItem grid cell bound to the given
 * context.
 */
package com.tencent.wegame.mediapicker

import android.content.Context
import com.tencent.wegame.mediapicker.photo.ImageItem
import com.tencent.wegame.mediapicker.photo.PhotoGridItem
import app.adapter.data.ItemFactory

object PhotoItemFactory : ItemFactory<ImageItem> {
    override fun createItem(context: Context, bean: ImageItem): PhotoGridItem {
        return PhotoGridItem(context, bean)
    }
}
