/*
 * JSON body posted to the popup endpoint; OptAdsController.fetchAds fills all four fields before
 * sending.
 */
package com.tencent.wegame.main.ads

import android.support.annotation.Keep

@Keep
class OptAdsRequest {
    var channalId: String? = null // 渠道id
    var version: String? = null // 客户端版本
    var platform: Int? = 0 //平台值，1是Android
    var uid: String? = null //用户id
}
