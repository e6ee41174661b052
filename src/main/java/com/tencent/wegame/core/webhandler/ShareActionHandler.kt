package com.tencent.wegame.core.webhandler

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.DrawableIds
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.ActivityUrlHandler
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialog2
import com.tencent.wegame.share.ShareManager
import com.tencent.wegame.share.ShareType
import com.tencent.wegame.h.a.system.ToastUtils
import com.tencent.wglogin.wgauth.WGAuthManager
import app.service2.ServiceLocator
import java.util.Properties

class ShareActionHandler : ActivityUrlHandler {

    override fun matches(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme.equals("callservice", ignoreCase = true)
                && uri.host.equals("share_action", ignoreCase = true)
    }

    /**
     * The dispatcher is passed on to openShareUrl, but openShareUrl never calls back into the
     * page; only the dialog listener does.
     */
    override fun handleInActivity(activity: Activity, url: String, webViewService: JsCallbackDispatcher) {
        openShareUrl(activity, url, webViewService)
    }

    // Reports the chosen share channel back to the page through its JS callback
    private class ShareDialogListener(private val shareDialog: ShareDialog, private val webViewService: JsCallbackDispatcher) : ShareDialog.ShareItemClickListener {
        /**
         * Maps the tapped ShareType to its channel name, so SHARE_TYPE_QQ runs
         * WG_SHARE_METHOD("qq") in the page. The dialog is dismissed on every tap, but true is
         * returned only for the eight mapped types. Null and any other type, such as
         * SHARE_TYPE_DOWNLOAD_IMAGE, return false without a JS call.
         */
        override fun onInterceptClick(view: View, shareType: ShareType?): Boolean {
            shareDialog.dismiss()
            val service = webViewService
            if (shareType === ShareType.SHARE_TYPE_WX_FRIEND) {
                service.callJsFunction(shareMethod + "(\"" + wxMessage + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_WX_PYQ) {
                service.callJsFunction(shareMethod + "(\"" + wxTimeline + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_WX_MINI) {
                service.callJsFunction(shareMethod + "(\"" + wxMiniMessage + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_QQ) {
                service.callJsFunction(shareMethod + "(\"" + qq + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_QZONE) {
                service.callJsFunction(shareMethod + "(\"" + qzone + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_SINA) {
                service.callJsFunction(shareMethod + "(\"" + sina + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_COPY) {
                service.callJsFunction(shareMethod + "(\"" + copy + "\")")
            } else if (shareType === ShareType.SHARE_TYPE_REPORT) {
                service.callJsFunction(shareMethod + "(\"" + report + "\")")
            } else {
                return false
            }
            return true
        }
    }

    companion object {

        /**
         * Channel names serve both as share_channel values in openShareUrl and as tokens in the
         * list given to showShareDialog. download appears only in the dialog list and has no
         * openShareUrl branch.
         */
        val wxMessage = "wx_message"
        val wxTimeline = "wx_timeline"
        val wxMiniMessage = "wx_mini_message"
        val qq = "qq"
        val qzone = "qzone"
        val sina = "sina"
        val copy = "copy"
        val report = "report"
        val download = "download"

        /**
         * name of the page's JS callback that receives the chosen share channel
         */
        val shareMethod = "WG_SHARE_METHOD"

        /**
         * Reads title, sub_title, url, thumb_url, content_id, feeds_type and share_channel, plus
         * mini_url, mini_id or iid for some channels. share_channel compares case-insensitively,
         * so "QQ" takes the qq branch. A missing or unknown channel shares nothing but is still
         * logged below.
         */
        fun openShareUrl(context: Activity, url: String, webViewService: JsCallbackDispatcher) {
            val parse = Uri.parse(url) ?: return
            val title = parse.getQueryParameter("title")
            val subTitle = parse.getQueryParameter("sub_title")
            val shareUrl = parse.getQueryParameter("url")
            val thumbUrl = parse.getQueryParameter("thumb_url")
            // content_id and feeds_type default to "" because Properties is a Hashtable and its
            // setProperty rejects null values.
            var content_id = parse.getQueryParameter("content_id")
            if (content_id == null) {
                content_id = ""
            }
            var feeds_type = parse.getQueryParameter("feeds_type")
            if (feeds_type == null) {
                feeds_type = ""
            }
            val channelName = parse.getQueryParameter("share_channel") ?: ""

            if (channelName.equals(wxMessage, ignoreCase = true)) {
                ShareManager.getInstance().shareWebpageToSession(title, subTitle, shareUrl, thumbUrl)
            } else if (channelName.equals(wxTimeline, ignoreCase = true)) {
                ShareManager.getInstance().shareWebpageToTimeline(title, subTitle, shareUrl, thumbUrl)
            } else if (channelName.equals(wxMiniMessage, ignoreCase = true)) {
                // This earlier wx_mini_message branch always wins, so the mini program url and id
                // are read from mini_url and mini_id here and the later branch is never reached.
                ShareManager.getInstance().shareMiniProgram(title, subTitle, shareUrl, parse.getQueryParameter("mini_url"), parse.getQueryParameter("mini_id"), thumbUrl)
            } else if (channelName.equals(qq, ignoreCase = true)) {
                ShareManager.getInstance().shareWebpageToQQ(context, title, subTitle, shareUrl, thumbUrl)
            } else if (channelName.equals(qzone, ignoreCase = true)) {
                // The qzone branch sends the single thumb_url as a one-item list, which holds null
                // when thumb_url is absent.
                ShareManager.getInstance().shareMultiImagesToQQ(context, title, subTitle, shareUrl, ThumbUrlList(thumbUrl))
            } else if (channelName.equals(sina, ignoreCase = true)) {
                ShareManager.getInstance().shareToWeiboNoop(context, ShareDialog.urlPrefix + title, subTitle, shareUrl, thumbUrl)
            } else if (channelName.equals(copy, ignoreCase = true)) {
                ShareManager.getInstance().shareFile(context, shareUrl)
                // Only the share url is passed for copy, and the success toast is shown without
                // checking anything returned by shareFile.
                ToastUtils.showToast(context, context.resources.getString(StringResources.common_share_copy_success))
            } else if (channelName.equals(wxMiniMessage, ignoreCase = true)) {
                val miniUrl = parse.getQueryParameter("mini_url")
                val miniId = parse.getQueryParameter("mini_id")
                ShareManager.getInstance().shareMiniProgram(title, subTitle, shareUrl, miniUrl, miniId, thumbUrl)
            } else if (channelName.equals(report, ignoreCase = true)) {
                val authManager: WGAuthManager = CoreContext.getAuthManager()
                // An unauthorized user is sent to the app_login page instead, and no report page
                // opens for this tap.
                if (!authManager.isAuthorized) {
                    OpenSDK.peekInstance().handle(context, context.resources.getString(StringResources.app_page_scheme) + "://app_login")
                } else {
                    var iid = parse.getQueryParameter("iid")
                    if (iid == null) {
                        iid = ""
                    }
                    // With iid=42 this opens <app_page_scheme>://app_expose?uuid=42&type= followed
                    // by the DYNAMIC_STATE label. A missing iid leaves uuid empty.
                    OpenSDK.peekInstance().handle(context, context.resources.getString(StringResources.app_page_scheme) + "://app_expose?uuid=" + iid + "&type=" + ContentType.DYNAMIC_STATE.label)
                }
            }

            val properties = Properties()
            properties.setProperty("content_id", content_id)
            properties.setProperty("type", feeds_type)
            // Runs after every branch, including an unauthorized report tap and an unknown or
            // missing channel.
            ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "share_channel_button_click", properties)
        }

        /**
         * The dialog is built before the list is checked, so an empty list returns without showing
         * it or logging share_button_click.
         */
        fun showShareDialog(webViewService: JsCallbackDispatcher, shareTypeListStr: String, activity: Activity) {
            val titles = ShareReportTextMap()

            val drawables = HashMap<ShareType, Int>()
            // Only the report item gets an explicit icon and title here.
            drawables[ShareType.SHARE_TYPE_REPORT] = DrawableIds.access_default_img

            val dialog = ShareDialog2(activity)

            dialog.setIconResources(drawables)
            dialog.setTitleResources(titles)

            if (TextUtils.isEmpty(shareTypeListStr)) {
                return
            }
            // Splitting on a literal '|' keeps the given order and any duplicates. Trailing
            // empties are dropped, so "qq|copy|" gives [qq, copy], and "|" gives an empty array,
            // which skips both the dialog and the event.
            val shareTypestr = shareTypeListStr.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (shareTypestr != null && shareTypestr.size > 0) {
                val shareTypes = ArrayList<ShareType>()
                addShareTypes(shareTypes, shareTypestr)
                // The listener gets this same dialog so it can dismiss it on any tap. The dialog
                // is shown even when no token matched and the list is empty.
                dialog.showShareItems(shareTypes, ShareDialogListener(dialog, webViewService))

                val properties = Properties()
                properties.setProperty("content_id", "")
                ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(activity, "share_button_click", properties)
            }
        }

        /**
         * Tokens match case-sensitively here, unlike in openShareUrl. Unknown or empty tokens,
         * such as the middle one in "qq||copy", add nothing.
         */
        private fun addShareTypes(shareTypes: java.util.ArrayList<ShareType>, shareTypestr: Array<String>) {
            for (shareType in shareTypestr) {
                when {
                    TextUtils.equals(shareType, wxMessage) ->
                        shareTypes.add(ShareType.SHARE_TYPE_WX_FRIEND)
                    TextUtils.equals(shareType, wxTimeline) ->
                        shareTypes.add(ShareType.SHARE_TYPE_WX_PYQ)
                    TextUtils.equals(shareType, wxMiniMessage) ->
                        shareTypes.add(ShareType.SHARE_TYPE_WX_MINI)
                    TextUtils.equals(shareType, qq) ->
                        shareTypes.add(ShareType.SHARE_TYPE_QQ)
                    TextUtils.equals(shareType, qzone) ->
                        shareTypes.add(ShareType.SHARE_TYPE_QZONE)
                    TextUtils.equals(shareType, sina) ->
                        shareTypes.add(ShareType.SHARE_TYPE_SINA)
                    TextUtils.equals(shareType, copy) ->
                        shareTypes.add(ShareType.SHARE_TYPE_COPY)
                    TextUtils.equals(shareType, report) ->
                        shareTypes.add(ShareType.SHARE_TYPE_REPORT)
                    TextUtils.equals(shareType, download) ->
                        shareTypes.add(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE)
                }
            }
        }

        /**
         * Wraps one possibly-null thumbnail url as the list that shareMultiImagesToQQ takes.
         */
        private class ThumbUrlList(thumbUrl: String?) : ArrayList<String?>() {
            init {
                this.add(thumbUrl)
            }
        }

        private class ShareReportTextMap : HashMap<ShareType, String>() {
            init {
                // The complaint text is read when the map is built, which happens once per
                // showShareDialog call.
                this.put(ShareType.SHARE_TYPE_REPORT, ResourceUtils.getString(StringResources.complain_txt))
            }
        }

    }

}
