/*
 * Stateless helpers for connecting to a PC, all in the companion. They hide the keyboard and spin
 * views, and they keep the last connected PC, the user-typed IP and a hardware-check flag in the
 * default MMKV instance under the private key constants, so each save and read pair must share a
 * key. They also read the current Wi-Fi SSID differently per Android version, build the discovery
 * text, turn a discovered MotePcInfo into a ServerEndpoint and map launch error codes to localized
 * messages.
 */
package com.tencent.motegame.channel.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import com.tencent.mmkv.MMKV
import com.tencent.motegame.channel.ChannelError
import com.tencent.motegame.channel.R
import com.tencent.motegame.channel.ServerEndpoint
import com.tencent.motegame.proto.EnumGameStreamingError
import com.tencent.motegame.proto.EnumLaunchGameState
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import java.net.InetAddress

class PcConnectionUtils {
    companion object {
        private const val DISCOVER_COMMAND = "discover _motegame._tcp"
        private const val CONNECT_PC = "CONNECT_PC"
        private const val KEY_USER_INPUT_IP_ADR = "KEY_USER_INPUT_IP_ADR"
        private const val CHECK_HARDWARE = "check_hardware"
        /**
         * Only acts for an Activity whose focused view has a window token; any other Context, or
         * no focus, does nothing.
         */
        fun hideSoftKeyboard(context: Context) {
            if (context is Activity) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (context.currentFocus != null) {
                    if (context.currentFocus!!.windowToken != null) {
                        inputMethodManager
                                .hideSoftInputFromWindow(context.currentFocus!!.windowToken,
                                        InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }

        fun rotateView(view: View) {
            // Pivots on the view's centre (0.5 of its own size on both axes) and turns one full
            // circle in 500 ms, played once.
            val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            view.animation = rotate
            rotate.duration = 500
            view.startAnimation(rotate)
        }

        fun saveConnectedPc(moteServiceInfo: ServerEndpoint) {
            // Only the endpoint's secret is stored, so isConnectedPc matches any endpoint carrying
            // the same secret.
            MMKV.defaultMMKV().encode(CONNECT_PC, moteServiceInfo.secret)
        }

        fun isConnectedPc(moteServiceInfo: ServerEndpoint): Boolean {
            // Compares the stored secret with this endpoint's; before any saveConnectedPc call
            // nothing is stored under the key.
            val pc = MMKV.defaultMMKV().decodeString(CONNECT_PC)
            return moteServiceInfo.secret == pc
        }

        fun getSavedUserIp(): String{
            // Falls back to an empty string when no IP has been saved.
            val str = MMKV.defaultMMKV().decodeString(KEY_USER_INPUT_IP_ADR, "")
            return str
        }

        fun saveUserInputIp(ip: String){
            // An empty input is ignored, so the previously saved IP is kept rather than cleared.
            if(ip.isEmpty()){
                return
            }
            MMKV.defaultMMKV().encode(KEY_USER_INPUT_IP_ADR, ip)
        }

        fun getWifiSsid(): String {
            var wifiSsid = ""
            when {
                // Versions up to O (26) and exactly P (28) read the SSID from WifiManager; O_MR1
                // (27) uses the branch below instead.
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.P -> {
                    val wifiManager = AppContextHolder2.onKickOff()
                            ?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    val wifiInfo = wifiManager?.connectionInfo
                    // Both paths return an empty string without connection info; from KitKat on
                    // the surrounding quotes are removed, so "HomeNet" with quotes becomes
                    // HomeNet.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        wifiInfo ?: return ""
                        wifiSsid = wifiInfo.ssid ?: ""
                    } else {
                        wifiInfo ?: return ""
                        wifiSsid = wifiInfo.ssid?.replace("\"", "") ?: ""
                    }
                }
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 -> {
                    // On O_MR1 the SSID comes from the active network's extra info, with quotes
                    // stripped the same way.
                    val connManager = AppContextHolder2.onKickOff()?.applicationContext
                            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val infoActive = connManager?.activeNetworkInfo

                    if (infoActive?.isConnected == true && infoActive.extraInfo != null) {
                        val temp_ssid = infoActive.extraInfo
                        wifiSsid = temp_ssid?.replace("\"", "") ?: ""
                    } else {
                        // Used when there is no connected active network or it carries no extra
                        // info.
                        wifiSsid = "unknown id"
                    }
                }
                else -> {
                    // Every version above P lands here, so callers get this placeholder instead of
                    // a real SSID.
                    wifiSsid = "unknown id"
                }
            }
            return wifiSsid
        }

        fun isHardwareChecked(): Boolean {
            // Stays false until markHardwareChecked runs; nothing here resets it.
            return MMKV.defaultMMKV().decodeBool(CHECK_HARDWARE, false)
        }

        fun markHardwareChecked() {
            MMKV.defaultMMKV().encode(CHECK_HARDWARE, true)
        }

        fun buildDiscoverMessage(port: Int): String {
            // For port 5000 this yields "discover _motegame._tcp 5000 <device model> android"
            // followed by a newline.
            return "$DISCOVER_COMMAND $port ${Build.MODEL} android\n"

        }

        fun getDiscoverCommand(): String {
            return DISCOVER_COMMAND
        }

        /**
         * Carried by the scan request that asks a connected PC for its name and MAC address.
         */
        fun createRequestMessage(): String {
            // Same text as getDiscoverCommand, without the port, model or newline that
            // buildDiscoverMessage adds.
            return DISCOVER_COMMAND
        }

        fun parsePcInfo(motePcInfo: MotePcInfo, adr: InetAddress): ServerEndpoint? {
            // Any record with another command yields null, so callers must handle a missing
            // endpoint.
            if (motePcInfo.command != "_motegame._tcp") {
                return null
            }
            // port, speed_port and wegame_id go through Integer.parseInt, so "8080" becomes 8080,
            // while an empty or non-numeric string throws NumberFormatException; the fifth
            // argument is always 0.
            return ServerEndpoint(motePcInfo.nick_name,
                    motePcInfo.computer_name,
                    adr,
                    if ((motePcInfo.port) != null) Integer.parseInt(motePcInfo.port) else 0,
                    0,
                    if ((motePcInfo.speed_port) != null) Integer.parseInt(motePcInfo.speed_port) else 0,
                    motePcInfo.mac_address,
                    motePcInfo.header_url,
                    if ((motePcInfo.wegame_id) != null) Integer.parseInt(motePcInfo.wegame_id) else 0)
        }

        fun getLaunchErrorMessage(errorCode: Int, launchState: Int): String {
            // Only the launch-game error consults launchState; its six listed states each get
            // their own string, and any other state falls through to the checks below.
            if (errorCode == EnumGameStreamingError.kGameStreamingErrorLaunchGame.getValue()) {
                if (launchState == EnumLaunchGameState.kNoAuthority.getValue()) {
                    return ResGet.getString(R.string.mote_channel_utils)
                }
                if (launchState == EnumLaunchGameState.kQueryGameInfoFail.getValue()) {
                    return ResGet.getString(R.string.mote_channel_utils_1)
                }
                if (launchState == EnumLaunchGameState.kQueryGameAuthorityFail.getValue()) {
                    return ResGet.getString(R.string.mote_channel_utils_2)
                }
                if (launchState == EnumLaunchGameState.kCaptureVideoAudioFailed.getValue()) {
                    return ResGet.getString(R.string.mote_server_adapter_new_3)
                }
                if (launchState == EnumLaunchGameState.kGameNotSupport.getValue()) {
                    return ResGet.getString(R.string.mote_channel_utils_3)
                }
                if (launchState == EnumLaunchGameState.kGameNotExist.getValue()) {
                    return ResGet.getString(R.string.mote_channel_utils_4)
                }
            }
            // A timeout gets its own message; every other code, including a launch error with an
            // unlisted state, gets the generic one.
            return if (errorCode == ChannelError.TIMEOUT.code) {
                ResGet.getString(R.string.mote_channel_utils_5)
            } else ResGet.getString(R.string.mote_channel_utils_6)
        }
    }
}
