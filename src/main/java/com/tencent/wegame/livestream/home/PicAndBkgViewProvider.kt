package com.tencent.wegame.livestream.home

import android.view.View
import android.widget.ImageView
import com.tencent.wegame.widgets.viewpager.LockableViewPager

/**
 * Views passed to SwitchableChild.bindViews; a getter returns null where the host has no such view.
 */
interface PicAndBkgViewProvider {

    fun getViewPager(): LockableViewPager? = getLockableViewPager()

    fun getBackgroundView(): ImageView? = getBkgImageView()

    fun getRootView(): View?

    fun getPlatformIconView(): ImageView? = null

    fun getAddIconView(): ImageView? = null

    fun getHotIconView(): View? = null

    fun getCoverView(): View? = getHeaderView()

    fun release() {}

    fun getHeaderImageView(): ImageView? = null

    fun getBkgBlurView(): ImageView? = null

    fun getBkgImageView(): ImageView? = null

    fun getHeaderView(): View? = null

    fun getFooterView(): View? = null

    fun getLockableViewPager(): LockableViewPager? = null

    /** Has the current page load its picture and background again. */
    fun refreshPicAndBkg()

    fun invalidate() = refreshPicAndBkg()

    val bkgView: View? get() = getBkgImageView()

    val picAndBkgView: View? get() = getHeaderImageView()
}
