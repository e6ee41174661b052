/*
 * Shows the PCs found by a MoteProbe on the local Wi-Fi and switches the screen between a loading
 * state, a list of endpoints and a failure tips view. initContent builds the list and the probe,
 * then asks for fine location; once it is granted, a one-off network check either starts discovery
 * or shows the tips. Probe callbacks add or remove endpoints in the adapter and pick which view is
 * visible, while the network monitor stops or restarts discovery as connectivity changes. The
 * `listening` flag is shared by all these paths: startDiscovery only starts the probe when it is
 * false, and every path that stops the probe clears it.
 */
package com.tencent.motegame.channel.guidepage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.NetworkUtils
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.motegame.channel.MoteNetwork
import com.tencent.motegame.channel.MoteProbe
import com.tencent.motegame.channel.R
import com.tencent.motegame.channel.ServerEndpoint
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.motegame.channel.utils.ResourceHelper as ResourceUtils
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResourceStrings
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol

import app.log2.Logger
import app.service2.ServiceLocator

import java.util.Properties

class MotePcListActivity : AppBaseActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the task
         * rather than stacking them above a second copy.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MotePcListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private val logTag = "MotePcListActivity"
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MoteServerAdapter? = null
    private var discovery: MoteProbe? = null
    /**
     * True from startDiscovery until the next probe stop; it keeps the probe from being started
     * twice.
     */
    private var listening = false
    /**
     * Started in onPause and stopped in the location grant callback and in onDestroy, so
     * connectivity callbacks arrive only between those points.
     */
    private val networkMonitor: MoteNetwork =
        object : MoteNetwork(this) {
            override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean) {
                Logger.info(logTag, "onNetworkStatusChanged isConnected：$isConnected;isWifi：$isWifi")
                // Callbacks arriving after destruction must not touch the views.
                if (this@MotePcListActivity.alreadyDestroyed()) {
                    return
                }
                // The probe is stopped and the list emptied only if discovery was running, but the
                // tips view is shown either way; a connection that is not Wi-Fi is handled the
                // same as no connection.
                if (!isConnected) {
                    if (listening) {
                        discovery?.stop()
                        adapter?.clearServers()
                        listening = false
                    }
                    handleNetworkLost()
                } else {
                    if (isWifi) {
                        startDiscovery()
                    } else {
                        handleNetworkLost()
                    }
                }
                // The label shows only for Wi-Fi, e.g. connected on mobile data gives false and
                // hides it.
                updateWifiState(isConnected && isWifi)
            }
        }

    /**
     * Only the exact string "1" shows the group; null or any other value hides it.
     */
    private fun updateScanViewVisibility() {
        // 扫码入口是否显示由配置项控制
        val protocol: ConfigServiceProtocol = ServiceLocator.get(ConfigServiceProtocol::class.java)
        val newestValue = protocol.getNewestValue("is_mote_scan_open")
        if (newestValue == "1") {
            findViewById<Group>(R.id.scan_view).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.scan_view).visibility = View.GONE
        }
    }

    /**
     * The animation file "data.json" is loaded on the cpuIO executor with a weak cache, and any
     * exception is printed and swallowed; playback itself starts later, from
     * LoadingAnimationRunnable in showLoadingView.
     */
    private fun playLoadingAnimation() {
        AppExecutors.getInstance()
            .cpuIO()
            .execute {
                try {
                    findViewById<LottieAnimationView>(R.id.loading)?.apply {
                        setAnimation("data.json", LottieAnimationView.CacheStrategy.Weak)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * On grant, the app page scheme plus the barcode_scan path with confirm_login=1 is handed to
     * OpenSDK; a denial only shows a toast.
     */
    private fun requestCameraPermission() {
        val rxPermissions = PermissionRequester()
        rxPermissions.setGrantListener(object : PermissionRequester.GrantListener {
            override fun onGranted(permissionName: Array<String>, permissionResult: Array<String>) {
                val pageScheme = resources.getString(StringResources.app_page_scheme) + "://barcode_scan?confirm_login=1"
                OpenSDK.peekInstance().handle(this@MotePcListActivity, pageScheme)
            }
        })
        rxPermissions.setDenyListener(PermissionDeniedHandler())
        rxPermissions.request(this, arrayOf(Manifest.permission.CAMERA), null)
    }

    /**
     * Requested once at startup, and denying it finishes the activity. On grant the network is
     * read once, the Wi-Fi label is updated and the monitor is stopped, and then either discovery
     * starts or the tips view is shown.
     */
    private fun requestLocationPermission() {
        val rxPermissions = PermissionRequester()
        rxPermissions.setGrantListener(object : PermissionRequester.GrantListener {
            override fun onGranted(permissionName: Array<String>, permissionResult: Array<String>) {
                val connected = NetworkUtils.isConnected() && NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI
                updateWifiState(connected)
                networkMonitor?.stop()

                if (connected) {
                    startDiscovery()
                } else {
                    handleNetworkLost()
                }
            }
        })
        rxPermissions.setDenyListener(object : PermissionRequester.DenyListener {
            override fun onDenied(permissionName: Array<String>) {
                finish()
            }
        })
        rxPermissions.request(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), null)
    }

    private class PermissionDeniedHandler : PermissionRequester.DenyListener {
        override fun onDenied(permissionName: Array<String>) {
            ToastUtil.showToast(ResourceStrings.getString(R.string.common_view_top_handler))
        }
    }

    /**
     * Posted with a delay from showLoadingView; it makes the Lottie view loop forever before
     * playing.
     */
    private class LoadingAnimationRunnable(private val view: LottieAnimationView) : Runnable {
        override fun run() {
            view.repeatCount = LottieDrawable.INFINITE
            view.playAnimation()
        }
    }

    private val discoveryListener =
        object : MoteProbe.ProbeListener {
            // The list is shown before the add, so the first endpoint found replaces the loading
            // view.
            override fun onFound(info: ServerEndpoint) {
                Logger.info(logTag, "onDiscoveredNewService, info = $info")
                showListView()
                adapter?.addServer(info)
            }

            // With two endpoints, losing one leaves a count of 1 and the list stays. Losing the
            // last one (or having no adapter, counted as 0) shows the tips view and stops the
            // probe, so only a refresh or a network callback starts it again.
            override fun onLost(info: ServerEndpoint) {
                Logger.info(logTag, "onMoteServiceRemove, info = $info")
                adapter?.removeServer(info)
                if ((adapter?.itemCount ?: 0) <= 0) {
                    showTipsView()
                    discovery?.stop()
                    listening = false
                }
            }

            // Tips appear only when nothing was found, but the probe is stopped in every case, so
            // entries already listed stay without further updates until discovery restarts.
            override fun onError(error: Int) {
                Logger.error(logTag, "onDiscoveryError, error = $error")
                if ((adapter?.itemCount ?: 0) <= 0) {
                    showTipsView()
                }
                discovery?.stop()
                listening = false
            }
        }

    /**
     * Does nothing while listening. Otherwise old entries are cleared first, so the list holds
     * only results from this run.
     */
    private fun startDiscovery() {
        if (!listening) {
            adapter?.clearServers()
            showLoadingView()
            discovery?.start(discoveryListener)
            listening = true
        }
    }

    /**
     * Hides the failure view and the list, shows the loading view and the manual-entry group, and
     * lets the config decide the scan group.
     */
    private fun showLoadingView() {
        Logger.debug(logTag, "showLoadingView")
        findViewById<LinearLayout>(R.id.pc_connect_fail_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.connect_loading_view).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_mote_server).visibility = View.GONE
        findViewById<Group>(R.id.manual_view)?.visibility = View.VISIBLE
        updateScanViewVisibility()
        findViewById<LottieAnimationView>(R.id.loading).apply {
            // Cancelling before the delayed post makes an animation that is already running start
            // over.
            cancelAnimation()
            // 视图显示后稍作延迟再开始循环播放
            postDelayed(LoadingAnimationRunnable(this), 100)
            visibility = View.VISIBLE
        }
    }

    private fun handleNetworkLost() {
        updateWifiState(false)
        showTipsView()
    }

    /**
     * The manual and scan entry groups are hidden here, unlike in the other two states.
     */
    fun showListView() {
        Logger.debug(logTag, "showListView")
        findViewById<LinearLayout>(R.id.pc_connect_fail_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.connect_loading_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_mote_server).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.loading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.loading)?.visibility = View.GONE
        findViewById<Group>(R.id.manual_view)?.visibility = View.GONE
        findViewById<Group>(R.id.scan_view)?.visibility = View.GONE
    }

    /**
     * Each call reports the event with type "1", even when the tips view is already visible. The
     * scan group is left as it was.
     */
    fun showTipsView() {
        ServiceLocator.get(ReportServiceProtocol::class.java)
            .traceEvent(
                ContextHolder.getApplicationContext(),
                "20007004",
                Properties().apply {
                    put(
                        "type",
                        "1"
                    )
                }
            )
        Logger.debug(logTag, "showTipsView")
        findViewById<LinearLayout>(R.id.pc_connect_fail_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.connect_loading_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_mote_server).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.loading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.loading)?.visibility = View.GONE
        findViewById<Group>(R.id.manual_view)?.visibility = View.VISIBLE
    }

    /**
     * Marks the adapter dismissed, then stops the monitor and, if running, the probe.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.dismissed = true
        networkMonitor?.stop()
        if (listening) {
            discovery?.stop()
            listening = false
        }
        findViewById<LottieAnimationView>(R.id.loading)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.loading)?.visibility = View.GONE
    }

    /**
     * Discovery stops while paused, and the monitor is started here; after this, a Wi-Fi
     * connection change is what restarts discovery.
     */
    override fun onPause() {
        super.onPause()

        adapter?.resumed = false
        if (listening) {
            discovery?.stop()
            listening = false
        }
        networkMonitor?.start()
    }

    /**
     * Only the adapter flag changes; discovery is not restarted here.
     */
    override fun onResume() {
        super.onResume()

        adapter?.resumed = true
    }

    /**
     * setContentView must come before any findViewById. The adapter and probe are created before
     * requestLocationPermission because its grant callback can call startDiscovery, which uses
     * both.
     */
    override fun initContent() {
        super.initContent()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        // swipe-back: the base activity has none
        setTitle(ResourceStrings.getString(R.string.mote_pc_list_activity))
        setContentView(R.layout.activity_mote_server)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_mote_server)?.apply {
            layoutManager = this@MotePcListActivity.layoutManager
        }
        adapter = MoteServerAdapter(this, "mote_pc")
        findViewById<RecyclerView>(R.id.recycler_mote_server)?.apply {
            adapter = this@MotePcListActivity.adapter
        }
        discovery = MoteProbe(this)
        // Checks only for a connection, not for Wi-Fi. Stopping the probe and clearing `listening`
        // forces startDiscovery to run even if a scan was in progress.
        findViewById<LinearLayout>(R.id.refresh_view).setOnClickListener {
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this, "20007002")
            if (!NetworkUtils.isConnected()) {
                handleNetworkLost()
                return@setOnClickListener
            }
            PcConnectionUtils.rotateView(findViewById<ImageView>(R.id.iv_refresh_icon))
            discovery?.stop()
            listening = false
            startDiscovery()
        }
        findViewById<TextView>(R.id.btn_manual).setOnClickListener {
            MotePcListInputIpActivity.launch(this@MotePcListActivity)
        }
        // The permission request goes out before the click is reported.
        findViewById<TextView>(R.id.btn_scan).setOnClickListener {
            requestCameraPermission()
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this, "20012001")
        }
        playLoadingAnimation()
        requestLocationPermission()
        updateScanViewVisibility()
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout. The text is refreshed with
     * the current SSID even when the label is hidden.
     */
    private fun updateWifiState(isConnected: Boolean) {
        if (isConnected) {
            findViewById<TextView>(R.id.text_wifi_state).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.text_wifi_state).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.text_wifi_state).text =
            String.format(
                ResourceUtils.getStringById(R.string.mote_wifi_already_connect),
                PcConnectionUtils.getWifiSsid()
            )
    }
}
