/*
 * Shows the title and keeps the close view, whose taps reach the listener given to
 * setCloseListener. bindTitleLayout must come first, since the holder is dereferenced with !!.
 */
package com.tencent.wegame.cloudplayer.view.title

import android.view.View

/**
 * 精简标题栏，仅仅展示标题和关闭按钮
 */
class SimpleTitleBar : TitleBar {

    private var titleViewHolder: TitleViewHolder? = null

    override fun bindTitleLayout(titleLayoutView: View) {
        titleViewHolder = TitleViewHolder(titleLayoutView)
    }

    override fun setTitle(title: String) {
        titleViewHolder!!.setTitleText(title)
    }


    /**
     * Hiding only takes effect outside fullscreen; in fullscreen the bar stays visible.
     */
    override fun setTitleVisible(visable: Boolean, fullscreen: Boolean) {
        if(visable){
            titleViewHolder!!.setVisible(true)
        }else{
            titleViewHolder!!.setVisible(fullscreen)
        }


    }

    override fun setCloseListener(onClickListener: View.OnClickListener) {
        titleViewHolder!!.setCloseListener(onClickListener)
    }

}
