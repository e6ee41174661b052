/*
 * Runs a screen where the user types a PC's IP address, then scans with MoteProbe and lists the
 * servers it finds in a RecyclerView through MoteServerAdapter. The connect button checks the
 * text, passes the IP to the probe and restarts the scan. Probe callbacks add or remove rows and
 * switch the screen between three states: loading, list, and tips/empty. The click handler, probe
 * listener, network monitor and lifecycle methods all share the discovering flag, so stop is
 * called only while a scan runs and start is never repeated. initContent must run first, because
 * it creates the adapter and the probe the others use.
 */
package com.tencent.motegame.channel.guidepage

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tencent.motegame.channel.ChannelStringRes
import com.tencent.motegame.channel.ChannelViewIds
import com.tencent.motegame.channel.LayoutIds
import com.tencent.motegame.channel.MoteNetwork
import com.tencent.motegame.channel.MoteProbe
import com.tencent.motegame.channel.NetworkUtils
import com.tencent.motegame.channel.ServerEndpoint
import com.tencent.motegame.channel.utils.PcConnectionUtils
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.log2.Logger
import app.service2.ServiceLocator

import java.util.Properties

// pc搜索列表 页面
class MotePcListInputIpActivity: AppBaseActivity() {

    companion object {

        private const val TAG = "MotePcListInputIpActivity"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP means that if this screen is already in the task, the activities
         * above it are cleared and that instance is reused instead of a second one being stacked.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MotePcListInputIpActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    // Row 布局相关
    private var layoutManager: LinearLayoutManager? = null
    private var listAdapter: MoteServerAdapter? = null


    // mote pc 服务探测器
    private var serviceDiscovery: MoteProbe? = null
    /**
     * Set true only in beginDiscovery and reset wherever the probe is stopped; the other methods
     * read it before calling start or stop.
     */
    private var discovering: Boolean = false

    // 网络 监视器
    // 网络状态监听变量
    private val networkMonitor = object : MoteNetwork(this) {
        // Losing the connection aborts a running scan and empties the list; being connected but
        // not on Wi-Fi only shows the tips and leaves any scan running.
        override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean) {
            Logger.info(TAG, "onNetworkStatusChanged isConnected：$isConnected;isWifi：$isWifi")
            // Callbacks can arrive after onDestroy, and returning here keeps them from touching
            // the views of a finished activity.
            if (alreadyDestroyed()) {
                return
            }

            if (!isConnected) {
                if (discovering) {
                    serviceDiscovery?.stop()
                    listAdapter?.clearServers()
                    discovering = false
                }
                showFailureTips()
            } else if (!isWifi) {
                showFailureTips()
            }
        }
    }

    private val discoveryListener = object : MoteProbe.ProbeListener {
        override fun onFound(info: ServerEndpoint) {
            Logger.info(TAG, "onDiscoveredNewService, info = $info")
            // The list is made visible before the row is added, so the first server found replaces
            // the loading state at once.
            showListView()
            listAdapter?.addServer(info)
        }

        override fun onLost(info: ServerEndpoint) {
            Logger.info(TAG, "onMoteServiceRemove, info = $info")
            listAdapter?.removeServer(info)

            // A null adapter counts as zero; when the last row goes (itemCount 1 → 0), the tips
            // replace the list and the scan stops, so only another press of connect starts a new
            // one.
            if ((listAdapter?.itemCount ?: 0) <= 0) {
                showTipsView()

                serviceDiscovery?.stop()
                discovering = false
            }
        }

        override fun onError(error: Int) {
            Logger.error(TAG, "onDiscoveryError, error = $error")

            // Rows already found stay on screen after an error, and the tips appear only when
            // there are none; the scan stops in both cases.
            if ((listAdapter?.itemCount ?: 0) <= 0) {
                showTipsView()
            }

            serviceDiscovery?.stop()
            discovering = false
        }
    }

    /**
     * Loads the loading animation from its asset on the cpuIO executor instead of the calling
     * thread; any exception is printed and swallowed, so a failed load does not end the activity.
     */
    private fun playLoadingAnimation(){
        AppExecutors.getInstance().cpuIO().execute(object : Runnable{
            override fun run() {
                try{
                    val animationView = findViewById<LottieAnimationView>(ChannelViewIds.loading)
                    animationView?.setAnimation("data.json", LottieAnimationView.CacheStrategy.Weak)
                } catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Old rows are cleared and the loading state shown before the probe starts, so each scan fills
     * an empty list; while a scan runs the call does nothing, which is why the click handler
     * resets the flag first.
     */
    private fun beginDiscovery() {
        if (!discovering) {
            listAdapter?.clearServers()

            showLoadingView()

            serviceDiscovery?.start(discoveryListener)
            discovering = true
        }
    }

    private fun showLoadingView() {
        Logger.debug(TAG, "showLoadingView")
        val headerTipsView = findViewById<LinearLayout>(ChannelViewIds.pc_connect_fail_view)
        headerTipsView.visibility = View.GONE
        val connect_loading_view = findViewById<LinearLayout>(ChannelViewIds.connect_loading_view)
        connect_loading_view.visibility = View.VISIBLE

        // 展示  暂无可连接设备
        val listView = findViewById<RecyclerView>(ChannelViewIds.recycler_mote_server)
        listView.visibility = View.GONE

        val emptyView = findViewById<FrameLayout>(ChannelViewIds.empty_view)
        emptyView.visibility = View.VISIBLE

        val pcLoading = findViewById<LottieAnimationView>(ChannelViewIds.loading)
        // Cancelling first and posting LoopPlayRunnable 100 ms later restarts the animation from a
        // stopped state; every call posts a new runnable.
        pcLoading.cancelAnimation()
        pcLoading.postDelayed(LoopPlayRunnable(pcLoading), 100)
        pcLoading.visibility = View.VISIBLE
    }

    /**
     * Both failure paths end in the same tips state.
     */
    private fun showFailureTips() {
        showTipsView()
    }

    /**
     * List state: only the RecyclerView stays visible, and the looping animation is cancelled so
     * it does not keep running while hidden.
     */
    fun showListView() {
        Logger.debug(TAG, "showListView")
        val headerTipsView = findViewById<LinearLayout>(ChannelViewIds.pc_connect_fail_view)
        headerTipsView.visibility = View.GONE
        val connect_loading_view = findViewById<LinearLayout>(ChannelViewIds.connect_loading_view)
        connect_loading_view.visibility = View.GONE
        // 展示  PC 设备列表
        val listView = findViewById<RecyclerView>(ChannelViewIds.recycler_mote_server)
        listView.visibility = View.VISIBLE

        // pc 连接 loading 动画
        val pcLoading = findViewById<LottieAnimationView>(ChannelViewIds.loading)
        pcLoading?.cancelAnimation()
        pcLoading?.visibility = View.GONE

        // 展示  暂无可连接设备
        val emptyView = findViewById<FrameLayout>(ChannelViewIds.empty_view)
        emptyView.visibility = View.GONE
    }

    /**
     * Tips state: the failure header and empty frame are shown, the loading view and list hidden;
     * each call also reports a trace event with one property, so every time the tips appear is
     * counted.
     */
    fun showTipsView() {
        val reportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
        val context = ContextHolder.getApplicationContext()
        val properties = Properties()
        properties.put("type","2")
        reportServiceProtocol.traceEvent(context, "20007004", properties)
        Logger.debug(TAG, "showTipsView")
        val headerTipsView = findViewById<LinearLayout>(ChannelViewIds.pc_connect_fail_view)
        headerTipsView.visibility = View.VISIBLE
        val connect_loading_view = findViewById<LinearLayout>(ChannelViewIds.connect_loading_view)
        connect_loading_view.visibility = View.GONE
        // 展示  PC 设备列表
        val listView = findViewById<RecyclerView>(ChannelViewIds.recycler_mote_server)
        listView.visibility = View.GONE

        // pc 连接 loading 动画
        val pcLoading = findViewById<LottieAnimationView>(ChannelViewIds.loading)
        pcLoading?.cancelAnimation()
        pcLoading?.visibility = View.GONE

        // 展示  暂无可连接设备
        val emptyView = findViewById<FrameLayout>(ChannelViewIds.empty_view)
        emptyView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter is flagged dismissed before the monitor and any running scan are stopped,
        // and the animation is cancelled last.
        listAdapter?.dismissed = true
        networkMonitor.stop()

        if (discovering) {
            serviceDiscovery?.stop()
            discovering = false
        }

        // pc 连接 loading 动画
        val pcLoading = findViewById<LottieAnimationView>(ChannelViewIds.loading)
        pcLoading?.cancelAnimation()
        pcLoading?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()

        // Pausing always stops a running scan, and onResume does not start one again; in the code
        // shown only the connect button calls beginDiscovery.
        listAdapter?.resumed = false

        if (discovering) {
            serviceDiscovery?.stop()
            discovering = false
        }

        networkMonitor.start()
    }

    override fun onResume() {
        super.onResume()

        listAdapter?.resumed = true

        networkMonitor.stop()
    }

    /**
     * setContentView has to come before every findViewById, and the adapter and probe are created
     * before the click listener that uses them is attached.
     */
    override fun initContent() {
        super.initContent()

        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this,true)
        // swipe-back: the base activity has none
        setTitle(ResourceUtils.getString(ChannelStringRes.mote_pc_list_input_ip_activity))
        setContentView(LayoutIds.activity_mote_server_input_ip)

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView?>(ChannelViewIds.recycler_mote_server)?.layoutManager = layoutManager

        // Row 布局相关
        listAdapter = MoteServerAdapter(this, "mote_pc_input")
        findViewById<RecyclerView?>(ChannelViewIds.recycler_mote_server)?.adapter = listAdapter

        serviceDiscovery = MoteProbe(this)

        findViewById<TextView>(ChannelViewIds.btn_connect).setOnClickListener(object : android.view.View.OnClickListener{
            override fun onClick(v: android.view.View?) {
                var list = findViewById<android.widget.EditText>(ChannelViewIds.edt_ip)?.text?.toString()
                // A null text, as when the field is not found, is treated the same as an empty
                // entry and gives a warning toast.
                if(list == null || list.length == 0){
                    ToastUtil.showWarning(ResourceUtils.getString(ChannelStringRes.mote_pc_list_input_ip_activity_1))
                    return
                }

                // The format check runs before anything else, so an invalid address never reaches
                // the probe or the event report.
                if (!NetworkUtils.isValidIpAddress(list)) {
                    ToastUtil.showWarning(ResourceUtils.getString(ChannelStringRes.mote_pc_list_input_ip_activity_2))
                    return
                }
                PcConnectionUtils.hideSoftKeyboard(this@MotePcListInputIpActivity)
                serviceDiscovery?.setUserInputIp(findViewById<EditText>(ChannelViewIds.edt_ip).text.toString())
                val reportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                reportServiceProtocol.traceEvent(this@MotePcListInputIpActivity, "20007002")
                // When offline, the tips are shown and no scan starts, but the IP has already been
                // given to the probe and the event reported.
                if(!com.blankj.utilcode.util.NetworkUtils.isConnected()){
                    showFailureTips()
                    return
                }
                // Forcing a stop and clearing the flag makes beginDiscovery restart even while a
                // scan is running; without it, the guard would ignore the press.
                serviceDiscovery?.stop()
                discovering = false
                beginDiscovery()
            }
        })
        // pc 连接 loading 动画
        playLoadingAnimation()

        // The field is filled only when a saved IP exists and is not empty; otherwise it keeps
        // what the layout gives it.
        if(!TextUtils.isEmpty(PcConnectionUtils.getSavedUserIp())){
            findViewById<EditText>(ChannelViewIds.edt_ip).setText(PcConnectionUtils.getSavedUserIp())
        }

    }


    /**
     * Loop play
     */
    private class LoopPlayRunnable internal constructor(private val animationView: LottieAnimationView) :
        Runnable {

        /**
         * With repeatCount set to INFINITE the animation loops until a state switch or onDestroy
         * calls cancelAnimation.
         */
        override fun run() {
            animationView.repeatCount = ValueAnimator.INFINITE
            animationView.playAnimation()
        }
    }

}
