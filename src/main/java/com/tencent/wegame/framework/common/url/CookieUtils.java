/*
 * Assembles the semicolon-separated cookie string from the current session, a device identifier,
 * the device model, the app version code and the build configuration. Fields are written in a
 * fixed order: language, tgp_id and tgp_ticket, a platform block chosen by loginType, then mac,
 * machine_type, channel_number, app_version, client_type and appid, the last one without a
 * trailing semicolon.
 */
package com.tencent.wegame.framework.common.url;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.wegame.service.business.BuildConfigServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.log2.Logger;
import app.device2.AppInfoUtils;
import app.device2.UserIdProvider;
import app.service2.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @ClassName: CookieUtils
 */
public class CookieUtils {

    private static String tag = "HttpUtils";

    public static String buildCookie(Context context, String loginType, String channelNum) {
        int clientType = 0;
        String appId = "";
        SessionServiceProtocol sessionServiceProtocol = ServiceLocator.get(SessionServiceProtocol.class);
        String userId = sessionServiceProtocol.userId();
        String accessToken = sessionServiceProtocol.webToken();

        String mac = com.tencent.wegame.framework.common.netstate.NetworkUtils.getMacAddress(context.getApplicationContext());
        // When no MAC address is available, the device's ANDROID_ID is sent in the mac field
        // instead.
        if (mac == null) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String machineType = Build.MODEL;
        int appVer = AppInfoUtils.getVersionCode(context.getApplicationContext());
        String account = sessionServiceProtocol.userAccount();

        StringBuffer cookie = new StringBuffer();
        cookie.append("language=");
        cookie.append("en_US");
        cookie.append(";");
        cookie.append("tgp_id=");
        cookie.append(userId);
        cookie.append(";");
        cookie.append("tgp_ticket=");
        cookie.append(accessToken);
        cookie.append(";");
        // loginType must not be null, since equals is called on it; any unrecognized value,
        // including an empty string, falls through to the visitor block.
        if (loginType.equals("WT")) {
            cookie.append("platform=");
            cookie.append("qq");
            cookie.append(";");
            cookie.append("account=");
            cookie.append(account);
            cookie.append(";");
            String sKey = sessionServiceProtocol.qqSKeyString();
            // skey is added only when the session holds one; otherwise the cookie goes out without
            // it and a warning is logged.
            if (!TextUtils.isEmpty(sKey)) {
                cookie.append("skey=");
                cookie.append(sKey);
                cookie.append(";");
            } else {
                Logger.warn(tag, "buildWGTicketCookie skey:" + sKey);
            }
        } else if (loginType.equals("WX")) {
            cookie.append("platform=");
            cookie.append("wx");
            cookie.append(";");
            cookie.append("account=");
            cookie.append(account);
            cookie.append(";");
            // For WX the access_token field carries the session's third-party token, not the web
            // token used for tgp_ticket.
            String accessToken1 = sessionServiceProtocol.thirdToken();
            cookie.append("access_token=");
            cookie.append(accessToken1);
            cookie.append(";");

        } else if (loginType.equals("FACEBOOK_MOBILE")) {
            cookie.append("platform=");
            cookie.append("fb");
            cookie.append(";");
            cookie.append("account=");
            cookie.append(account);
            cookie.append(";");

        } else {
            cookie.append("platform=");
            cookie.append("visit");
            cookie.append(";");

            // Visitor cookies include account only when one is set.
            if (!TextUtils.isEmpty(account)) {
                cookie.append("account=");
                cookie.append(account);
                cookie.append(";");
            }
        }
        cookie.append("mac=");
        cookie.append(mac);
        cookie.append(";");

        try {
            cookie.append("machine_type=");
            String machine_encode = "";
            if (!TextUtils.isEmpty(machineType)) {
                machine_encode = machineType;
            }
            // Encoding keeps spaces or separators in the model name from splitting the cookie,
            // e.g. a model of A B is sent as A+B; a missing model becomes an empty value.
            String encodeMachineType = URLEncoder.encode(machine_encode, "UTF-8");
            cookie.append(encodeMachineType);
            cookie.append(";");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // A null channel defaults to android.
        if (channelNum == null) {
            channelNum = "android";
        }

        cookie.append("channel_number=").append(channelNum).append(";");
        cookie.append("app_version=").append(appVer).append(";");
        //追加字段client_type和appid
        BuildConfigServiceProtocol buildConfigServiceProtocol = ServiceLocator.get(BuildConfigServiceProtocol.class);
        // Without a build-config service, client_type stays 0 and appid is empty.
        if (buildConfigServiceProtocol != null) {
            clientType = buildConfigServiceProtocol.getClientType();
            appId = buildConfigServiceProtocol.getAppId();
        }

        cookie.append("client_type=").append(clientType).append(";");
        cookie.append("appid=").append(appId);
        return cookie.toString();
    }

}
