/*
 * Response envelope for the ads query; the manager treats any nonzero code as no ad.
 */
package com.tencent.wegame.main.ads;

import android.support.annotation.Keep;

@Keep
class HomeAdsInfoResponse {

    int code;                     // 返回错误码
    String msg;                   // 错误提示
    HomeAdsInfo data;
}
