/*
 * Binds a row of up to two live-stream cards from an AttentionItem's streams. Each bind wraps the
 * left and right child groups of the layout in fresh LiveStreamCardHolder instances. It fills the
 * left card from the first stream, and the right card from the second stream when there is one. It
 * then sizes both halves to a fixed share of the screen width.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.attention.LiveStreamCardHolder as LiveStreamCard
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class LiveStreamItem(context: Context, bean: AttentionItem) : DataItem<AttentionItem>(context, bean) {

    /**
     * Both cards are replaced on every bindView call, so each one holds only the views from the
     * most recent bind.
     */
    private var leftCard: LiveStreamCard? = null
    private var rightCard: LiveStreamCard? = null

    override fun getLayoutId(): Int {
        return R.layout.item_live_stream_living
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        val liveStreams = data.getStreams()

        val viewLeft = holder.findViewById<ViewGroup>(R.id.live_left)
        val viewRight = holder.findViewById<ViewGroup>(R.id.live_right)

        // Both halves use the same child ids, so each lookup is scoped to its own ViewGroup rather
        // than to the holder.
        run {
            val live_num = viewLeft.findViewById<TextView>(R.id.live_num)
            val live_game = viewLeft.findViewById<TextView>(R.id.live_game)
            val live_image = viewLeft.findViewById<ImageView>(R.id.live_image)
            val live_name = viewLeft.findViewById<TextView>(R.id.live_name)
            val user_image = viewLeft.findViewById<ImageView>(R.id.user_image)
            val user_name = viewLeft.findViewById<TextView>(R.id.user_name)
            val platformIconView = viewLeft.findViewById<ImageView>(R.id.platform_icon_view)
            leftCard =     LiveStreamCard(context, viewLeft, live_num, live_game, live_image, live_name, user_image, user_name, platformIconView)
        }

        run {
            val live_num = viewRight.findViewById<TextView>(R.id.live_num)
            val live_game = viewRight.findViewById<TextView>(R.id.live_game)
            val live_image = viewRight.findViewById<ImageView>(R.id.live_image)
            val live_name = viewRight.findViewById<TextView>(R.id.live_name)
            val user_image = viewRight.findViewById<ImageView>(R.id.user_image)
            val user_name = viewRight.findViewById<TextView>(R.id.user_name)
            val platformIconView = viewRight.findViewById<ImageView>(R.id.platform_icon_view)
            rightCard =     LiveStreamCard(context, viewRight, live_num, live_game, live_image, live_name, user_image, user_name, platformIconView)
        }

        // Index 0 is read unconditionally, so the bean must hold at least one stream;
        // PairAttentionItem always supplies one.
        leftCard?.bindLiveStream(liveStreams[0])
        if(liveStreams.size > 1){
            rightCard?.bindLiveStream(liveStreams[1])
        }

        // INVISIBLE rather than GONE keeps the right half's space, so a lone left card keeps the
        // same width and position.
        viewRight.visibility = if(liveStreams.size > 1) View.VISIBLE else View.INVISIBLE
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The math is integer, multiplied before dividing: a 1080-pixel-wide screen gives 1080 *
        // 162 / 360 = 486 pixels per card, so two cards fill 324/360 of the width.
        val childWidth = screenWidth * 162 / 360
        viewLeft.layoutParams = LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewRight.layoutParams = LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
