package com.tencent.wegame.livestream.home

import android.widget.ImageView

/**
 * Per-position callbacks: header test, loading an image into a given view, and column span.
 */
interface PicBackgroundHost {

    fun isHeader(position: Int): Boolean

    fun loadImage(imageView: ImageView, position: Int)

    fun getColumnSpan(position: Int): Int
}
