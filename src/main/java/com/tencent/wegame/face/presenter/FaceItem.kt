/*
 * A grid item that shows one emoji image from the face_item layout. bindView loads the image from
 * the emoji's local file into that layout's image view, with no animation and cropped to a circle.
 */
package com.tencent.wegame.face.presenter

import android.content.Context
import android.widget.ImageView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.dimens.LayoutIds
import com.tencent.wegame.dimens.ViewIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.dimens.model.Emojicon

class FaceItem(context: Context, val emoji: Emojicon) : AdapterItem(context) {

    override fun getLayoutId(): Int = LayoutIds.face_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val imgView = viewHolder.findView<ImageView>(ViewIds.emoji_imageview)
        // The image comes from the file's absolute path, so each bound item reads from local
        // storage.
        RequestManager
            .with(context)
            .load(emoji.file.absolutePath)
            .dontAnimate()
            .circleCrop()
            .into(imgView)
    }
}
