/*
 * Inflates the gallery's default top layout and attaches it straight into the given container.
 */
package com.tencent.wegame.photogallery.r

import android.view.LayoutInflater
import android.view.ViewGroup

import com.tencent.wegame.photogallery.PhotoGalleryLayoutIds

class DefaultTopViewBinder : TopViewBinder {

    override fun addTopView(parentView: ViewGroup) {
        // Inflation is skipped if the container already has any child, so repeated calls never
        // stack copies.
        if (parentView.childCount == 0) {
            LayoutInflater.from(parentView.context).inflate(com.tencent.wegame.photogallery.R.layout.img_gallery_top_view, parentView, true)
        }
    }

}
