/*
 * Gates player use on two checks taken in order: a non-empty TVKCommParams.appKey, then the
 * proxy's own authorization flag. The flag is not consulted when the key is null or empty.
 */
package com.tencent.qqlive.multimedia.tvkcommon.wrapper;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;

/**
 * The player's licence check: a player opens only when the SDK was started with an app key and
 * the download proxy holds the app as authorized.
 */
public class AuthChecker {

    public static boolean isAuthorized() {
        return !TextUtils.isEmpty(TVKCommParams.appKey) && TVKProxyConfig.getInstance().isAuthorized();
    }
}
