/*
 * An activity that connects the phone to a PC whose ip and port come as query parameters of the
 * launching URI. It opens a channel through ChannelManager and registers a ScanCallback for that
 * endpoint. The callback then either opens GameListActivity or switches the screen from the
 * loading view to a failure tip or dialog. The connecting flag blocks a second connect while one
 * is pending; onPause, onDestroy and loss of network clear it. Network monitoring is started in
 * onPause and stopped in onResume and onDestroy, and a Wi-Fi event from it retries connectToPc.
 */
package com.tencent.motegame.channel.guidepage

import android.support.constraint.Group
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import app.device.DeviceInfo
import com.tencent.motegame.channel.ChannelConfig
import com.tencent.motegame.channel.MoteNetwork
import com.tencent.motegame.channel.R
import com.tencent.motegame.channel.ServerEndpoint
import com.tencent.motegame.channel.gamelistpage.GameListActivity
import com.tencent.motegame.channel.request.ChannelManager
import com.tencent.motegame.channel.request.ScanListener
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.motegame.proto.EnumGameStreamingError
import com.tencent.motegame.proto.EnumLaunchGameState
import com.tencent.motegame.proto.RailScanResponse
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log.AppLog
import app.log2.Logger
import lib.common.infra.task.ScanTask
import app.service2.ServiceLocator
import java.net.InetAddress
import java.util.Properties

class MoteScanPcActivity : AppBaseActivity() {

    /**
     * Both values come from readPcAddress. An empty string means the parameter was missing, and
     * initContent then finishes the activity.
     */
    private var pcIp = ""
    private var pcPort = ""
    private var resumed = false
    /**
     * Set once openChannel has been called. It stays set until onPause, onDestroy or a lost
     * connection clears it, and connectToPc does nothing while it is set.
     */
    private var connecting = false

    /**
     * The callback does nothing once the activity is destroyed, so late network events cannot
     * touch released views.
     */
    private val network: MoteNetwork =
            object : MoteNetwork(this) {
                override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean) {
                    Logger.info(TAG, "onNetworkStatusChanged isConnected：$isConnected;isWifi：$isWifi")
                    if (alreadyDestroyed()) {
                        return
                    }
                    // Clearing connecting here lets a later Wi-Fi event start a fresh connect.
                    if (!isConnected) {
                        if (connecting) {
                            connecting = false
                        }
                        showConnectFailed()
                    } else {
                        // A Wi-Fi connection triggers a retry; a connection without Wi-Fi is shown
                        // as a failure.
                        if (isWifi) {
                            connectToPc()
                        } else {
                            showConnectFailed()
                        }
                    }
                }
            }


    private fun playLoadingAnimation() {
        // The animation file is assigned on the cpuIO executor. Any exception is only printed, so
        // a failed load leaves the view without an animation.
        AppExecutors.getInstance().cpuIO().execute {
            try {
                val loadingView = findViewById<LottieAnimationView>(R.id.loading)
                loadingView?.setAnimation("data.json", LottieAnimationView.CacheStrategy.Weak)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun openLoginPage() {
        val loginUrlBuilder = StringBuilder()
        val navigator = OpenSDK.peekInstance()
        loginUrlBuilder.append(ContextHolder.getApplicationContext().resources.getString(R.string.app_page_scheme))
        loginUrlBuilder.append(":")
        loginUrlBuilder.append("//app_login")
        navigator.handle(this, loginUrlBuilder.toString())
    }

    /**
     * A missing URI or parameter yields "" through the elvis fallback rather than null.
     */
    private fun readPcAddress() {
        val uri = intent.data
        pcIp = uri?.getQueryParameter("ip") ?: ""
        pcPort = uri?.getQueryParameter("port") ?: ""
        AppLog.info(TAG, "pcIpAdr:$pcIp;pcPort:$pcPort")
    }

    /**
     * Resolves pcIp, shows the loading view and builds an endpoint from the resolved address, the
     * parsed port and the session user id. It then opens the channel. A resolution error or a user
     * id that toInt cannot parse is caught and only logged, so the screen stays as it was.
     */
    private fun connectToPc() {
        try {
            val inetAddress = InetAddress.getByName(pcIp)
            if (!this@MoteScanPcActivity.connecting && inetAddress != null) {
                this@MoteScanPcActivity.showLoadingView()
                val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
                // A port that is not a number, such as "80a", gives null, and the endpoint then
                // gets port 0.
                val port = pcPort?.toIntOrNull()
                val serviceInfo = ServerEndpoint("", "", inetAddress, port ?: 0,
                        1, 0, "", "", userId.toInt())
                openChannel(serviceInfo)
                // Set after openChannel returns, so a repeated call from the network callback is
                // ignored until something clears the flag.
                this@MoteScanPcActivity.connecting = true
            }
        } catch (e: Exception) {
            AppLog.error(TAG, e.toString())
        }
    }

    /**
     * Hides the failure container and the error hints, then shows the loading container and
     * restarts the animation.
     */
    private fun showLoadingView() {
        Logger.debug(TAG, "showLoadingView")
        val connectFailView = findViewById<LinearLayout>(R.id.pc_connect_fail_view)
        connectFailView.visibility = View.GONE
        val connectLoadingView = findViewById<LinearLayout>(R.id.connect_loading_view)
        connectLoadingView.visibility = View.VISIBLE
        val errorHintGroup = findViewById<Group>(R.id.error_hint_group)
        errorHintGroup.visibility = View.GONE
        val loadingView = findViewById<LottieAnimationView>(R.id.loading)
        loadingView.cancelAnimation()
        // The restart is posted 100 ms later, after cancelAnimation above has stopped any running
        // loop.
        loadingView.postDelayed({
            // loop the loading animation forever
            loadingView.repeatCount = -1
            loadingView.playAnimation()
        }, 100)
        loadingView.visibility = View.VISIBLE
    }

    private fun showConnectFailed() {
        showTipsView("连接失败")
    }

    /**
     * Reports a trace event each time. The message is replaced only for non-empty text, so an
     * empty string keeps the previous message. The failure container is shown and the loading
     * views are hidden.
     */
    fun showTipsView(text: String) {
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), "20007004", Properties().apply { put("type", "2") })
        Logger.debug(TAG, "showTipsView")
        if (!TextUtils.isEmpty(text)) {
            val tvErrorMsg = findViewById<TextView>(R.id.tv_error_msg)
            tvErrorMsg.text = text
        }
        val connectFailView = findViewById<LinearLayout>(R.id.pc_connect_fail_view)
        connectFailView.visibility = View.VISIBLE
        val connectLoadingView = findViewById<LinearLayout>(R.id.connect_loading_view)
        connectLoadingView.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.loading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.loading)?.visibility = View.GONE
        // The hint group appears only for the generic failure text. The specific tips built in
        // onError hide it.
        if ("连接失败" == text) {
            val errorHintGroup = findViewById<Group>(R.id.error_hint_group)
            errorHintGroup.visibility = View.VISIBLE
        } else {
            val errorHintGroup = findViewById<Group>(R.id.error_hint_group)
            errorHintGroup.visibility = View.GONE
        }
    }

    /**
     * Stops monitoring and the animation. Callbacks that arrive after this see alreadyDestroyed
     * and disconnect the channel themselves.
     */
    override fun onDestroy() {
        super.onDestroy()
        network.stop()
        if (connecting) {
            connecting = false
        }
        findViewById<LottieAnimationView>(R.id.loading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.loading)?.visibility = View.GONE
    }

    /**
     * Clearing connecting and starting monitoring in the background means a Wi-Fi event can
     * reconnect after the user returns.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        if (connecting) {
            connecting = false
        }
        network.start()
    }

    /**
     * resumed gates showErrorDialog, so no dialog is shown while the activity is not in front.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        network.stop()
    }

    /**
     * The layout is set before readPcAddress, so finish() on a bad launch happens after the
     * content view exists.
     */
    override fun initContent() {
        super.initContent()
        StatusBarUtil.makeStatusBarTransparent(this@MoteScanPcActivity)
        StatusBarUtil.setStatusBarDark(this@MoteScanPcActivity, true)
        StatusBarUtil.setTranslucentStatus(this@MoteScanPcActivity)
        setActionBarTitle(ResourceUtils.getString(R.string.mote_pc_list_activity))
        setContentView(R.layout.activity_mote_scan)
        //没pc地址等于非法操作，不可能initUI
        readPcAddress()
        if (TextUtils.isEmpty(pcIp) || TextUtils.isEmpty(pcPort)) {
            finish()
            return
        } else {
            playLoadingAnimation()
            connectToPc()
        }
    }


    /**
     * Configures host, port, device name and MAC address, connects, and only then installs the
     * scan listener for this endpoint.
     */
    private fun openChannel(moteServiceInfo: ServerEndpoint) {
        val builder = ChannelConfig.builder()
        builder.setHostAndPort(moteServiceInfo.address.hostAddress, moteServiceInfo.port)
        builder.setDevice(moteServiceInfo.name, DeviceInfo.getMacAddress(this),
                ChannelConfig.DeviceType.ANDROID_MOBILE)
        ChannelManager.connect(builder.build())
        Logger.info(TAG, "open channel, address = " + moteServiceInfo.address.hostAddress + " port = " + moteServiceInfo.port)
        startScanCallback(moteServiceInfo)
    }

    private var scanTask: ScanTask? = null

    /**
     * Each call installs a new ScanCallback bound to the given endpoint. The first call creates
     * the ScanTask, and later calls restart the existing one.
     */
    private fun startScanCallback(serviceInfo: ServerEndpoint) {
        val callback = ScanCallback(serviceInfo)
        ChannelManager.setScanListener(callback)
        if (scanTask == null)
            scanTask = ScanTask()
        else scanTask?.restart()
    }

    /**
     * Receives the channel's results for one endpoint and turns them into navigation or error
     * display.
     */
    inner class ScanCallback(private val moteServiceInfo: ServerEndpoint) : ScanListener {

        override fun onSuccess(response: RailScanResponse?) {
            // A null response is ignored. Otherwise speed_port becomes the endpoint's state, which
            // is later passed to GameListActivity.
            response?.let { moteServiceInfo.setState(response.speed_port) }
        }

        /**
         * Called with the authorization or launch result. Every result that is not classified as a
         * failure below is treated as success.
         */
        override fun onError(errorType: Int, errorCode: Int, pcGPUInfo: String) {
            Logger.info(TAG, "onAuthorizeResult, errorType = $errorType errorCode = $errorCode GPUInfo = $pcGPUInfo")
            if (alreadyDestroyed()) {
                Logger.info(TAG, "hasDismissed, no need to do anything")
                ChannelManager.disconnect()
                return
            }
            // For example, errorType -1 fails whatever errorCode is. A launch-game errorType with
            // kLaunchSuccess falls through to the success path, and any other errorType that is
            // not negative does as well.
            if (errorType < 0 || (errorType == EnumGameStreamingError.kGameStreamingErrorLaunchGame.value &&
                            errorCode != EnumLaunchGameState.kLaunchSuccess.value)) {
                var errorTip = ""
                // Each listed launch state maps to its own string resource. kResolutionRatioNotOk
                // also gets a fixed first line.
                when (errorCode) {
                    EnumLaunchGameState.kPasswordNotCorrect.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_5)
                    EnumLaunchGameState.kOverload.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_6)
                    EnumLaunchGameState.kNotSameUser.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_7)
                    EnumLaunchGameState.kNeedZoneId.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_8)
                    EnumLaunchGameState.kNoVideoStreamDll.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_9)
                    EnumLaunchGameState.kResolutionRatioNotOk.value
                    -> errorTip = "电脑分辨率不能高于1920x1080\n" + ResourceUtils.getString(R.string.mote_server_adapter_new_10)
                    EnumLaunchGameState.kTicketTimeOut.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_11)
                    EnumLaunchGameState.kCaptureVideoAudioFailed.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_3)
                    EnumLaunchGameState.kQueryGameInfoFail.value
                    -> errorTip = ResourceUtils.getString(R.string.mote_server_adapter_new_12)
                    else -> errorTip = "连接失败"
                }
                // Only kNotSameUser goes to the dialog. Every other failure is shown in the tips
                // view.
                if (errorCode == EnumLaunchGameState.kNotSameUser.value) {
                    showErrorDialog(errorCode == EnumLaunchGameState.kNotSameUser.value, errorTip)
                } else {
                    showTipsView(errorTip)
                }
                return
            }
            // success
            PcConnectionUtils.saveConnectedPc(moteServiceInfo)
            finish()
            GameListActivity.start(this@MoteScanPcActivity, moteServiceInfo.address.hostAddress, moteServiceInfo.state, "mote_pc_scan")
        }

        /**
         * A socket-level failure. It gets the same destroyed check and otherwise shows the generic
         * failure tip.
         */
        override fun onFailure(message: String, exception: Throwable) {
            Logger.error(TAG, "onSocketError, message = " + message + ", exception = " + exception.message)
            if (alreadyDestroyed()) {
                Logger.info(TAG, "hasDismissed, no need to do anything")
                ChannelManager.disconnect()
                return
            }
            showTipsView("连接失败")
        }

        /**
         * Does nothing unless the activity is resumed. When cancelable is true, both buttons
         * dismiss the dialog and finish, and the positive one also opens the login page. When it
         * is false, the message is shown as a long toast.
         */
        private fun showErrorDialog(cancelable: Boolean, message: String) {
            if (!resumed)
                return
            if (cancelable) {
                val dialog = AlertDialogBuilder.create(this@MoteScanPcActivity)
                dialog.setMessage("抱歉，您的掌上WeGame帐号\n与WeGame客户端帐号不匹配，\n" + ResourceUtils.getString(R.string.mote_server_adapter_new_13))
                dialog.setNegativeButton(ResourceUtils.getString(R.string.common_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                dialog.setPositiveButton(ResourceUtils.getString(R.string.mote_server_adapter_new_2)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                    openLoginPage()
                }
                dialog.show()
            } else {
                ToastUtil.showToast(message, Toast.LENGTH_LONG)
            }
        }
    }

    companion object {
        private const val TAG = "MoteScanPcActivity"
    }

}
