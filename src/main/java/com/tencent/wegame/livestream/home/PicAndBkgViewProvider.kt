package com.tencent.wegame.livestream.home

import android.view.View
import android.widget.ImageView
import com.tencent.wegame.widgets.viewpager.LockableViewPager

/**
 * Views passed to SwitchableChild.bindViews; every getter returns a non-null view.
 */
interface PicAndBkgViewProvider {

    fun getViewPager(): LockableViewPager

    fun getBackgroundView(): ImageView

    fun getRootView(): View

    fun getPlatformIconView(): ImageView

    fun getAddIconView(): ImageView

    fun getHotIconView(): View

    fun getCoverView(): View

    fun release()
}
