/*
 * Keeps a cached NetworkState for the device's current connection and turns changes in it into
 * connect, disconnect and change events. queryNetworkState builds a fresh state from the
 * connectivity service: no usable network, Wi-Fi with its SSID, Ethernet, or otherwise a mobile
 * type that fillNetworkDetails works out from the telephony network type, the operator code and
 * the proxy setting. refreshNetwork replaces the cached state and compares the old and new apn,
 * plus the SSID for Wi-Fi to Wi-Fi, to choose which NetworkChangeDispatcher notification to send.
 * The Context comes from ApplicationHolder or initAppContext.
 */
package com.tencent.qqlive.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class AppNetworkUtils {
    /**
     * Replaced as a whole by refreshNetwork; each query builds a new object, so this one is never
     * modified once stored.
     */
    private static NetworkState networkState;
    /**
     * Once non-null it is never replaced, because initAppContext writes only while it is null.
     */
    private static Context appContext;

    static {
        // If ApplicationHolder has no application yet, queryNetworkState receives null, every
        // lookup throws inside its try blocks, and the initial state keeps apn UN_DETECT; the
        // first refreshNetwork then reports a disconnect from, or change from, UN_DETECT.
        networkState = queryNetworkState(ApplicationHolder.getApplication());
        appContext = ApplicationHolder.getApplication();
    }

    /**
     * Falls back to ApplicationHolder's application when none was set; can still return null.
     */
    static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        Application appApplication = ApplicationHolder.getApplication();
        if (appApplication != null) {
            initAppContext(appApplication);
        }
        return appContext;
    }

    /**
     * Stores an Application as given and any other context as its application context, so a
     * short-lived context is never held in the static field; context must be non-null while
     * nothing is stored, and later calls do nothing.
     */
    public static void initAppContext(Context context) {
        if (appContext == null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                Context contxt = context.getApplicationContext();
                if (contxt != null)
                    appContext = contxt;
            }
        }
    }

    public static void refreshNetwork() {
        // The old apn and SSID must be read before the cached state is replaced. Examples:
        // NO_NETWORK to LTE sends notifyConnected(LTE); LTE to NO_NETWORK sends
        // notifyDisconnected(LTE); LTE to CMNET sends notifyChanged(LTE, CMNET); an unchanged apn
        // other than WIFI sends nothing.
        NetworkType2 lastApn = networkState.apn;
        String lastSsid = networkState.ssid;
        networkState = queryNetworkState(getAppContext());
        Log.i("AppNetworkUtils", "refreshNetwork 1, netInfo.apn = " + networkState.apn + ", lastApn = " + lastApn);
        if (lastApn != networkState.apn) {
            Log.i("AppNetworkUtils", "refreshNetwork 2, netInfo.apn = " + networkState.apn + ", lastApn = " + lastApn);
            if (lastApn == NetworkType2.NO_NETWORK) {//从无网络到网络连接
                NetworkChangeDispatcher.getInstance().notifyConnected(networkState.apn);
            } else if (networkState.apn == NetworkType2.NO_NETWORK) {//从网络连接到无网络
                NetworkChangeDispatcher.getInstance().notifyDisconnected(lastApn);
            } else {//网络类型改变
                NetworkChangeDispatcher.getInstance().notifyChanged(lastApn, networkState.apn);
            }
        } else {
            //wifi切换
            if (lastApn == NetworkType2.WIFI && networkState.apn == NetworkType2.WIFI) {
                // A null or empty previous SSID sends nothing; otherwise any different new SSID,
                // an empty one included, is reported as a change from WIFI to WIFI.
                if (!TextUtils.isEmpty(lastSsid) && !lastSsid.equals(networkState.ssid)) {
                    Log.i("AppNetworkUtils", "refreshNetwork 3, netInfo.apn = " + networkState.apn + ", lastApn = " + lastApn);
                    NetworkChangeDispatcher.getInstance().notifyChanged(lastApn, networkState.apn);
                }
            }
        }
    }

    /**
     * 检测网络
     */
    private static NetworkState queryNetworkState(Context context) {
        // Starts at UN_DETECT with an empty SSID; each branch below sets apn, but a lookup that
        // throws can leave these defaults in place.
        NetworkState networkState = new NetworkState();
        NetworkInfo info = null;
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mConnectivity != null) {
                info = mConnectivity.getActiveNetworkInfo();
            }
            // An active network that reports itself unavailable counts the same as having none.
            if (info == null || !info.isAvailable()) {
                networkState.apn = NetworkType2.NO_NETWORK;
                return networkState;
            }
        } catch (Exception e) {
        }
        // info is null here only if the connectivity lookup threw; both type checks then fail and
        // the mobile path below is tried.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkState.apn = NetworkType2.WIFI;

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (null != wifiManager) {
                try {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (null != connectionInfo) {
                        connectionInfo.getBSSID();
                        String ssid = connectionInfo.getSSID();
                        networkState.ssid = ssid;
                    }
                } catch (Throwable t) {
                    // A failure while reading the SSID still returns WIFI, keeping the empty
                    // default SSID.
                    t.printStackTrace();
                }
            }
            return networkState;
        }
        // Wi-Fi and Ethernet states leave networkOperator, networkType and usingProxy at their
        // defaults.
        if (info != null && info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            networkState.apn = NetworkType2.ETHERNET;
            return networkState;
        }
        // A throw inside fillNetworkDetails keeps whatever fields were set before it, for example
        // usingProxy set while apn is still UN_DETECT.
        try {
            fillNetworkDetails(context, networkState);
        } catch (Exception e) {
        }
        return networkState;
    }

    /**
     * True when the platform reports a non-empty default proxy host; fillNetworkDetails uses it to
     * choose between the WAP and NET names.
     */
    public static boolean isProxyEnabled() {
        String proxyHost = Proxy.getDefaultHost();
        return !TextUtils.isEmpty(proxyHost);
    }

    /**
     * Records proxy, operator and raw network type, then sets apn: LTE wins whatever the operator;
     * otherwise the operator group picks which types count as the 2G or 3G variant, and the proxy
     * flag picks the WAP or NET name. Example: group 1, NETWORK_TYPE_UMTS, proxy set gives WAP3G,
     * while group 0 gives UNKNOW_WAP because UMTS is not in group 0's 3G list.
     */
    private static NetworkState fillNetworkDetails(Context context, NetworkState networkState) {
        boolean usingProxy = isProxyEnabled();
        networkState.usingProxy = usingProxy;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        networkState.networkOperator = operator;
        int networkType = tm.getNetworkType();
        networkState.networkType = networkType;
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            networkState.apn = NetworkType2.LTE;
            return networkState;
        }

        // -1 falls to default, which ignores the network type and looks only at the proxy flag.
        switch (parseOperatorType(operator)) {
            case 0:// 移动
                // 2G
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.CMWAP;
                    } else {
                        networkState.apn = NetworkType2.CMNET;
                    }// 3G
                } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.WAP3G;
                    } else {
                        networkState.apn = NetworkType2.NET3G;
                    }
                } else {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.UNKNOW_WAP;
                    } else {
                        networkState.apn = NetworkType2.UNKNOWN;
                    }
                }
                break;
            case 1:// 联通
                // 2G
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.UNIWAP;
                    } else {
                        networkState.apn = NetworkType2.UNINET;
                    }// 3G
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.WAP3G;
                    } else {
                        networkState.apn = NetworkType2.NET3G;
                    }
                } else {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.UNKNOW_WAP;
                    } else {
                        networkState.apn = NetworkType2.UNKNOWN;
                    }
                }
                break;
            case 2://电信
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    if (usingProxy) {
                        networkState.apn = NetworkType2.CTWAP;
                    } else {
                        networkState.apn = NetworkType2.CTNET;
                    }
                } else {
                    // Types other than the three EVDO revisions get UNIWAP or UNINET, the same
                    // names that case 1 uses for its 2G types.
                    if (usingProxy) {
                        networkState.apn = NetworkType2.UNIWAP;
                    } else {
                        networkState.apn = NetworkType2.UNINET;
                    }
                }
                break;
            default:
                if (usingProxy) {
                    networkState.apn = NetworkType2.UNKNOW_WAP;
                } else {
                    networkState.apn = NetworkType2.UNKNOWN;
                }
                break;
        }

        return networkState;
    }

    /**
     * Exact string match only: three codes give 0, one gives 1 and one gives 2; null, an empty
     * string or any other string, including one with extra characters, gives -1.
     */
    public static int parseOperatorType(String operator) {
        if (!TextUtils.isEmpty(operator)) {
            if (operator.equals("46000")
                    || operator.equals("46002")
                    || operator.equals("46007")) {
                return 0;
            } else if (operator.equals("46001")) {
                return 1;
            } else if (operator.equals("46003")) {
                return 2;
            }
        }
        return -1;
    }
}
