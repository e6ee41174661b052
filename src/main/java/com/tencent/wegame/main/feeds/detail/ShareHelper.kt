/*
 * Opens the share dialog for a feed item and handles its taps and analytics. share() turns the
 * nullable fields of NewsInfoRsp into dialog text, image and link, adds a custom report entry, and
 * passes two listeners to ShareDialogLauncher. ShareItemClickListener decides per tap whether the
 * tap is handled here: without a network it stops every choice, and it routes the report entry to
 * login or the report page. ShareActionCallback sends trace events when the dialog prepares and
 * when a channel is chosen. It copies the caller's Properties so that per-channel data stays out
 * of the shared object.
 */
package com.tencent.wegame.main.feeds.detail

import android.app.Activity
import android.view.View
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

class ShareHelper {

    companion object {
        /**
         * reportProperty is reused for every trace event of this dialog, and it is not modified
         * here because channel clicks work on a clone.
         */
        fun share(activity: Activity, session: SessionServiceProtocol, newsInfoRsp: NewsInfoRsp, reportProperty: Properties) {
            // share() adds no entries to either this list or the channel map before passing them
            // to the launcher.
            val defaultShareTypes = ArrayList<ShareType>()
            val shareChannels = ShareChannelMap()
            // Adds an extra report entry to the dialog, shown with R.drawable.access_default_img.
            var customShareTypes = HashMap<ShareType, Int>().apply {
                put(ShareType.SHARE_TYPE_REPORT, R.drawable.access_default_img)
            }
            var itemClickListener = ShareItemClickListener(activity, session, newsInfoRsp)
            var shareActionListener = ShareActionCallback(activity, reportProperty)
            val feedsTitle = newsInfoRsp.title ?: ""
            // A missing summary falls back to a localized string filled with the app name; the
            // other missing fields fall back to empty strings.
            val feedsSummary = newsInfoRsp.summary ?: ResGet.getString(R.string.dynamic_wg, ResGet.getAppName())
            val feedsImg = newsInfoRsp.contentCover ?: ""
            val feedsTargetUrl = newsInfoRsp.detailUrl ?: ""

            ShareDialogLauncher.showShareDialog(activity,
                    feedsTitle,
                    feedsSummary,
                    feedsImg,
                    feedsTargetUrl,
                    defaultShareTypes,
                    shareChannels,
                    customShareTypes,
                    itemClickListener,
                    shareActionListener
            )
        }

        class ShareItemClickListener(
                private val activity: Activity,
                private val session: SessionServiceProtocol,
                private val newsInfoRsp: NewsInfoRsp
        ) : ShareDialog.ShareItemClickListener {
            /**
             * Returns true for taps handled here (no network, or the report entry) and false for
             * every other share type.
             */
            override fun onInterceptClick(view: View?, type: ShareType?): Boolean {
                var intercept = false

                // The network check runs before the type check, so with no connection even the
                // report entry only shows a warning.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtil.showWarning(ResGet.getString(R.string.no_network))
                    return true
                }

                if (ShareType.SHARE_TYPE_REPORT == type) {
                    intercept = true
                    /*判断是否登录*/
                    if (!session.isUserLoggedIn()) {
                        // Signed-out users are sent to the login page through the app's page
                        // scheme rather than to the report page.
                        OpenSDK.peekInstance().handle(activity, "${activity.resources.getString(R.string.app_page_scheme)}://app_login")
                    } else {
                        // The report link passes the content id, the DYNAMIC_STATE type label and
                        // the comment app id as query parameters.
                        val expose = "${activity.resources.getString(R.string.app_page_scheme)}://app_expose?uuid=${newsInfoRsp.contentId}&type=${ContentType.DYNAMIC_STATE.label}&appid=${newsInfoRsp.commentAppid}"
                        OpenSDK.peekInstance().handle(activity, expose)
                    }
                } else {
                    intercept = false
                }

                return intercept
            }
        }

        class ShareActionCallback(
                private val activity: Activity,
                private val reportProperty: Properties
        ) : ShareDialogLauncher.ShareActionListener {
            /**
             * Sends the dialog-shown trace event with the caller's properties unchanged. The
             * service lookup is null-checked first, so tracing is skipped when no report service
             * is registered.
             */
            override fun onPrepare() {
                if (ServiceLocator.getService(ReportServiceProtocol::class.java) != null) {
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity, "15001001", reportProperty)
                }
            }

            override fun onShareTypeClick(type: ShareType?) {
                // The clone keeps the "channel" key out of the caller's reportProperty, which
                // onPrepare and later clicks reuse.
                val property = reportProperty.clone() as Properties
                // The four WeChat and QQ types map to the codes "1" to "4", and any other type is
                // reported by its enum name, for example SHARE_TYPE_REPORT gives
                // "SHARE_TYPE_REPORT". A null type yields null, and then no channel is set.
                var param = type?.run {
                    when (this) {
                        ShareType.SHARE_TYPE_WX_PYQ -> "1"
                        ShareType.SHARE_TYPE_WX_FRIEND -> "2"
                        ShareType.SHARE_TYPE_QZONE -> "3"
                        ShareType.SHARE_TYPE_QQ -> "4"
                        else -> name
                    }
                }
                param?.run { property["channel"] = this }
                if (ServiceLocator.getService(ReportServiceProtocol::class.java) != null) {
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity, "15001002", property)
                }
            }

        }

        /**
         * A plain HashMap subclass from share type to string, passed to the dialog as its channel
         * map.
         */
        class ShareChannelMap : java.util.HashMap<ShareType, String>()


    }

}
