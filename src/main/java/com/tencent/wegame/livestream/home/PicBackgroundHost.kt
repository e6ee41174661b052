package com.tencent.wegame.livestream.home

import android.widget.ImageView

/**
 * Per-position callbacks: header test, loading an image into a given view, and column span.
 */
interface PicBackgroundHost {

    fun isHeader(position: Int): Boolean = false

    fun loadImage(imageView: ImageView, position: Int) = loadPicInto(imageView, position)

    fun getColumnSpan(position: Int): Int = 1

    /** Loads the background of tab [currentTabIndex] (negative: the current tab) into [picView]. */
    fun loadTabBkg(picView: ImageView, currentTabIndex: Int) {}

    fun loadPicInto(picView: ImageView, index: Int) = loadTabBkg(picView, index)

    fun canShowPic(index: Int): Boolean = true

    /** Colour shown around the background picture of tab [tabIndex]. */
    fun getBkgPaddingColor(tabIndex: Int): Int = 0

    fun getGameColor(index: Int): Int = getBkgPaddingColor(index)

    /** Whether the outer pager may be swiped while tab [position] shows. */
    fun isTabSwipeEnabled(position: Int): Boolean = true
}
