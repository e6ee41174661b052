/*
 * Holds one ad entry from the popup endpoint. ads_type decides how OptAdsController shows it, and
 * the other fields give its links, title and images.
 */
package com.tencent.wegame.main.ads

import android.support.annotation.Keep

@Keep
class OptAdsInfo {
    var id: String? = null // 活动id
    var ads_type: String? = null // 活动类型（new_user_gift弹窗，activities_hang挂窗，ads_new_jump跳转）
    var jump_url: String? = null // 跳转的url
    var jump_scheme: String? = null // 跳转的scheme

    var present_title: String? = null // 奖品名称
    var pic_url: String? = null // 活动挂窗的图片
    var pic_url_bg: String? = null // 弹窗中的背景图片
    var pic_url_gift: String? = null // 弹窗中的奖品图片
    var lever: Int = 1
}
