/*
 * Tells a subclass whenever device connectivity changes, passing whether a network is connected
 * and whether it is Wi-Fi. start and stop delegate to an inner monitor. On start it snapshots the
 * current network and registers a connectivity broadcast receiver; on stop it clears the snapshot
 * and unregisters the receiver.
 */
package com.tencent.motegame.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.network.ActivationGuard as Monitor
import app.device2.NetworkUtils

abstract class MoteNetwork(private val context: Context) {

    private var networkInfo: NetworkInfo? = null

    protected abstract fun onNetworkChanged(connected: Boolean, isWifi: Boolean)

    fun start() {
        monitor.start()
    }

    fun stop() {
        monitor.stop()
    }

    private inner class ConnectivityMonitor : Monitor() {
        override fun onStart() {
            networkInfo = NetworkUtils.getNetworkInfo(context)

            // Register network broadcast receiver.
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(mNetworkReceiver, intentFilter)
        }

        /**
         * Unregistering assumes onStart registered the receiver, because Android throws if the
         * receiver is not registered.
         */
        override fun onStop() {
            networkInfo = null
            context.unregisterReceiver(mNetworkReceiver)
        }
    }

    private val monitor = ConnectivityMonitor()

    private val mNetworkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val networkInfo = NetworkUtils.getNetworkInfo(context)
            val isNetworkConnected = networkInfo?.isConnected == true
            // With no active network the info is null, so connected is false and the type becomes
            // -1, which never equals TYPE_WIFI.
            val networkType =
                    networkInfo?.type ?: -1
            this@MoteNetwork.networkInfo = networkInfo
            onNetworkChanged(isNetworkConnected, networkType == ConnectivityManager.TYPE_WIFI)
        }
    }

}
