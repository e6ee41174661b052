/*
 * Fills one mobile game row with its icon, name, up to three tags, an info line that depends on
 * the game's status, and a download or pre-order progress button. bindView reads the bean plus two
 * size providers from the hosting list's extras, and sets both the shown and the hidden state of
 * each view. Tapping the row records a click event and opens an in-app page URL through OpenSDK.
 * Tapping a visible button passes a prepared download task to this item's DownloadItem. The button
 * style factory and the report service live in the companion object, so every item shares them.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.module_download.DownloadItem
import com.tencent.module_download.ReportGameHelper
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.dslist.ResultCallable as Callable
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.RoundedCornersTransform
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager as ButtonStyleFactory
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyles
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.res2.PriveZaTask
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import java.util.Properties

class MobileGameItem(
    context: Context,
    val bean: MobileGameData
) : AdapterItem(context) {

    /**
     * Each item has its own DownloadItem, built on the shared button styles. bindView binds it to
     * the progress button.
     */
    private var downloader = DownloadItem(buttonFactory)

    override fun getLayoutId() = R.layout.item_game_mobile

    /**
     * Sets every view state in both branches, so no value from an earlier bind stays on the view.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView

        RequestManager.with(context)
            .load(bean.pic_icon)
            .error(R.drawable.icon_game_default)
            .placeholder(R.drawable.icon_game_default).
                transform(RoundedCornersTransform(itemView.context, 5)).
                into(itemView.findViewById<ImageView>(WeGameResourceIds.iv_game_icon))
        itemView.findViewById<View>(WeGameResourceIds.tv_game_name).let {
            (it as TextView).text = bean.name
        }
        // Both extras must be present and must be Callable<Int>, or the cast throws. Positions
        // count header rows, so with 1 header and 10 body items the last row is position 10.
        val headerSize = (getExtra<Any>("_ctx_header_size_provider") as Callable<Int>).call()
        val bodySize = (getExtra<Any>("_ctx_body_size_provider") as Callable<Int>).call()
        // The last item in the list has no divider below it
        if (position == headerSize + bodySize - 1) {
            // INVISIBLE keeps the divider's space, so the last row has the same height as the
            // others.
            itemView.findViewById<View>(WeGameResourceIds.v_split).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(WeGameResourceIds.v_split).visibility = View.VISIBLE
        }

        var gameDes = StringBuilder()
        if (!bean.tags.isEmpty()) {
            // Shows at most three tags. Tags [a, b, c, d] become "a/b/c".
            val iMtax = when {
                bean.tags.size >= 3 -> 3
                else -> bean.tags.size
            }
            for (i in 0 until iMtax) {
                gameDes.append(bean.tags[i]).append("/")
            }
            // Drops the trailing "/". The list is not empty here, so at least one "/" was
            // appended.
            gameDes.deleteCharAt(gameDes.length - 1)
            itemView.findViewById<TextView>(WeGameResourceIds.tv_game_description).visibility = View.VISIBLE
            itemView.findViewById<TextView>(WeGameResourceIds.tv_game_description).text = gameDes
        } else {
            // Clears and hides the view, so tags from a previous bind do not show.
            itemView.findViewById<TextView>(WeGameResourceIds.tv_game_description).setText("")
            itemView.findViewById<TextView>(WeGameResourceIds.tv_game_description).visibility = View.GONE
        }

        gameDes = StringBuilder()
        // Status 1 shows the file size and the download count. With both present the text is
        // "<size> | <count><suffix>". The separator is added only when a size came first.
        if (bean.status == 1) {
            if (!TextUtils.isEmpty(bean.download_info.file_size_str)) {
                gameDes.append(bean.download_info.file_size_str)
            }
            val downloadInfo = GameStoreTextUtils.formatWanCount(bean.download_number, 1)
            if (!TextUtils.isEmpty(downloadInfo)) {
                if (!TextUtils.isEmpty(gameDes.toString())) {
                    gameDes.append(" | ")
                }
                gameDes.append(downloadInfo).append(ResourceUtils.getString(R.string.game_mobile_fragment))
            }

            if (TextUtils.isEmpty(gameDes)) {
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).visibility = View.GONE
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).setText("")
            } else {
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).visibility = View.VISIBLE
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).text = gameDes
            }
            itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button).visibility = View.VISIBLE

        } else if (bean.status == 2) {

            // Converts seconds to milliseconds after toLong, so the product does not overflow Int.
            // Zero means no launch time and skips the date part.
            var onlineTime = bean.online_time.toLong() * 1000
            var onlineDate = ""
            if (onlineTime != 0L) {
                onlineDate = GameStoreTextUtils.formatDate(onlineTime)
                if (!TextUtils.isEmpty(onlineDate)) {
                    gameDes.append(onlineDate).append(ResourceUtils.getString(R.string.game_mobile_fragment_1))
                }
            }
            val subscribeNum = GameStoreTextUtils.formatWanCount(bean.pre_order_number, 1)

            if (!TextUtils.isEmpty(subscribeNum)) {
                // Adds the separator only when a date part was actually added before the pre-order
                // count.
                if (!TextUtils.isEmpty(onlineDate)) {
                    gameDes.append(" | ")
                }
                gameDes.append(subscribeNum).append(ResourceUtils.getString(R.string.game_mobile_fragment_2))
            }

            if (TextUtils.isEmpty(gameDes.toString())) {
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).visibility = View.GONE
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).setText("")
            } else {
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).visibility = View.VISIBLE
                itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).text = gameDes
            }

            itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button).visibility = View.VISIBLE
        } else {
            itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button).visibility = View.GONE
            itemView.findViewById<TextView>(WeGameResourceIds.tv_game_other_content).visibility = View.GONE
        }

        // Builds the in-app page link from the app's scheme string, the moment_shop authority, the
        // game id and fixed query flags. It is rebuilt on every bind.
        val targetUrl = Uri.Builder().scheme(context?.getString(R.string.app_page_scheme)).authority("moment_shop")
                .appendQueryParameter("gameId", bean.game_id.toString())
                .appendQueryParameter("confirm_login", "1")
                .appendQueryParameter("jumpType", "3")
                .appendQueryParameter("tabId", "0")
                .appendQueryParameter("game_category", "1")
                .build().toString()

        // Records the event first, then opens the page. The context must be an Activity, or the
        // cast throws.
        itemView.setOnClickListener {
            traceClickEvent()
            OpenSDK.peekInstance().handle(context as Activity, targetUrl)
        }

        // Tags the button with the game id even when it is hidden, before the visibility check.
        itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button).setTag(R.id.download_progress_tag, bean.game_id)
        val progressButton = itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button)
        // The download setup runs only for status 1 or 2, the only cases that show the button.
        if (progressButton.visibility == View.VISIBLE) {
            progressButton.setCurrentText("")

            val param = ReportGameHelper.ReportGameParam()
            param.game_id = bean.game_id

            val downloadUrl = bean.download_info.download_url
            // The task describes the APK to fetch: its URL, extension, file name and md5 for
            // checking.
            val task = PriveZaTask(downloadUrl)
            task.extension = "apk"
            task.fileName = bean.name
            task.md5 = bean.download_info.md5

            // The third argument is true when a pre-order timestamp is set, so the button can show
            // a pre-order state.
            downloader.bindTask(progressButton, bean.status, bean.preorder_timestamp != 0, bean.apk_name, task, null)

            // The click handler looks up the button again from itemView. The context must be a
            // FragmentActivity.
            progressButton.setOnClickListener {
                downloader.onButtonClick(context as FragmentActivity,
                        itemView.findViewById<WGProgressButton>(WeGameResourceIds.download_button), bean.game_id,
                        bean.apk_name, bean.download_info.file_size, param, task)
            }
        }
    }

    /**
     * Sends the fixed event id with empty properties. It does nothing if the context or the report
     * service is null.
     */
    private fun traceClickEvent() {
        context?.let {
            val args = Properties()
            reportService?.traceEvent(it, "04007010", args)
        }
    }

    companion object {
        val buttonFactory: ButtonStyleFactory = ButtonStyles.createDefaultStyles()

        /**
         * Looked up once for all items. It may be null, so calls go through a safe call.
         */
        private val reportService: ReportServiceProtocol? = ServiceLocator.getService(ReportServiceProtocol::class.java)
    }
}
