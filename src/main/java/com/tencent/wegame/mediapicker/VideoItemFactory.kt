/*
 * Item factory that turns each MediaItem bean into a VideoItem grid cell bound to the given
 * context.
 */
package com.tencent.wegame.mediapicker

import android.content.Context
import com.tencent.wegame.mediapicker.video.MediaItem
import com.tencent.wegame.mediapicker.video.VideoItem
import app.adapter.data.ItemFactory

object VideoItemFactory : ItemFactory<MediaItem> {
    override fun createItem(context: Context, bean: MediaItem): VideoItem {
        return VideoItem(context, bean)
    }
}
