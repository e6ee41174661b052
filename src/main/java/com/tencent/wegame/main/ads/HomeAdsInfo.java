package com.tencent.wegame.main.ads;

import android.support.annotation.Keep;

/**
 * Gson-style model kept as is; display_type drives the rules in HomeAdsManager.shouldShowAd.
 */
@Keep
class HomeAdsInfo {

    int id;                  // 广告id
    String title;            // 广告标题
    String content;          // 广告内容
    String icon_url;         // 图标URL地址
    String img_url;          // 广告背景图片URL地址
    String uri;              // 广告跳转URL
    int display_type;        // 广告显示规则: (1:仅1次, 2:未点击时显示, 3:未点击或距上次显示超过1天, 4:未点击且距上次显示超过1天, 5:距上次显示超过1天)
}
