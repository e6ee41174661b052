/*
 * Contract for a title bar: bind a layout first, then set its text, its visibility and its close
 * action.
 */
package com.tencent.wegame.cloudplayer.view.title

import android.view.View

/**
 * 标题栏的接口
 */
interface TitleBar {
    fun bindTitleLayout(titleLayoutView: View)
    fun setTitleVisible(visible: Boolean,fullscreen:Boolean)
    fun setTitle(title: String)
    fun setCloseListener(onClickListener: View.OnClickListener)
}
