/*
 * Adapter row for one selected photo. It loads the image from photoPath, uses a light empty
 * drawable on error, and posts a "del_photo" event carrying the path when its delete button is
 * pressed.
 */
package com.tencent.wegame.publish.common.present

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.editor.R
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.resource.EmptyDrawableFactory

class SelectedPhotoItem(context: Context, private val photoPath: String) : AdapterItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.selected_photo_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

        val imageView = viewHolder.findView<ImageView>(R.id.img)

        RequestManager.with(context).load(photoPath)
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .dontAnimate()
                .into(imageView)

        // The path itself is the payload, so the receiver identifies the photo by path; two rows
        // with the same path post identical events.
        viewHolder.findView<View>(R.id.btn_del).setOnClickListener { postEvent("del_photo", photoPath) }

    }
}
