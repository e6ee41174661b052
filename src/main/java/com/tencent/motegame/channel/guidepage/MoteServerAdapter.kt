/*
 * Backs a RecyclerView list of discovered PC endpoints and runs the connection attempt started
 * from a row's connect button. Endpoints enter through addServer, removeServer and clearServers,
 * and the one PcConnectionUtils reports as connected goes to the front and is tagged when bound. A
 * click passes a user-id check and a state check, then shows a non-cancelable loading dialog,
 * records the selected row and calls openChannel. openChannel connects ChannelManager and
 * registers an AuthorizeCallback as its scan listener. The callback clears the connecting flag and
 * then either shows an error tip or saves the PC and opens GameListActivity; the host sets resumed
 * and dismissed to gate that work.
 */
package com.tencent.motegame.channel.guidepage

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.device.DeviceInfo
import com.tencent.motegame.channel.ChannelConfig
import com.tencent.motegame.channel.ChannelStringRes
import com.tencent.motegame.channel.ChannelViewIds
import com.tencent.motegame.channel.DrawableResources
import com.tencent.motegame.channel.LayoutIds
import com.tencent.motegame.channel.ServerEndpoint
import com.tencent.motegame.channel.gamelistpage.GameListActivity
import com.tencent.motegame.channel.request.ChannelManager
import com.tencent.motegame.channel.request.ScanListener
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.motegame.proto.EnumGameStreamingError
import com.tencent.motegame.proto.EnumLaunchGameState
import com.tencent.motegame.proto.RailScanResponse
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.bumptech.glide.Glide
import app.log.AppLog
import java.util.Timer
import app.service2.ServiceLocator
import app.log2.Logger
import java.util.Properties

/**
 * from is passed unchanged to GameListActivity.start when an attempt succeeds.
 */
class MoteServerAdapter(private val mActivity: FragmentActivity, private val from: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Display order of rows; addServer prevents duplicates with contains(), so ServerEndpoint
     * equality decides what counts as the same PC.
     */
    private val mMoteServerList = ArrayList<ServerEndpoint>()

    /**
     * Set only by addServer when PcConnectionUtils reports the endpoint as connected; rows whose
     * secret equals its secret show the divider and last-connect tag.
     */
    private var lastConnectedServer: ServerEndpoint? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Written by the host; while false, AuthorizeCallback shows no error toast or dialog.
     */
    var resumed = false
    /**
     * Created by the first startAuthorize call; a later call cancels the existing instance instead
     * of creating another.
     */
    private var channelTimer: Timer? = null
    /**
     * Written by the host; once true, a late callback result only disconnects the channel instead
     * of updating the UI or navigating.
     */
    var dismissed = false
    /**
     * Blocks overlapping attempts: set true when a click starts connecting, and set false when the
     * callback reports an outcome, except on the dismissed path, where it stays true.
     */
    private var connecting = false
    /**
     * Recorded together with selectedServer when a click starts an attempt.
     */
    private var selectedHolder: ServerViewHolder? = null
    private var selectedServer: ServerEndpoint? = null

    override fun getItemCount(): Int {
        return mMoteServerList.size
    }

    /**
     * Every visual field is rebound so a recycled view carries no leftover state: the connect
     * label is reset to its default text and unselected, and the select icon is hidden.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ServerViewHolder) {
            val server = mMoteServerList[position]
            // Matching uses secret, not equality; with no last-connected endpoint the right side
            // is null, so a row whose secret is also null would be tagged too.
            if (server.secret == lastConnectedServer?.secret) {
                holder.divider.visibility = View.VISIBLE
                holder.lastConnectTag.visibility = View.VISIBLE
            } else {
                holder.divider.visibility = View.GONE
                holder.lastConnectTag.visibility = View.GONE
            }
            holder.serverNameText.text = server.label
            holder.nickNameText.text = server.name
            holder.selectIcon.visibility = View.GONE
            holder.connectText.also {
                it.text = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new)
                it.isSelected = false
            }
            // The endpoint's token is loaded as the avatar URL, with the default user icon as
            // placeholder; Glide.with throws IllegalArgumentException for a destroyed activity,
            // which is logged so binding still finishes.
            try {
                val url = server.token
                val glideUrl = Glide.with(mActivity).load(url)
                val transformed = glideUrl.transform(ImageTransform(mActivity))
                val requestOption = transformed.placeholder(DrawableResources.wg_default_user_icon)
                requestOption.into(holder.headIcon)
            } catch (e: IllegalArgumentException) {
                Logger.warn("MoteServerAdapter", e.message)
            } catch (e: IllegalStateException) {
                Logger.warn("MoteServerAdapter", e.message)
            }

            // Each bind sets a new listener that captures this row's endpoint, holder and
            // position, replacing whatever a recycled view had.
            holder.connectText.setOnClickListener(ItemClickListener(this, server, holder, position))
        }
    }

    /**
     * Handles a connect click by checking, in order, busy state, account and endpoint state before
     * starting the attempt; any exception is logged and swallowed.
     */
    class ItemClickListener(private val adapter: MoteServerAdapter, private val server: ServerEndpoint,
                            private val holder: RecyclerView.ViewHolder, private val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            try {
                // only one connection attempt at a time
                if (adapter.connecting) {
                    return
                }
                val sp = ServiceLocator.getService(SessionServiceProtocol::class.java)
                // The endpoint's timeout value as text must equal the session user id; for
                // example, timeout 12345 passes only when userId() returns "12345". Otherwise a
                // dialog offers to leave this page and log in.
                if (server.timeout.toString() != sp.userId()) {
                    val builder = AlertDialogBuilder.create(adapter.mActivity)
                    builder.setMessage(ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_1))
                    val listener = ExitClickListener(adapter)
                    builder.setNegativeButton(ResourceUtils.getString(ChannelStringRes.common_cancel), CancelClickListener)
                    builder.setPositiveButton(ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_2), listener)
                    builder.show()
                    return
                }
                // State 0 stops the attempt with a tracked event and a long toast; any other state
                // goes on to connect.
                when (server.state) {
                    0 -> {
                        val mt = ServiceLocator.getService(ReportServiceProtocol::class.java)
                        val appContext = AppContextHolder2.onKickOff()
                        mt.traceEvent(appContext, "20010001")
                        val text = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_3)
                        ToastUtil.showToast(text, Toast.LENGTH_LONG)
                        return
                    }
                }
                // The dialog stays up during the attempt; both AuthorizeCallback outcome methods
                // dismiss it first.
                val text = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_4)
                adapter.showDialog(text)
                adapter!!.connecting = true
                // The cast holds because onBindViewHolder attaches this listener only to
                // ServerViewHolder rows.
                adapter!!.selectedHolder = holder as ServerViewHolder
                adapter!!.selectedServer = server
                adapter.openChannel(server)

                val mt = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val appContext = AppContextHolder2.onKickOff()
                // Reports the clicked row's position as a string property.
                val extra = Properties().also {
                    it["position"] = position.toString()
                }
                mt.traceEvent(appContext, "20007003", extra)
            } catch (e: Exception) {
                AppLog.logException("MoteServerAdapter", e.message, e)
            }
        }

        /**
         * Only closes the mismatch dialog and leaves the page and attempt state as they are.
         */
        object CancelClickListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, pos: Int) {
                di.dismiss()
            }
        }

        /**
         * Finishes the host activity, reports the event, then opens the login page through
         * launchLogin.
         */
        class ExitClickListener(private val adapter: MoteServerAdapter) : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, pos: Int) {
                adapter.mActivity.finish()
                val mt = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val appContext = AppContextHolder2.onKickOff()
                mt.traceEvent(appContext, "20009001", null)
                di.dismiss()
                adapter!!.launchLogin()
            }
        }

    }

    /**
     * Every row uses the same item layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mActivity).inflate(LayoutIds.remote_device_item_new,
                parent, false)
        return ServerViewHolder(v)
    }

    /**
     * Registers a new AuthorizeCallback bound to this endpoint as ChannelManager's scan listener,
     * so results are reported against the endpoint opened last.
     */
    private fun startAuthorize(serverInfo: ServerEndpoint) {
        val callback = AuthorizeCallback(this, serverInfo)
        ChannelManager.setScanListener(callback)
        if (channelTimer == null) {
            channelTimer = Timer()
        } else {
            channelTimer?.cancel()
        }
    }

    /**
     * Builds a ChannelConfig from the endpoint's host address and port, the endpoint's name with
     * this device's MAC address, and the mobile device type. ChannelManager.connect is called
     * before startAuthorize registers the listener.
     */
    private fun openChannel(moteServiceInfo: ServerEndpoint) {
        val builder = ChannelConfig.builder()
        builder.setHostAndPort(moteServiceInfo.address.hostAddress, moteServiceInfo.port)
        builder.setDevice(moteServiceInfo.name, DeviceInfo.getMacAddress(mActivity), ChannelConfig.DeviceType.ANDROID_MOBILE)
        ChannelManager.connect(builder.build())
        Logger.info("MoteServerAdapter", "open channel, address = " + moteServiceInfo.address.hostAddress
                + " port = " + moteServiceInfo.port)
        startAuthorize(moteServiceInfo)
    }


    /**
     * Looks up each row view once at creation; each cast throws ClassCastException if the layout
     * id refers to a different widget type.
     */
    class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val serverNameText = itemView!!.findViewById<View>(ChannelViewIds.text_server_name) as TextView
        val headIcon = itemView.findViewById<View>(ChannelViewIds.image_head_icon) as ImageView
        val nickNameText = itemView.findViewById<View>(ChannelViewIds.text_nick_name) as TextView
        val selectIcon = itemView.findViewById<View>(ChannelViewIds.iv_select_icon) as ImageView
        val connectText = itemView.findViewById<View>(ChannelViewIds.tv_connect) as TextView
        val lastConnectTag = itemView.findViewById<View>(ChannelViewIds.last_connect_tag) as TextView
        val divider = itemView.findViewById<View>(ChannelViewIds.divider) as View
    }

    /**
     * Relies on ServerEndpoint equality; an endpoint that is not in the list is ignored without a
     * refresh.
     */
    fun removeServer(moteServiceInfo: ServerEndpoint) {
        if (mMoteServerList!!.contains(moteServiceInfo)) {
            mMoteServerList!!.remove(moteServiceInfo)
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the list but keeps lastConnectedServer, so a connected PC added again is still
     * tagged.
     */
    fun clearServers() {
        mMoteServerList.clear()
        notifyDataSetChanged()
    }

    /**
     * A new endpoint is appended, except a connected PC, which goes to index 0. A known endpoint
     * is replaced in place only when its name, localPort or token changed, or when the stored name
     * or token is null. For example, with [A, B], B arriving with a new token replaces index 1 and
     * refreshes only row 1.
     */
    fun addServer(moteServiceInfo: ServerEndpoint) {
        if (!mMoteServerList.contains(moteServiceInfo)) {
            // the last connected PC is listed first
            if (PcConnectionUtils.isConnectedPc(moteServiceInfo)) {
                lastConnectedServer = moteServiceInfo
                mMoteServerList.add(0, moteServiceInfo)
            } else {
                mMoteServerList.add(moteServiceInfo)
            }
            notifyDataSetChanged()
        } else {
            val index = mMoteServerList.indexOf(moteServiceInfo)
            val oldRemote = mMoteServerList[index]
            if (oldRemote.name == null || oldRemote.name != moteServiceInfo.name || oldRemote.localPort != moteServiceInfo.localPort
                    || oldRemote.token == null || oldRemote.token != moteServiceInfo.token) {
                mMoteServerList[index] = moteServiceInfo
                notifyItemChanged(index)
            }
        }
    }

    /**
     * 展示加载中弹窗
     */
    private fun showDialog(msg: String?) {
        // An existing dialog is dismissed and then reused, so only one LoadingDialog instance is
        // created. Nothing is shown once the activity is destroyed or finishing, and an empty msg
        // keeps the previous title.
        try {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
            }
            if (mActivity?.isDestroyed == false) {
                if (!mActivity.isFinishing) {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(mActivity)
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        loadingDialog?.setTitle(msg)
                    }
                    loadingDialog?.setCancelable(false)
                    loadingDialog?.show()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing; exceptions are printed
     * and swallowed.
     */
    private fun dismissDialog() {
        try {
            if (mActivity?.isDestroyed == false) {
                if (!mActivity.isFinishing) {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismiss()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the login deep link from the app's page scheme resource followed by "://app_login"
     * and hands it to OpenSDK.
     */
    private fun launchLogin() {
        OpenSDK.getInstance().handle(mActivity, AppContextHolder2.onKickOff().resources.getString(ChannelStringRes.app_page_scheme) + "://app_login")
    }

    /**
     * Receives the result of one attempt for one endpoint. Both outcome methods dismiss the
     * loading dialog first, and when the host is dismissed they only disconnect.
     */
    class AuthorizeCallback(private val adapter: MoteServerAdapter, private val moteServiceInfo: ServerEndpoint) : ScanListener {

        override fun onError(errorType: Int, errorCode: Int, GPUInfo: String) {
            Logger.info("MoteServerAdapter", "onAuthorizeResult, errorType = " + errorType
                    + " errorCode = " + errorCode + " GPUInfo = " + GPUInfo)
            adapter.dismissDialog()
            if (adapter.dismissed) {
                Logger.info("MoteServerAdapter", "hasDismissed, no need to do anything")
                ChannelManager.disconnect()
                return
            }
            // Failure means any negative errorType, or a launch-game error type whose code is not
            // launch success. For example, errorType -1 fails whatever the code, while a
            // launch-game type with the success code, or any other non-negative type, takes the
            // success path.
            if (errorType < 0 || (errorType == EnumGameStreamingError.kGameStreamingErrorLaunchGame.value
                            && errorCode != EnumLaunchGameState.kLaunchSuccess.value)) {
                adapter.connecting = false
                var errorTip: String
                // Known launch codes get specific tips; any unlisted code gets the generic tip.
                if (errorCode == EnumLaunchGameState.kPasswordNotCorrect.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_5)
                } else if (errorCode == EnumLaunchGameState.kOverload.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_6)
                } else if (errorCode == EnumLaunchGameState.kNotSameUser.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_7)
                } else if (errorCode == EnumLaunchGameState.kNeedZoneId.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_8)
                } else if (errorCode == EnumLaunchGameState.kNoVideoStreamDll.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_9)
                } else if (errorCode == EnumLaunchGameState.kResolutionRatioNotOk.value) {
                    errorTip = "电脑分辨率不能高于1920x1080\n".plus(ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_10))
                } else if (errorCode == EnumLaunchGameState.kTicketTimeOut.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_11)
                } else if (errorCode == EnumLaunchGameState.kCaptureVideoAudioFailed.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_3)
                } else if (errorCode == EnumLaunchGameState.kQueryGameInfoFail.value) {
                    errorTip = ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_12)
                } else {
                    errorTip = ResourceUtils.getString(ChannelStringRes.game_list_adapter_1)
                }
                // Only the not-same-user code gets the login dialog; every other failure gets a
                // toast.
                showAuthorizeError(errorCode == EnumLaunchGameState.kNotSameUser.value, errorTip)
                return
            }
            // On success, stores this PC as the connected one and refreshes the list, then opens
            // the game list with the endpoint's host address, state and origin.
            adapter.connecting = false
            PcConnectionUtils.saveConnectedPc(moteServiceInfo)
            adapter.notifyDataSetChanged()
            val contactAddress = moteServiceInfo.address.hostAddress
            GameListActivity.start(adapter.mActivity, contactAddress, moteServiceInfo.state, adapter.from)
        }

        /**
         * A socket-level failure always uses the generic tip as a toast, never the login dialog.
         */
        override fun onFailure(message: String, exception: Throwable) {
            Logger.error("MoteServerAdapter", "onSocketError, message = " + message
                    + ", exception = " + exception.message)
            adapter.dismissDialog()
            if (adapter.dismissed) {
                Logger.info("MoteServerAdapter", "hasDismissed, no need to do anything")
                ChannelManager.disconnect()
                return
            }
            adapter.connecting = false
            val longErrorTxt = ResourceUtils.getString(ChannelStringRes.game_list_adapter_1)
            showAuthorizeError(false, longErrorTxt)
        }

        /**
         * Nothing is shown while the host is not resumed, so an error that arrives in the
         * background is dropped; the caller has already cleared connecting.
         */
        private fun showAuthorizeError(isAccountMismatch: Boolean, longErrorTxt: String) {
            if (!adapter.resumed) {
                return
            }
            if (isAccountMismatch) {
                val builder = AlertDialogBuilder.create(adapter.mActivity)
                val message = "抱歉，您的掌上WeGame帐号\n与WeGame客户端帐号不匹配，\n"
                        .plus(ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_13))
                builder.setMessage(message)
                val listener = LoginClickListener(this)
                builder.setNegativeButton(ResourceUtils.getString(ChannelStringRes.common_cancel), DismissClickListener)
                builder.setPositiveButton(ResourceUtils.getString(ChannelStringRes.mote_server_adapter_new_2), listener)
                builder.show()
            } else {
                ToastUtil.showToast(longErrorTxt, Toast.LENGTH_LONG)
            }
        }

        /**
         * Scan responses are ignored here; only onError and onFailure end an attempt.
         */
        override fun onSuccess(response: RailScanResponse) {

        }

        /**
         * Closes the mismatch dialog without going to login.
         */
        object DismissClickListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, pos: Int) {
                di.dismiss()
            }
        }

        /**
         * Unlike ExitClickListener, this keeps the host activity open and only opens the login
         * page.
         */
        private class LoginClickListener(private val callback: AuthorizeCallback) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, pos: Int) {
                di.dismiss()
                callback.adapter.launchLogin()
            }
        }

    }
}
