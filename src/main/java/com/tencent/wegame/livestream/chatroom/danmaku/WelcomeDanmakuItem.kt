/*
 * Binds a welcome danmaku row as one text view centered across the screen width, with its size
 * taken from the danmaku display config. Unlike the identity item, all binding happens in the
 * plain bindView, so it needs no payload.
 */
package com.tencent.wegame.livestream.chatroom.danmaku

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import danmaku.core.DanmakuManager
import danmaku.util.DimensionUtils
import app.log.AppLog

class WelcomeDanmakuItem (context: Context,  private val welComData: WelcomeDanmakuData): AdapterItem(context) {
    override fun getLayoutId(): Int {
        return LayoutIds.layout_extend_danmaku_view_welcom
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
       var contentTextView: TextView? = viewHolder.findView<TextView>(LivestreamViewIds.text)
        if(contentTextView!=null){
            contentTextView.setText(welComData?.msgContext)
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DanmakuManager.getDisplayConfig().textSize.toFloat())
            contentTextView.setTextColor(welComData?.textColor ?: 0)
            // The height is the text size converted from dp to px, plus the config line spacing
            // added as-is above and below. For example, size 14 at density 2 with spacing 4 gives
            // 28 + 8 = 36 px.
            var contentHeight=DimensionUtils.dpToPx(DanmakuManager.getDisplayConfig().textSize.toFloat())+DanmakuManager.getDisplayConfig().lineSpacing * 2

            AppLog.debug("mira","contentHeight:"+contentHeight)
            contentTextView.gravity=(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)

            // The width spans the configured screen width, so the centered gravity puts the text
            // in the middle of the screen.
            contentTextView.layoutParams.width=DanmakuManager.getDisplayConfig().screenWidth
            contentTextView.layoutParams.height=contentHeight.toInt()
        }
    }


}
