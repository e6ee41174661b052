/*
 * Builds the per-feed action sheet (delete, report, elite, top and hide) on top of the shared
 * share dialog, decides which of those actions the current user may see, and sends the chosen
 * action to the server. show() rebuilds all five FeedActionState entries into menuItems, copies
 * the permitted ones into the selected-type list and the two ordered maps handed to
 * ShareDialogLauncher, and stores the context and trace properties for later callbacks. A click on
 * one of those entries reaches itemClickListener, which runs the entry's ActionCallback. Delete
 * and hide first ask for confirmation and show a loading dialog; elite and top go straight to
 * their request. Every request ends in notifyResult, which looks the entry up again in menuItems,
 * so show() must have run on the same instance before a result arrives, and a later show()
 * replaces the entries that a pending result will read.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.proto.DeleteParam
import com.tencent.wegame.moment.fmmoment.proto.HideParam
import com.tencent.wegame.share.ShareType
import com.tencent.wegamex.service.business.SessionServiceProtocol
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import android.text.TextUtils
import android.view.View
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.util.DevGameStore
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.fmmoment.FeedType
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.proto.EssentialParam
import com.tencent.wegame.moment.fmmoment.proto.FeedDeleteProtocol
import com.tencent.wegame.moment.fmmoment.proto.FeedEssentialProtocol
import com.tencent.wegame.moment.fmmoment.proto.FeedHideProtocol
import com.tencent.wegame.moment.fmmoment.proto.FeedTopProtocol
import com.tencent.wegame.moment.fmmoment.proto.ResponseDeleteInfo
import com.tencent.wegame.moment.fmmoment.proto.ResponseEssentInfo
import com.tencent.wegame.moment.fmmoment.proto.ResponseHideInfo
import com.tencent.wegame.moment.fmmoment.proto.ResponseTopInfo
import com.tencent.wegame.moment.fmmoment.proto.TopParam
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.CallExecutor
import cache.http.ResponseCallback
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import retrofit2.Response
import java.util.Properties

class FeedShareMenuHelper {

    /**
     * Confirms and then deletes one feed. The context is cast to Activity to build the alert, so
     * it must be one; a cleared reference makes onAction do nothing. The loading dialog is null
     * when show() had no context.
     */
    class DeleteMomentAction(private val outer: FeedShareMenuHelper,
                             private val reference: WeakReference<Context>,
                             private val dialog: Dialog?,
                             private val protocol: SessionServiceProtocol, private val bean: FeedBean,
                             private val listener: ActionResultListener):
            ActionCallback {
        override fun onAction() {
            reference.get() ?: return

            val builder = AlertDialogBuilder.create(reference.get() as Activity)
            builder.setMessage(ResourceUtils.getString(MomentStrings.feed_menu_helper_2))
            // OK is routed to DeleteConfirmListener, which reads this action's fields, so nothing
            // is sent until the user confirms.
            builder.setPositiveButton(ResourceUtils.getString(MomentStrings.ok), DeleteConfirmListener(this))
            builder.setNegativeButton(ResourceUtils.getString(MomentStrings.common_cancel), CancelDialogListener.instance)
            builder.show()
        }

        /**
         * Dismisses the confirmation, shows the loading dialog and asks requestDelete to remove
         * exactly this one iid; requestDelete closes the loading dialog on both success and
         * failure.
         */
        class DeleteConfirmListener(private val action: DeleteMomentAction): DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, p1: Int) {
                di.dismiss()

                action.dialog?.show()
                val param = DeleteParam(action.protocol.userId(),
                        listOf(action.bean.iid))
                action.outer.requestDelete(param, action.bean.iid, ShareType.BUSS_DEFINE_3, action.dialog, action.listener)
            }
        }
    }

    /**
     * Opens the complaint page through OpenSDK, or the login page instead when no user is logged
     * in; the feed iid and the dynamic-state content label go into the query string.
     */
    class ExposeMomentAction(private val reference: WeakReference<Context>,
                             private val protocol: SessionServiceProtocol, private val bean: FeedBean):
            ActionCallback {
        override fun onAction() {
            reference.get() ?: return
            if (!protocol.isUserLoggedIn()) {
                OpenSDK.peekInstance().handle(reference.get() as Activity,
                        "${(reference.get() as Activity).resources.getString(MomentStrings.app_page_scheme)}://app_login")
            } else {
                OpenSDK.peekInstance().handle(reference.get() as Activity,
                        "${(reference.get() as Activity).resources.getString(MomentStrings.app_page_scheme)}://app_expose?uuid=${bean.iid}&type=${ContentType.DYNAMIC_STATE.label}")
            }
        }
    }

    /**
     * Confirms and then hides one feed for its game. resultRef carries the list code that
     * toShareTypeCode computed in show(), and it is read only when the user confirms.
     */
    class HideMomentAction(private val outer: FeedShareMenuHelper,
                           private val reference: WeakReference<Context>,
                           private val dialog: Dialog?,
                           private val protocol: SessionServiceProtocol, private val bean: FeedBean,
                           private val resultRef: Ref.IntRef,
                           private val listener: ActionResultListener):
            ActionCallback {
        override fun onAction() {
            reference.get() ?: return

            val builder = AlertDialogBuilder.create(reference.get() as Activity)
            builder.setMessage(ResourceUtils.getString(MomentStrings.feed_menu_helper_8))
            builder.setPositiveButton(ResourceUtils.getString(MomentStrings.ok), HideConfirmListener(this))
            builder.setNegativeButton(ResourceUtils.getString(MomentStrings.common_cancel), CancelDialogListener.instance)
            builder.show()
        }

        class HideConfirmListener(private val action: HideMomentAction): DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, p1: Int) {
                di.dismiss()

                action.dialog?.show()
                // The hide request names the current user, the feed's game and iid, and the list
                // code; for a feed shown in the list matching primaryListType that code is 1.
                val param = HideParam(action.protocol.userId(), action.bean.game_id.toString(),
                        action.bean.iid, action.resultRef.element)
                action.outer.requestHide(param, ShareType.BUSS_DEFINE_4, action.dialog, action.listener)
            }
        }
    }

    /**
     * Dismiss-only handler shared by every Cancel button; a single instance serves all dialogs
     * because it keeps no state.
     */
    private class CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, p1: Int) {
            di.dismiss()
        }

        companion object { val instance = CancelDialogListener() }
    }

    /**
     * All five action entries from the latest show(), looked up by ShareType from enableItem,
     * notifyResult and itemClickListener.
     */
    private val menuItems: ArrayList<FeedActionState> = ArrayList()

    /**
     * Context of the latest show(), held weakly so a pending request does not keep a finished
     * Activity alive; every callback checks it before acting.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Trace properties for the latest feed; onShareTypeClick clones them before adding a channel,
     * so this copy keeps no channel.
     */
    private var properties: Properties = Properties()

    /**
     * Only the enabled actions, in the order enableItem was called; with the two maps below this
     * is what the share dialog shows, and show() clears all three before refilling them.
     */
    private val selectedShareTypes: ArrayList<ShareType> = arrayListOf()
    private val descriptions: LinkedHashMap<ShareType, String> = linkedMapOf()
    private val counts: LinkedHashMap<ShareType, Int> = linkedMapOf()

    /**
     * hasTopEssentialPermission and momentListType default to false and 0, so callers that omit
     * them get no elite or top entry and list code 0.
     */
    fun show(contextRef: WeakReference<Context>, bean: FeedBean, isFromFocusList: Boolean, shareCallback: ActionResultListener, hasTopEssentialPermission: Boolean = false, momentListType: Int = 0) {
        menuItems.clear()

        this.contextRef = contextRef

        val context = contextRef.get()
        var loadingDialog: Dialog? = null
        if (context != null) {
            // The loading dialog is created only with a live context; otherwise delete and hide
            // run with a null dialog and show no progress.
            loadingDialog = createLoadingDialog(context)
        }

        val currentUser = ServiceLocator.get(SessionServiceProtocol::class.java)
        // Ownership matches either owner_info's uid or the plain owner field against the session
        // user id, so a bean without owner_info can still count as owned.
        val isOwner: Boolean = bean.owner_info?.uid == currentUser.userId() || bean.owner == currentUser.userId()
        val shareTypeCode: Int = toShareTypeCode(momentListType)
        this.properties = buildTraceProperties(bean)

        // 删除

        var feedAction = FeedActionState()
        feedAction.actionType = ShareType.BUSS_DEFINE_3
        feedAction.text = ResourceUtils.getString(MomentStrings.common_share_delete)
        // count holds a drawable id here, not a number; it ends up in the counts map passed to the
        // share dialog.
        feedAction.count = MomentDrawableIds.moment_more_delete
        // primaryText and tertiaryText become the success and failure toasts, because delete
        // always passes isAddSuccess as true to notifyResult.
        feedAction.primaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper)
        feedAction.tertiaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_1)
        feedAction.listener = DeleteMomentAction(this, contextRef, loadingDialog, currentUser, bean, shareCallback)

        menuItems.add(feedAction)

        // 投诉

        feedAction = FeedActionState()
        feedAction.actionType = ShareType.SHARE_TYPE_REPORT
        feedAction.text = ResourceUtils.getString(MomentStrings.complain_txt)
        feedAction.count = MomentDrawableIds.moment_more_report
        feedAction.listener = ExposeMomentAction(contextRef, currentUser, bean)

        menuItems.add(feedAction)

        // 置精

        feedAction = FeedActionState()
        // essential_code 的第二位表示是否已加精
        val isEssential: Int = bean.essential_code.shr(1).and(1)
        // Example: essential_code 2 (binary 10) gives 1, so the entry offers un-elite and the
        // request below sends oper -1; essential_code 5 (binary 101) gives 0, offering add-elite
        // with oper 1.
        feedAction.actionType = ShareType.BUSS_DEFINE_1
        feedAction.text = if (isEssential == 1) { ResourceUtils.getString(MomentStrings.un_elite) } else { ResourceUtils.getString(MomentStrings.add_elite) }
        feedAction.count = MomentDrawableIds.moment_more_elite
        feedAction.primaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_3)
        feedAction.secondaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_4)

        // Elite runs with no confirmation and no loading dialog; notifyResult treats oper 1 as an
        // add, so a successful add toasts primaryText and a successful removal secondaryText.
        feedAction.listener = object : ActionCallback {
            override fun onAction() {
                if (contextRef.get() == null) return

                val param = EssentialParam(currentUser.userId(), bean.game_id.toString(), if (isEssential == 1) -1 else 1, bean.iid)
                queryEssential(param, ShareType.BUSS_DEFINE_1, shareCallback)
            }
        }

        menuItems.add(feedAction)

        // 置顶
        feedAction = FeedActionState()
        feedAction.actionType = ShareType.BUSS_DEFINE_2
        feedAction.text = if (bean.top_flag == 1) { ResourceUtils.getString(MomentStrings.un_page_up) } else { ResourceUtils.getString(MomentStrings.fragment_focus_games) }
        feedAction.count = MomentDrawableIds.moment_more_top
        feedAction.primaryText = ResourceUtils.getString(MomentStrings.comments_view_controller_1)
        feedAction.secondaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_5)

        feedAction.listener = object : ActionCallback {
            override fun onAction() {
                if (contextRef.get() == null) return

                // top_flag 0 sends oper 1 to pin; any other value sends -1 to unpin. The list code
                // from toShareTypeCode goes with it.
                val param = TopParam(currentUser.userId(), bean.game_id.toString(), if (bean.top_flag == 0) 1 else -1, bean.iid, shareTypeCode)
                queryTop(param, ShareType.BUSS_DEFINE_2, shareCallback)
            }
        }

        menuItems.add(feedAction)

        // 屏蔽

        feedAction = FeedActionState()
        feedAction.actionType = ShareType.BUSS_DEFINE_4
        feedAction.text = ResourceUtils.getString(MomentStrings.hide_txt)
        feedAction.count = MomentDrawableIds.moment_more_hide
        feedAction.primaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_6)
        feedAction.tertiaryText = ResourceUtils.getString(MomentStrings.feed_menu_helper_7)
        // The IntRef wraps shareTypeCode so HideMomentAction reads the value captured by this
        // show() call.
        feedAction.listener = HideMomentAction(this, contextRef, loadingDialog, currentUser, bean, Ref.IntRef().apply { element = shareTypeCode }, shareCallback)

        menuItems.add(feedAction)

        val isDevGame = DevGameStore.isDevGame(bean.game_id.toString())
        // The user may manage the feed's game when DevGameStore lists it as a dev game or the
        // stored user type is 1.
        val canModifyGame = isDevGame || DevGameStore.getUserType() == 1

        selectedShareTypes.clear()
        descriptions.clear()
        counts.clear()

        // Owners get delete and everyone else gets report, so exactly one of the two always
        // appears.
        if (isOwner) {
            enableItem(ShareType.BUSS_DEFINE_3)
        } else {
            enableItem(ShareType.SHARE_TYPE_REPORT)
        }

        // Elite, top and hide appear only in the focus list for users who can manage the game; top
        // is also skipped when top_flag is 2, and hide is never offered on one's own feed.
        if (canModifyGame && isFromFocusList) {
            if (hasTopEssentialPermission) {
                enableItem(ShareType.BUSS_DEFINE_1)

                if (bean.top_flag != 2) {
                    enableItem(ShareType.BUSS_DEFINE_2)
                }
            }
            if (!isOwner) {
                enableItem(ShareType.BUSS_DEFINE_4)
            }
        }

        // Missing shareInfo keys become empty strings, which trigger the fallbacks below: a title
        // naming the owner's nick and an abstract naming the app.
        val title = (bean.shareInfo["title"] ?: "").toString()
        var abstract = (bean.shareInfo["abstract"] ?: "").toString()
        var image = (bean.shareInfo["image"] ?: "").toString()

        val finalTitle = if(title.isEmpty()) {
            ResourceUtils.getString(MomentStrings.some_one_publish_dynamic, bean.owner_info?.nick ?: "")
        } else {
            title
        }

        if (abstract.isEmpty()) {
            abstract = ResourceUtils.getString(MomentStrings.dynamic_wg, ResourceUtils.getAppName())
        }
        val finalAbstract = abstract

        val finalImageUrl = if (image.isNotEmpty() && !(image.startsWith("http"))) {
            if (image.startsWith("//")) {
                "https:$image"
            } else {
                "https://$image"
            }
        } else {
            image
        }

        // Only a forwarded feed adds origin_iid, taken from tiid; a null or empty tiid leaves it
        // out, just as for an ordinary feed.
        var originId: String? = ""
        if (bean.isForward) {
            originId = bean.tiid
        }

        // A missing or empty appId from the build-config service falls back to "0", so the share
        // URL always carries an appid.
        var appId = ServiceLocator.get(BuildConfigServiceProtocol::class.java)?.appId
        if (TextUtils.isEmpty(appId)) {
            appId = "0"
        }

        val shareUrl = if (originId.isNullOrEmpty()) {
            ApiConfig.baseUrl + "/app/game/moment/index.html?iid=" + bean.iid + "&feedstype=" + bean.type + "&appid=" + appId
        } else {
            ApiConfig.baseUrl + "/app/game/moment/index.html?iid=" + bean.iid + "&feedstype=" + bean.type + "&origin_iid=" + originId + "&appid=" + appId
        }

        // The context is cast to Activity here without a null check, so show() needs a live
        // Activity at this point.
        ShareDialogLauncher.showShareDialog(
            contextRef.get() as Activity, finalTitle, finalAbstract, finalImageUrl, shareUrl,
            selectedShareTypes, descriptions, counts,
            itemClickListener, shareListener
        )
    }

    /**
     * Non-cancelable so the user cannot dismiss it while a delete or hide request runs; the
     * request callbacks close it.
     */
    private fun createLoadingDialog(context: Context): Dialog {
        val dialog = LoadingDialog(context)
        dialog.setCancelable(false)

        return dialog
    }

    private fun closeDialog(dialog: Dialog?) {
        dialog?.dismiss()
    }

    /**
     * Maps the list type to the code sent with top and hide requests: the secondary list gives 2,
     * the primary list 1 and anything else 0; the secondary check runs first.
     */
    private fun toShareTypeCode(momentListType: Int): Int {
        return when {
            momentListType == OwnerMomentListPresenter.secondaryListType -> {
                2
            }
            momentListType == OwnerMomentListPresenter.primaryListType -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * Linear scan returning the first entry of the given type, or null when the list is empty or
     * has no match.
     */
    private fun findMenuItem(type: ShareType): FeedActionState? {
        if(menuItems.size == 0) {
            return null
        }

        for (item in menuItems) {
            if(item.actionType == type) {
                return item
            }
        }

        return null
    }

    /**
     * Types with no entry are skipped silently; enabling one type twice would add it twice to the
     * list while each map keeps one value.
     */
    private fun enableItem(type: ShareType) {
        val menuItem = findMenuItem(type)
        if(menuItem != null) {
            selectedShareTypes.add(menuItem.actionType)
            val text = menuItem.text
            descriptions.put(menuItem.actionType, text)
            counts.put(menuItem.actionType, menuItem.count)
        }
    }

    /**
     * pos is fixed at 2, and type comes from getFeedTypeCode.
     */
    private fun buildTraceProperties(bean: FeedBean): Properties {
        val properties = Properties()
        properties.put("pos", 2)
        properties.put("type", getFeedTypeCode(bean.type))
        properties.put("iid", bean.iid)
        properties.put("gameId", bean.iid)

        return properties
    }

    /**
     * Groups feed types into trace codes: article 1, video and UGC 2, text and the image kinds 3;
     * any other type yields an empty string.
     */
    private fun getFeedTypeCode(feedType: Int): String {
        return when {
            feedType == FeedType.ARTICLE.code -> {
                "1"
            }
            feedType == FeedType.TEXT.code || feedType == FeedType.IMAGE_GALLERY.code || feedType == FeedType.IMAGE.code -> {
                "3"
            }
            feedType == FeedType.VIDEO.code || feedType == FeedType.UGC.code -> {
                "2"
            }
            else -> ""
        }
    }

    /**
     * 判断操作是否成功
     * type 用来区分是置顶，删除， 屏蔽等操作
     * 开启接口查询
     */
    private fun queryEssential(param: EssentialParam, type: ShareType, listener: ActionResultListener) {
        // oper 1 counts as an add. Success needs a non-null body whose data.result is 0; a missing
        // body or data counts as failure.
        val body = GsonUtils.toJson(param)

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FeedEssentialProtocol::class.java).query(body)
        CallExecutor.instance.execute(call, object : ResponseCallback<ResponseEssentInfo> {
            override fun onSuccess(call: Call<ResponseEssentInfo>, response: Response<ResponseEssentInfo>) {
                val data = response.body()
                val result = if (data != null && data.data?.result == 0) true else false

                notifyResult(result, param.oper == 1, type, "", listener)
            }

            override fun onFailure(call: Call<ResponseEssentInfo>, t: Throwable) {
                notifyResult(false, param.oper == 1, type, "", listener)
            }
        })
    }

    /**
     * Sent NetworkOnly, so no cached answer is used. onSuccess reports success without reading the
     * response, and onFailure passes the server msg, which then replaces the entry's default toast
     * text.
     */
    private fun queryTop(param: TopParam, type: ShareType, listener: ActionResultListener) {
        val body = GsonUtils.toJson(param)

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FeedTopProtocol::class.java).query(body)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<ResponseTopInfo> {
            override fun onSuccess(call: Call<ResponseTopInfo>, response: ResponseTopInfo) {
                notifyResult(true, param.oper == 1, type, "", listener)
            }

            override fun onFailure(call: Call<ResponseTopInfo>, code: Int, msg: String, t: Throwable) {
                notifyResult(false, param.oper == 1, type, msg, listener)
            }
        }, ResponseTopInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Unlike the other requests, the DeleteParam goes to the protocol as it is instead of being
     * turned into JSON first.
     */
    internal fun requestDelete(param: DeleteParam, iid: String, type: ShareType, dialog: Dialog?, listener: ActionResultListener) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FeedDeleteProtocol::class.java).query(param)
        CallExecutor.instance.execute(call, object : ResponseCallback<ResponseDeleteInfo> {
            override fun onSuccess(call: Call<ResponseDeleteInfo>, response: Response<ResponseDeleteInfo>) {
                closeDialog(dialog)

                val data = response.body()
                // Success needs an op_list entry for this iid with result 0; a null body, data or
                // op_list gives false.
                val result = data?.data?.op_list?.any { it.iid == iid && it.result == 0 } ?: false

                notifyResult(result, true, type, "", listener)
            }

            override fun onFailure(call: Call<ResponseDeleteInfo>, t: Throwable) {
                closeDialog(dialog)

                notifyResult(false, true, type, "", listener)
            }
        })
    }

    internal fun requestHide(param: HideParam, type: ShareType, dialog: Dialog?, listener: ActionResultListener) {
        val body = GsonUtils.toJson(param)

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FeedHideProtocol::class.java).query(body)
        CallExecutor.instance.execute(call, object : ResponseCallback<ResponseHideInfo> {
            override fun onSuccess(call: Call<ResponseHideInfo>, response: Response<ResponseHideInfo>) {
                closeDialog(dialog)

                val data = response.body()
                // Same success rule as elite: the body is present and data.result is 0.
                val result = if (data != null && data.data?.result == 0) true else false

                notifyResult(result, true, type, "", listener)
            }

            override fun onFailure(call: Call<ResponseHideInfo>, t: Throwable) {
                closeDialog(dialog)

                notifyResult(false, true, type, "", listener)
            }
        })
    }

    /**
     * Reports a finished action to the page and shows a toast. Nothing happens when the Activity
     * is gone or the type has no entry in menuItems, so a result that arrives after the page
     * closed is dropped. The toast follows result and isAddSuccess: success with add uses
     * primaryText, success with remove secondaryText, failure with add tertiaryText and failure
     * with remove extraText. A non-empty msg replaces any of them, and an empty final text shows
     * no toast; success uses showSuccess and failure showWarning.
     */
    fun notifyResult(result: Boolean, isAddSuccess: Boolean, shareType: ShareType, msg: String, shareCallback: ActionResultListener) {
        val activity = contextRef?.get() as? Activity
        val menuItem = findMenuItem(shareType)
        if(activity != null && menuItem != null) {
            // 回调通知页面
            shareCallback!!.onActionResult(menuItem!!.actionType, result, isAddSuccess)

            // 显示提示信息
            var toastMessage: String? = null
            if (result && isAddSuccess) {
                toastMessage = getMessageOrDefault(msg, menuItem!!.primaryText)
            } else if (result && !isAddSuccess) {
                toastMessage = getMessageOrDefault(msg, menuItem!!.secondaryText)
            } else if (!result && isAddSuccess) {
                toastMessage = getMessageOrDefault(msg, menuItem!!.tertiaryText)
            } else if (!result && !isAddSuccess) {
                toastMessage = getMessageOrDefault(msg, menuItem!!.extraText)
            }

            if (toastMessage.isNullOrEmpty()) return

            if (result) {
                ToastUtil.showSuccess(activity, toastMessage)
            } else {
                ToastUtil.showWarning(activity, toastMessage)
            }
        }
    }

    /**
     * Prefers the caller's message and falls back to the entry's default text only when msg is
     * empty.
     */
    fun getMessageOrDefault(msg: String, defaultMsg: String): String? {
        return if (msg.isEmpty()) defaultMsg else msg
    }

    /**
     * Trace hooks for the share dialog; both events use the properties from the latest show() and
     * are skipped when the report service is not registered or the context is gone.
     */
    private val shareListener: ShareDialogLauncher.ShareActionListener = object : ShareDialogLauncher.ShareActionListener {
        override fun onPrepare() {
            if (ServiceLocator.get(ReportServiceProtocol::class.java) != null) {
                val context = contextRef?.get()
                if (context != null) {
                    val reportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                    reportService.traceEvent(context, "15001001", properties)
                }
            }
        }

        override fun onShareTypeClick(type: ShareType?) {
            // The channel is added to a clone, so repeated clicks never leave a channel in the
            // stored properties.
            val params = (properties!!.clone() as Properties)

            if (type != null) {
                // The four social share types listed below map to channels "1" to "4" in order;
                // any other type, such as the action entries, is reported by its enum name.
                var channel = type.name

                when (type) {
                    ShareType.SHARE_TYPE_WX_PYQ -> {
                        channel = "1"
                    }
                    ShareType.SHARE_TYPE_WX_FRIEND -> {
                        channel = "2"
                    }
                    ShareType.SHARE_TYPE_QZONE -> {
                        channel = "3"
                    }
                    ShareType.SHARE_TYPE_QQ -> {
                        channel = "4"
                    }
                    else -> {
                    }
                }

                params.put("channel", channel)
            }

            if (ServiceLocator.get(ReportServiceProtocol::class.java) != null) {
                val context = contextRef?.get()
                if (context != null) {
                    val reportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                    reportService.traceEvent(context, "15001002", params)
                }
            }
        }
    }

    /**
     * Lets the action entries bypass the normal share flow. Returning true claims the click: with
     * no network it only shows a warning, and for a type found in menuItems it runs that entry's
     * action. It returns false, leaving the click unclaimed, when the context is gone or the type
     * is not an action entry.
     */
    private val itemClickListener: ShareDialog.ShareItemClickListener = object : ShareDialog.ShareItemClickListener {
        override fun onInterceptClick(view: View?, type: ShareType?): Boolean {
            if (contextRef?.get() == null) {
                return false
            }

            if (!NetworkUtils.isNetworkAvailable(contextRef?.get())) {
                ToastUtil.showWarning(ResourceUtils.getString(MomentStrings.no_network))
                return true
            }

            for (menuItem in menuItems) {
                if(menuItem.actionType == type) {
                    if (menuItem.listener != null) {
                        menuItem.listener!!.onAction()
                    }

                    return true
                }
            }

            return false
        }
    }
}
