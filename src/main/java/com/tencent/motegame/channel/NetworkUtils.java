/*
 * Reads the device's Wi-Fi IPv4 address as dotted text and checks a typed address against
 * Android's IP_ADDRESS pattern.
 */
package com.tencent.motegame.channel;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

public class NetworkUtils {

    /**
     * Returns null when Wi-Fi is off or its manager or connection info is unavailable.
     */
    public static String getWifiIpAddress(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        int ipAddress = connectionInfo.getIpAddress();

        return formatIpv4(ipAddress);

    }

    private static String formatIpv4(int ipv4) {
        int a = ipv4 & 0xFF;
        int b = (ipv4 >> 8) & 0xFF;
        int c = (ipv4 >> 16) & 0xFF;
        int d = (ipv4 >> 24) & 0xFF;

        return a + "." + b + "." + c + "." + d;
    }

    /**
     * False for null or empty input or on any exception; otherwise the whole string must match the
     * pattern.
     */
    public static boolean isValidIpAddress(String userInputIp) {
        try {
            if (TextUtils.isEmpty(userInputIp)) {
                return false;
            }
            Pattern pattern = Patterns.IP_ADDRESS;
            return pattern.matcher(userInputIp).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
