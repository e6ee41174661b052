/*
 * Wraps a bound title layout in a TitleViewHolder and hides its close view at bind time.
 * bindTitleLayout must run first, because every other method dereferences the holder with !!.
 */
package com.tencent.wegame.cloudplayer.view.title

import android.view.View
import com.tencent.wegame.cloudplayer.CloudPlayerIds

/**
 * 标准标题栏，显示播放视频的标题，隐藏关闭按钮
 */
class DefaultTitleBar : TitleBar{
    private var titleViewHolder: TitleViewHolder? = null

    override fun bindTitleLayout(titleLayoutView: View) {
        titleViewHolder = TitleViewHolder(titleLayoutView)
        titleLayoutView.findViewById<View>(CloudPlayerIds.close).visibility= View.GONE
        // Shows the bar as soon as it is bound.
        setTitleVisible(true,false)
    }

    override fun setTitle(title: String) {
        titleViewHolder!!.setTitleText(title)
    }

    /**
     * A visible request always shows the bar. A hide request keeps it shown in fullscreen, so
     * (false, true) stays visible and (false, false) becomes INVISIBLE.
     */
    override fun setTitleVisible(visible: Boolean,fullscreen:Boolean) {
        if(visible){
            titleViewHolder!!.setVisible(true)
        }else{
            titleViewHolder!!.setVisible(fullscreen)
        }
    }

    override fun setCloseListener(onClickListener: View.OnClickListener) {
        titleViewHolder!!.setCloseListener(onClickListener)
    }

}
