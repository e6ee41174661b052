/*
 * Returns true while the cellular network is connected or connecting, whatever other network is
 * active; false if the device reports no mobile network.
 */
package com.tencent.wegame.autoplay.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    // checks the mobile data connection only
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }
}
