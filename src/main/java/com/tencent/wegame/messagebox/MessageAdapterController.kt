package com.tencent.wegame.messagebox

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.resource.ResourceUtils
import app.log2.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale

class MessageAdapterController(private val activity: Activity, val context: Context) {
    private val tag = MessageAdapterController::class.java.simpleName

    /**
     * Sorts newest first, with ties broken by the higher msgid first. A null timestamp counts as
     * equal to every item, so the order is not consistent when timestamps are missing.
     */
    class MsgItemComparator : Comparator<MsgItem> {
        override fun compare(o1: MsgItem, o2: MsgItem): Int {
            if (o1.timestamp == null || o2.timestamp == null) return 0

            // Runs before the ordering checks so that items with the same id compare as equal
            // whatever their timestamps.
            if (o1.msgid == o2.msgid) return 0

            if (o1.timestamp!! < o2.timestamp!!) return 1

            if (o1.timestamp!! > o2.timestamp!!) return -1

            //timestamp is same
            if (o1.msgid!! > o2.msgid!!) return -1

            if (o1.msgid!! < o2.msgid!!) return 1

            //!! Impossible to return here !!
            return 0
        }
    }

    inner class MessageAdapter : BaseRecyclerAdapter<MsgItem, MessageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MessageViewHolder {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_message, parent, false)
            return MessageViewHolder(view)
        }

        override fun onBindViewHolder(holder: MessageViewHolder?, position: Int) {
            super.onBindViewHolder(holder, position)

            // A new Gson instance is created on every bind.
            val gson = Gson()
            val msgItem = getItem(position)
            val icon = holder!!.itemView.findViewById<ImageView>(R.id.messageIcon)
            // The default icon is reset first, so a recycled holder does not keep the previous
            // item's image while the new one loads.
            icon.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.default_hero))
            // Subtypes 2 and 801 share one layout. Only 801 sets game_category=1 when the item is
            // clicked.
            if (msgItem.msgsubtype == 2L || msgItem.msgsubtype == 801L) {
                //game message
                val type: MsgJsonSubType2 = gson.fromJson(msgItem.jsonmsg, object : TypeToken<MsgJsonSubType2>() {}.type)
                // This throws if the timestamp is null; the same holds in every branch.
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = type.game_name
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = type.text
                RequestManager.with(context).load(type.game_icon).into(icon)

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.VISIBLE
                // The click handler casts game_id to String, so a non-string value fails when the
                // item is clicked, not when it is bound.
                holder.itemView.setOnClickListener { openMomentShop(type.game_id as String, msgItem.msgsubtype == 801L) }
            } else if (msgItem.msgsubtype == 1L) {
                //order message
                val type: MsgJsonSubType1 = gson.fromJson(msgItem.jsonmsg, object : TypeToken<MsgJsonSubType1>() {}.type)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = type.product_name

                // Refund states 0 and 1 show the same text; any unlisted state shows an empty
                // subtitle.
                val displayContent = when (type.refund_state) {
                    0 -> context.getString(R.string.refund_default_message)
                    1 -> context.getString(R.string.refund_default_message)
                    1000 -> context.getString(R.string.refund_recv_apply_message)
                    1100 -> context.getString(R.string.refund_you_cancel_message)
                    1101 -> context.getString(R.string.refund_admin_cancel_message)
                    1200 -> context.getString(R.string.refund_ok_message)
                    1201 -> context.getString(R.string.refund_fail_message)
                    else -> ""
                }
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = displayContent
                RequestManager.with(context).load(type.product_icon_url).into(icon)

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.INVISIBLE
                // Sets an empty listener so that a recycled holder does not keep the click action
                // of a game item.
                holder.itemView.setOnClickListener { }
            } else {
                //invalid message
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = ResourceUtils.getString(R.string.message_adapter_controller)
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = ""

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.INVISIBLE
                holder.itemView.setOnClickListener { }
            }
        }

        private fun openMomentShop(gameId: String, isSpecialType: Boolean) {
            Logger.info(tag, "onItemClick:gameid:${gameId}")
            EventReporter.instance.report(UserEventIds.personalpage_firstpage.msg_item_click)
            val schemeUrl = Uri.Builder()
                    .scheme(context.getString(R.string.app_page_scheme))
                    .authority("moment_shop")
                    .appendQueryParameter("confirm_login", "1")
                    .appendQueryParameter("gameId", gameId)
                    .appendQueryParameter("game_category", if (isSpecialType) "1" else "0")
                    .appendQueryParameter("jumpType", "3")
                    .build()
                    .toString()
            OpenSDK.instance.handle(activity, schemeUrl)
        }

        /**
         * time is in epoch seconds. For example, a diff of 150 shows 2 minutes and a diff of 7300
         * shows 2 hours. A future timestamp gives a negative diff, which shows as "right now".
         */
        private fun formatTimeAgo(time: Long): String {
            val now = Date().time/1000
            val diff = now - time
            val preDate = Date(time * 1000)

            return when {
                diff < 60 -> ResourceUtils.getString(R.string.right_now_txt)    //30s
                diff < 3600 -> ResourceUtils.getString(com.tencent.wegame.framework.common.R.string.format_time_min, diff/60)    //10m
                diff < 86400 -> ResourceUtils.getString(com.tencent.wegame.framework.common.R.string.format_time_hour, diff/60/60)   //20h
                else -> {
                    val nowcal = Calendar.getInstance()
                    nowcal.time = Date()
                    val precal = Calendar.getInstance()
                    precal.time = preDate
                    // The year is compared in the device calendar. An older item from this year
                    // shows as MM-dd, and one from an earlier year shows as yyyy-MM-dd.
                    if (nowcal[Calendar.YEAR] == precal[Calendar.YEAR]) {
                        SimpleDateFormat("MM-dd", Locale.ROOT).format(preDate)   //03-20
                    } else {
                        SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(preDate)
                    }
                }
            }
        }
    }

    class MsgJsonSubType2TypeToken : TypeToken<MsgJsonSubType2>()

    class MsgItemListTypeToken : TypeToken<List<MsgItem>>()

    class MsgJsonSubType1TypeToken : TypeToken<MsgJsonSubType1>()
}
