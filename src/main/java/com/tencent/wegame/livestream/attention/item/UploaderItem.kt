/*
 * Open row type that shows one uploader card from the first stream of an AttentionItem, which must
 * be a LiveAttentionInfo. Each bind builds a fresh AttentionHolder over the row's views. A click
 * opens that stream's chat room and then reports the click.
 */
package com.tencent.wegame.livestream.attention.item

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.attention.LiveAttentionInfo
import com.tencent.wegame.livestream.attention.AttentionHolder as UploaderCard
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

open class UploaderItem(context: Context, bean: AttentionItem) : DataItem<AttentionItem>(context, bean) {

    private var uploaderCard: UploaderCard? = null

    override fun getLayoutId(): Int {

        return R.layout.item_live_stream_uploader_h
    }

    override fun onClick2() {
        // Reads only the first stream, so the bean needs at least one entry, and that entry must
        // be a LiveAttentionInfo.
        val item = data.getStreams()[0] as LiveAttentionInfo
        var url = ""
        url = context.resources.getString(R.string.app_page_scheme) + "://chat_room?videoId=" + item.live_id + "&from=my_follows_detail"
        // The chat room opens before reportClickAnchorHead runs, and the cast requires the item's
        // context to be an Activity.
        OpenSDK.peekInstance().handle((context as Activity), url)
        reportClickAnchorHead(item)
    }


    override fun bindView(holder: ItemViewHolder, position: Int) {

        val uploaderAttenion = holder.findViewById<TextView>(R.id.uploader_attenion)!!
        val uploaderIcon = holder.findViewById<ImageView>(R.id.uploader_icon)!!
        val uploaderNick = holder.findViewById<TextView>(R.id.uploader_nick)!!
        val uploaderDescribe = holder.findViewById<TextView>(R.id.uploader_desc)!!
        val platformIconView = holder.findViewById<ImageView>(R.id.platform_icon_view)!!
        // A new card replaces uploaderCard on every bind and wraps the views found above.
        uploaderCard = UploaderCard(context, uploaderAttenion, uploaderIcon, uploaderNick, uploaderDescribe, platformIconView)
        uploaderCard?.bind(data.getStreams()[0] as LiveAttentionInfo, true, false)
    }
}
