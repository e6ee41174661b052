/*
 * Classifies the active network as Wi-Fi or mobile data. A missing or disconnected network maps to
 * -1, which matches neither type, so both checks return false when the device is offline.
 */
package com.tencent.wegame.cloudplayer.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Which network the device is on, for the mobile-data hints before playing.
 */
object NetworkUtil {
    private fun activeType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }

    fun isWifi(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_WIFI

    fun isMobileNetwork(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_MOBILE
}
