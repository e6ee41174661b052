package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import cache.http.ResultCallback
import app.lifecycle.DestroyStatus
import com.tencent.wegame.framework.common.netstate.NetworkUtils as NetworkHelper
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.BaseDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.content.ContentType
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.SetPushItemCloseResult
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import retrofit2.Call
import java.util.concurrent.atomic.AtomicReference

/**
 * 聊天室辅助类
 */
class ChatRoomVideoHelper {
    companion object {
        class SendButtonWatcher(private val sendActionView: FrameLayout) : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // The send button is shown only while the input holds at least one character.
                if (s.isNotEmpty()) {
                    sendActionView.visibility = View.VISIBLE
                } else {
                    sendActionView.visibility = View.GONE
                }
            }
        }

        private class DismissClickListener(private val dialog: BaseDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        /**
         * switch开关被点击的回调
         */
        private class ConfirmSwitchListener(private val switchView: Switch, private val context: Context, private val liveId: Long, private val originalChecked: Boolean, private val dialog: BaseDialog) :
                CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
                // Ignores changes not made by a user press, such as the reverts in the cancel path
                // and in CloseCallback.
                if (!view.isPressed)
                    return
                // Switching off asks for confirmation first; switching on dismisses the outer
                // dialog and sends the request at once.
                if (!isChecked) {
                    val confirmDialog = AlertDialogBuilder.CommonAlertDialog(context)
                    confirmDialog.setNegativeText(ResGet.getString(R.string.common_cancel))
                    confirmDialog.setMessageText(ResGet.getString(R.string.push_live_item))
                    confirmDialog.setPositiveListener(DialogInterface.OnClickListener { dialog, which ->
                        confirmDialog.dismiss()
                        ChatRoomVideoHelper.setPushItemClosed(switchView, liveId, isChecked)
                    })
                    confirmDialog.setNegativeListener(DialogInterface.OnClickListener { dialog, which ->
                        confirmDialog.dismiss()
                        // On cancel the switch goes back to the state captured when this listener
                        // was created, not the current server state.
                        switchView.isChecked = originalChecked
                    })
                    confirmDialog.show()
                } else {
                    dialog.dismiss()
                    ChatRoomVideoHelper.setPushItemClosed(switchView, liveId, isChecked)
                }

            }

        }

        class IntegerComparator<T> : Comparator<T> {
            override fun compare(t: T?, t2: T?): Int {
                // Both values are cast to Int?, so this comparator only works for Int elements;
                // nulls sort first under compareValues.
                return compareValues(t as Int?, t2 as Int?)
            }
        }

        class ReportReasonMap : HashMap<ShareType, String>() {
            init {
                put(ShareType.SHARE_TYPE_REPORT, ResGet.getString(R.string.complain_txt))
            }
        }

        /**
         * 推送开关设置请求的回调
         */
        class CloseCallback(private val switchView: Switch, private val checked: Boolean, private val loading: LoadingDialog) : ResultCallback<SetPushItemCloseResult> {
            override fun onSuccess(call: Call<SetPushItemCloseResult>, response: SetPushItemCloseResult) {
                // No switch or dialog work is done once the hosting screen reports it is
                // destroyed.
                if (switchView.context == null)
                    return
                if (switchView.context is DestroyStatus && (switchView.context as DestroyStatus).alreadyDestroyed()) {
                    return
                }

                switchView.isEnabled = true

                loading.dismiss()
                if (response.result == 0) {
                    // On success the switch is left as the user set it; only a toast confirms the
                    // change.
                    ChatRoomVideoHelper.showPushToast()
                } else {
                    // The server's errmsg is preferred; the generic network message is used only
                    // when it is null.
                    ToastUtil.showToast(response.errmsg ?: ChatRoomVideoHelper.getNetErrorMessage())
                }
            }


            override fun onFailure(call: Call<SetPushItemCloseResult>, errorCode: Int, msg: String, throwable: Throwable) {
                if (switchView.context is DestroyStatus && (switchView.context as DestroyStatus).alreadyDestroyed()) {
                    return
                }
                switchView.isEnabled = true
                // On failure the switch is reverted to the opposite of the requested state.
                switchView.isChecked = !checked
                loading.dismiss()
                ToastUtil.showToast(ChatRoomVideoHelper.getNetErrorMessage())
            }
        }

        class ReportActionListener : ShareDialogLauncher.ShareEventListener {

            override fun onPrepare() {
                reportChatRoomMore()
            }

            override fun onShareTypeClick(type: ShareType) {
                reportLiveChatRoomShareClick(type)
            }
        }

        /**
         * 拦截举报项的点击，打开举报页
         */
        private class ShareActionListener(private val context: Context, private val uuidRef: AtomicReference<String?>) : ShareDialog.ShareItemClickListener {
            override fun onInterceptClick(item: View, shareType: ShareType): Boolean {
                // With no network every share item is consumed here, so no share or report action
                // runs offline.
                if (!NetworkHelper.isNetworkAvailable(context)) {
                    ToastUtil.showWarning(ResGet.getString(R.string.no_network))
                    return true
                }
                // Only the report item is intercepted; returning false lets the share dialog
                // handle other types itself.
                if (ShareType.SHARE_TYPE_REPORT == shareType) {
                    val builder = Uri.Builder()
                    builder.scheme(context.resources.getString(R.string.app_page_scheme))
                    builder.authority("app_expose")
                            .appendQueryParameter("uuid", uuidRef.get())
                            .appendQueryParameter("type", ContentType.LIVE_STREAM.value)
                            .appendQueryParameter("reason", "1-2-3-4-5-6-7-8")
                    val openSDK = OpenSDK.peekInstance()
                    // context must be an Activity here, or the cast throws.
                    openSDK.handle(context as Activity, builder.build().toString())
                    return true
                }
                return false
            }

        }
    }
}
