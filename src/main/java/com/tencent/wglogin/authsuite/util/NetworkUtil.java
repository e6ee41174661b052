/*
 * Reports whether the device has any connected network by scanning every NetworkInfo that the
 * connectivity service returns.
 */
package com.tencent.wglogin.authsuite.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.log2.Logger;

public class NetworkUtil {

    /**
     * Returns true at the first entry whose isConnected is true. A null context, an absent
     * ConnectivityManager, a null array or an empty array all yield false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                Logger.warn("NetworkStateUtils", "couldn't get connectivity manager");
            } else {
                NetworkInfo[] tempNetworkInfoArray = connectivityManager.getAllNetworkInfo();
                if (tempNetworkInfoArray != null) {
                    NetworkInfo[] networkInfos = tempNetworkInfoArray;
                    int count = tempNetworkInfoArray.length;

                    for (int index = 0; index < count; ++index) {
                        NetworkInfo networkInfo = networkInfos[index];
                        if (networkInfo.isConnected()) {
                            Log.d("NetworkStateUtils", "network is available");
                            return true;
                        }
                    }
                }
            }

            Log.d("NetworkStateUtils", "network is not available");
            return false;
        }
    }

}
