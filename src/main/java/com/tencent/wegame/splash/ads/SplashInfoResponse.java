/*
 * Envelope of the splash endpoint's reply; SplashAdsManager treats code 0 as success and then
 * reads the ad from data.
 */
package com.tencent.wegame.splash.ads;

import android.support.annotation.Keep;

@Keep
class SplashInfoResponse {

    int code;
    String msg;
    SplashInfo data;

    @Override
    public String toString() {
        return "SplashInfoResponse{" +
                "code=" + code +
                ", mgs='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
