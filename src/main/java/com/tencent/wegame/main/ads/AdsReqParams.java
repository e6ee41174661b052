/*
 * Request body posted to the ads endpoint, carrying the user account, the ad slot id and the OS
 * type.
 */
package com.tencent.wegame.main.ads;

import android.support.annotation.Keep;

@Keep
class AdsReqParams {

    String uin;           // 用户uin
    int position_id;      // 广告位置id
    int os;               // 系统类型

    AdsReqParams(String uin, int position_id, int os) {
        this.uin = uin;
        this.position_id = position_id;
        this.os = os;
    }
}
