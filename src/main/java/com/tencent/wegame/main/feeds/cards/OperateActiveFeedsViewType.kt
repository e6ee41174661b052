/*
 * Feed card for operation or activity entries, registered for JSON feed items whose layout_type is
 * "3". Binding fills the cover, title and label from the entity's operateAcitiveInfo, and a
 * missing info object binds as empty values. A click first tries openIntentString(). Only when
 * that returns false does the card route the jump URL itself. The detail click is reported in both
 * cases.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.main.feeds.entity.OperateAcitiveFeedsEntity

@ViewItemType(viewDataEntityClazz = JsonObject::class, viewDataEntityParamName = "layout_type", viewDataEntityParamValue = "3")
open class OperateActiveFeedsViewType(context: Context, dataEntity: OperateAcitiveFeedsEntity) : BaseFeedsHolder<OperateAcitiveFeedsEntity>(context, dataEntity) {
    override fun getLayoutId(): Int {
        return R.layout.operator_active_view_layout
    }

    public override fun onClick2() {
        if (!openIntentString()) {
            val jumpUrl = data.operateAcitiveInfo?.jumpUrl ?: ""
            // Web links are opened through the in-app web page
            if (jumpUrl.startsWith("http")) {
                // The jump URL is percent-encoded, so any ? or & inside it stays part of the
                // single url parameter rather than splitting the outer query.
                var url = "wegame://web?url="
                url += Uri.encode(data.operateAcitiveInfo?.jumpUrl ?: "")
                url += "&actionBar=1"
                SafeIntentUtils.dispatchUrl(context, url)
            } else {
                // Any other value, such as an in-app scheme link, is dispatched unchanged. A
                // missing info object dispatches the empty string.
                SafeIntentUtils.dispatchUrl(context, jumpUrl)
            }
        }
        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        // A null info object passes a null cover URL to loadImage.
        val coverUrl = if (data.operateAcitiveInfo == null) null else data.operateAcitiveInfo!!.contentCover
        val ivCover = holder.itemView.findViewById<View>(R.id.coverImage)
        loadImage(coverUrl, ivCover)

        val title = holder.itemView.findViewById<View>(R.id.title) as TextView
        title.text = data.operateAcitiveInfo?.title ?: ""

        // The label text is set when non-empty; otherwise the view's text is cleared.
        if (!TextUtils.isEmpty(data.operateAcitiveInfo?.label)) {
            val operationFlag = holder.itemView.findViewById<TextView>(R.id.operation_flag)
            operationFlag.text = data.operateAcitiveInfo?.label
        } else {
            holder.itemView.findViewById<TextView>(R.id.operation_flag).text = ""
        }
    }
}
