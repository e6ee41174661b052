package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

/**
 * Body of the banner list request: how many banners to return.
 */
@Keep
class BannerParam {
    var count: Int = 0
}
